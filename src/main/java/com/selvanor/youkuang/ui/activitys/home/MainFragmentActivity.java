/*
 * Hosts the bottom-tab home screen: the tab views switch fragments in one container by hiding all
 * of them, then showing the chosen one or adding it on first use. On creation it fires a batch of
 * background requests: a token refresh (which then chains member status and mall user lookups into
 * the cached user record), the community list, an auth code, a version check, an optional sign-in
 * reminder, a device log and a push id upload. It also replays a stored push message. A version
 * update runs through a dialog, a download service and a bound listener that posts progress back
 * onto the main thread. Scan results are routed to a web view, and a double back press exits.
 */
package com.selvanor.youkuang.ui.activitys.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.umeng.message.PushAgent;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bill.CommonBill;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bill.TuanYouBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.AppUserEquipmentLogVO;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.MallUserBean;
import com.selvanor.youkuang.model.bo.SignInfo;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.bo.UmMessageInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.VersionInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.fragment.HomeCommunityFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.HomeVipFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.MessageFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.NewHomeKeyFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.NewMyFragment;
import com.selvanor.youkuang.ui.activitys.login.LoginNewActivity;
import com.selvanor.youkuang.ui.activitys.mall.fragment.MallSelectedFragment;
import com.selvanor.youkuang.ui.activitys.message.IntegralInfoActivity;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.ui.common.dialog.AppUpdateDialog;
import com.selvanor.youkuang.ui.servers.DownLoadService;
import com.selvanor.youkuang.utils.AppUtils;
import com.selvanor.youkuang.utils.NumberUtil;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.selvanor.youkuang.utils.SystemUtil;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.system.DeviceUtils;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragmentActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager; // 界面布局管理器
    /**
     * tab_key_h is a tab as well; tabLayout is the parent of the tabs, and setSelectTab marks the
     * child at the chosen index as selected, so the child order must match the TAG_POSITION
     * values.
     */
    private LinearLayout mainTab0, mainTab2, tabLayout;
    private UserInfo userInfo;
    private MallSelectedFragment mallSelectedFragment; // 优选首页
    private MessageFragment messageFragment;
    private NewHomeKeyFragment homeKeyNewFragment; // 密钥
    private HomeVipFragment homeVipFragment;
    private NewMyFragment myFragment;
    private LinearLayout tab_key_h;
    /**
     * Time in milliseconds of the first back press that is waiting for a second one; 0 means none
     * is pending.
     */
    private long firstTime = 0;
    private CommonBill commonBill = new CommonBill();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_lay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 重置动画缩放系数
        AppUtils.resetAnimatorDurationScale();
        // Loaded before buildData because getToken reads the user id and the stored credential
        // from this object.
        userInfo = cacheManager.getUserInfo(this);
        buildConvertView();
        buildListeners();
        // buildData only starts requests whose callbacks arrive later, so the tab selection below
        // does not wait for any of them.
        buildData();
        setSelectTab(TAG_POSITION_HOME);
        StatusBarUtils.initStatusBarStyle(this, true, -1);

        // Guarded so that registering the same subscriber a second time does not throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void buildConvertView() {
        mainTab0 = findViewById(R.id.mainTab0);
        mainTab2 = findViewById(R.id.mainTab2);
        tabLayout = findViewById(R.id.tabLayout);
        tab_key_h = findViewById(R.id.tab_key_h);
    }

    private void buildListeners() {
        mainTab0.setOnClickListener(this);
        tab_key_h.setOnClickListener(this);
        mainTab2.setOnClickListener(this);
    }

    private void buildData() {
        // The later calls are issued without waiting for this token callback.
        getToken();
        queryMyCommunity();
        getTuanYouCode();
        checkVersion();
        // The reminder is requested only while the cached flag is absent or "NO"; the sign dialog
        // listeners store "YES" with an expiry, after which the default "NO" applies again.
        if (ACache.get().getString("signTipStatus", "NO").equals("NO")) {
            getSignInfo();
        }
        updateDevInfo();
        updateUserInfo();
        handlerMessage();
    }

    private void handlerMessage() {
        // A push body saved under MESSAGE_BODY is handled once here and then removed, so it does
        // not replay on the next launch.
        String messageBody = MMKVUtils.getString("MESSAGE_BODY", "");
        if (messageBody != null && messageBody.length() > 0) {
            UmMessageInfo umMessageInfo = new Gson().fromJson(messageBody, UmMessageInfo.class);
            UmMessageInfo.ExtraBean extraBean = umMessageInfo.getExtra();
            // Only type "40" opens the points detail screen, passing the extra block on as JSON;
            // other types are just discarded.
            if (extraBean.getType().equals("40")) {
                Intent intent = new Intent(this, IntegralInfoActivity.class);
                intent.putExtra("data", new Gson().toJson(extraBean));
                startActivity(intent);
            }
            MMKVUtils.remove("MESSAGE_BODY");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventVo messageVo) {
        // On event type 5 the in-memory user is reloaded from the cache; other event types are
        // ignored.
        if (messageVo.getEventType() == 5) {
            userInfo = cacheManager.getUserInfo(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainTab0:
                // The home tab's status bar style follows the static flag
                // HomeCommunityFragment.isShowSimple, while the other tabs always use the false
                // style.
                if (HomeCommunityFragment.isShowSimple) {
                    StatusBarUtils.initStatusBarStyle(this, false, -1);
                } else {
                    StatusBarUtils.initStatusBarStyle(this, true, -1);
                }
                setSelectTab(TAG_POSITION_HOME);
                break;
            case R.id.mainTab2:
                StatusBarUtils.initStatusBarStyle(this, false, -1);
                setSelectTab(TAG_POSITION_ME);
                break;
            case R.id.tab_key_h:
                StatusBarUtils.initStatusBarStyle(this, false, -1);
                setSelectTab(TAG_POSITION_KEY);
                break;
        }
    }


    private int mPosition;
    /**
     * Fragments are looked up by tag on every call, so instances restored by the fragment manager
     * after recreation are reused rather than added twice. Example: position 1 selects child 1 and
     * shows the key fragment; a position outside 0 to 2 leaves every fragment hidden.
     */
    public void setSelectTab(int position) {
        mPosition = position;
        int i = 0;
        for (i = 0; i < tabLayout.getChildCount(); i++) {
            if (position == i) {
                tabLayout.getChildAt(i).setSelected(true);
            } else {
                tabLayout.getChildAt(i).setSelected(false);
            }
        }
        // The home fragment lives under the tag "homeCommunityFragment", which must match the tag
        // used when it is added below.
        mallSelectedFragment = (MallSelectedFragment) getSupportFragmentManager().findFragmentByTag("homeCommunityFragment");

        // The message and VIP fragments are only looked up and hidden here; no branch adds them.
        messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("messageFragment");

        homeVipFragment = (HomeVipFragment) getSupportFragmentManager().findFragmentByTag("homeVipFragment");

        myFragment = (NewMyFragment) getSupportFragmentManager().findFragmentByTag("myFragment");
        homeKeyNewFragment = (NewHomeKeyFragment) getSupportFragmentManager().findFragmentByTag("homeKeyNewFragment");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (position) {
            case TAG_POSITION_HOME:
                if (mallSelectedFragment == null) {
                    mallSelectedFragment = new MallSelectedFragment();
                    fragmentTransaction.add(R.id.mainFrameLayout, mallSelectedFragment, "homeCommunityFragment");
                }
                fragmentTransaction.show(mallSelectedFragment);
                break;
            case TAG_POSITION_KEY:
                if (homeKeyNewFragment == null) {
                    homeKeyNewFragment = new NewHomeKeyFragment();
                    fragmentTransaction.add(R.id.mainFrameLayout, homeKeyNewFragment, "homeKeyNewFragment");
                }
                fragmentTransaction.show(homeKeyNewFragment);
                break;
            case TAG_POSITION_ME:
                if (myFragment == null) {
                    myFragment = new NewMyFragment();
                    fragmentTransaction.add(R.id.mainFrameLayout, myFragment, "myFragment");
                }
                fragmentTransaction.show(myFragment);
                break;
        }
        // Hide and show are applied together when the committed transaction executes.
        fragmentTransaction.commit();
    }

    /**
     * Only non-null references are hidden, so fragments that were never created are skipped.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (mallSelectedFragment != null) {
            ft.hide(mallSelectedFragment);
        }
        if (messageFragment != null) {
            ft.hide(messageFragment);
        }
        if (homeKeyNewFragment != null) {
            ft.hide(homeKeyNewFragment);
        }
        if (homeVipFragment != null) {
            ft.hide(homeVipFragment);
        }
        if (myFragment != null) {
            ft.hide(myFragment);
        }
    }

    /**
     * Set by the version callback and read later by both the dialog listener and the download
     * listener.
     */
    AppUpdateDialog appUpdateDialog;
    String apkUrl;
    private final String TAG = "MainFraAct:";

    /**
     * Creates the progress runnable and the service connection once, before the query, so that
     * both exist when the dialog's update button binds the download service.
     */
    private void checkVersion() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (appUpdateDialog != null && appUpdateDialog.isShown()) {
                        appUpdateDialog.update(progress);
                    }
                }
            };
        }
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // Registers the download listener on the bound service so that progress and
                    // completion reach this activity.
                    DownLoadService.MyBinder binder = (DownLoadService.MyBinder) iBinder;
                    binder.setListener(listener);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };
        }
        commonBill.queryVersion(getApplicationContext(), new ActionCallbackListener<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                String nowVersion = SystemUtil.getVersionName(MainFragmentActivity.this);
                // The local version name is flattened to digits and normalised. Example: "1.2.3"
                // becomes 123, which is below 1000, so it turns into 23 + 12 * 100 = 1223.
                nowVersion = nowVersion.replace(".", "");
                int code = NumberUtil.parseInt(nowVersion, 0);
                if (code < 1000) {
                    code = code % 100 + code / 10 * 100;
                }
                int vCode = versionInfo.getvCode();
                int updateType = 0;
                // An update is offered only when the server returns a version whose vCode exceeds
                // the normalised local code.
                if (versionInfo.getVersion() != null && vCode - code > 0) {
                    apkUrl = versionInfo.getDownUrl();
                    String notice = versionInfo.getContent();
                    updateType = versionInfo.getUpdateType();
                    // Other update types show nothing, and an empty download link also suppresses
                    // the dialog.
                    if (updateType == 1 || updateType == 3) {
                        if (!ObjectUtils.isEmpty(apkUrl)) {
                            PermissionUtil.openPermission(MainFragmentActivity.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            });
                            appUpdateDialog = new AppUpdateDialog(MainFragmentActivity.this, notice, updateType, appUpdateDialogListener);
                            appUpdateDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * The last reported download progress, written by the listener and read by runnable on the
     * handler, which is created on the main thread together with the activity.
     */
    int progress;
    Handler handler = new Handler();
    ServiceConnection conn;
    Runnable runnable;
    /**
     * Progress is stored and posted to the handler so the dialog updates on the main thread; both
     * finish and failure unbind the service and close the dialog.
     */
    DownLoadService.DownLoadListener listener = new DownLoadService.DownLoadListener() {
        @Override
        public void callback(int progress) {
            MainFragmentActivity.this.progress = progress;
            handler.post(runnable);
        }

        @Override
        public void finish() {
            // Calls the no-argument helper below, which unbinds conn.
            unbindService();
            appUpdateDialog.dismiss();
        }

        @Override
        public void fail() {
            unbindService();
            appUpdateDialog.dismiss();
        }
    };

    private void unbindService() {
        unbindService(conn);
    }

    /**
     * Dismiss and backstage only close the dialog; update starts the download.
     */
    AppUpdateDialog.ClickListener appUpdateDialogListener = new AppUpdateDialog.ClickListener() {
        @Override
        public void dismiss() {
            appUpdateDialog.dismiss();
        }

        @Override
        public void update() {
            // Resets the dialog's progress to 0 before the service reports any.
            appUpdateDialog.update(0);
            Intent intent = new Intent(MainFragmentActivity.this, DownLoadService.class);
            intent.putExtra("apkUrl", apkUrl);
            // The service is started as well as bound, so the download keeps running after the
            // binding ends; binding delivers the listener through conn.
            startService(intent);
            bindService(intent, conn, BIND_AUTO_CREATE);
        }

        @Override
        public void backstage() {
            appUpdateDialog.dismiss();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated press-down of back is handled. A second press within 2000
        // ms clears the timer and finishes the activity after 300 ms; otherwise the time is
        // recorded and a hint is shown. Example: presses at 0 and 1500 ms exit, while presses at 0
        // and 2500 ms only restart the window.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            if (firstTime != 0 && System.currentTimeMillis() - firstTime <= 2000) {
                firstTime = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            } else {
                firstTime = System.currentTimeMillis();
                StringUtils.toast(getApplicationContext(), getResources().getString(R.string.once_again));
            }
            return true;
        }
        // Keys other than back are reported as not handled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1012：扫码请求
        if (resultCode == Activity.RESULT_OK && requestCode == NewMyFragment.SCANNING_SHOP_REQUEST_CODE) {
            // Only successful results for the scan request code reach this block; super is still
            // called for every result.
            try {
                IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                if (scanResult == null) {
                    XToastUtils.error("未扫描到设备信息");
                    return;
                }
                // 处理扫描结果
                String info = scanResult.getContents();
                if (ObjectUtils.isEmpty(info)) {
                    XToastUtils.error("未扫描到信息");
                    return;
                } else if (info.startsWith("selvanor")) {
                    // Strips the eight-character prefix checked above; the rest is Base64 text
                    // that decodes to JSON with type and val fields. Only type "12" opens a web
                    // page, whose query carries val as the station id, the current token and a
                    // timestamp.
                    info = info.substring(8, info.length());
                    byte[] decoded = Base64.decode(info, Base64.NO_PADDING);
                    String infoStr = new String(decoded);
                    String type = JSONUtils.getString(infoStr, "type", "");
                    String val = JSONUtils.getString(infoStr, "val", "");
                    // type=12，商家服务站

                    if (type.equals("12")) {
                        String url = "https://app-server.example:7443/#/extra/goodsPayment?serviceStationId=" + val
                                + "&token=" + TokenManager.getInstance().getToken() + "&time=" + System.currentTimeMillis();
                        Bundle bundle = new Bundle();
                        bundle.putString(XPageWebViewFragment.KEY_URL, url);
                        Intent intent = new Intent(this, XuiWebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (info.startsWith("http") || info.startsWith("https")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(XPageWebViewFragment.KEY_URL, info);
                    Intent intent = new Intent(this, XuiWebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Failures such as malformed Base64 end here with an error toast.
                e.printStackTrace();
                XToastUtils.error("扫描失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent with isBackHome set to true jumps back to the home tab; other
        // extras are ignored.
        if (intent != null && intent.getExtras() != null) {
            boolean isBackHome = intent.getExtras().getBoolean("isBackHome", false);
            if (isBackHome) {
                setSelectTab(TAG_POSITION_HOME);
            }
        }
    }

    /**
     * 获取团油码并保存到用户信息
     */
    private void getTuanYouCode() {
        // Uses a separate CacheManager built with the context instead of the field, and takes the
        // mobile number from the cached user.
        CacheManager cacheManager = new CacheManager(this);
        String mobile = cacheManager.getUserInfo().getMobile();
        new TuanYouBill().getTuanYouCode(mobile, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The cached user is read again at callback time, so the auth code is written onto
                // the latest stored record.
                UserInfo userInfo = cacheManager.getUserInfo();
                userInfo.setAuthCode(data);
                cacheManager.saveUserInfo(getApplicationContext(), userInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private void queryMyCommunity() {
        CommunityBill communityBill = new CommunityBill();
        communityBill.queryMyList(this, new ActionCallbackListener<CommunityInfo>() {
            @Override
            public void onSuccess(CommunityInfo data) {
                // Only a non-empty list is cached under the key "m"; an empty result keeps any
                // earlier cached value.
                if (data.getList() != null && data.getList().size() > 0) {
                    ACache.get().put("m", data);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.i("InitActivity:查询小区失败");
            }
        });
    }


    /**
     * Exchanges the cached user id and stored credential for a token. On success the token is set
     * globally and persisted, and the member status lookup starts, which in turn starts the mall
     * user lookup. On error the login screen opens. userInfo must already be loaded, as onCreate
     * ensures.
     */
    private void getToken() {
        final Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", userInfo.getUserId());
        paramMap.put("password", userInfo.getP());
        String url = "https://app-server.example:9000/service-youkuangjia-api/api/token/create_token";
        PostRequest request = CustomPostRequest.post(url).params(paramMap);
        request.execute(new NoTipCallBack<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                TokenManager.getInstance().setToken(tokenInfo.getToken());
                cacheManager.saveTokenInfo(MainFragmentActivity.this, tokenInfo);
                queryUserMemberStatus();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                XToastUtils.error("获取token失败");
                ActivityUtils.startActivity(LoginNewActivity.class);
            }
        });
    }

    /**
     * 查询当前登录用户激活状态
     */
    private void queryUserMemberStatus() {
        ActivationCodeBill codeBill = new ActivationCodeBill();
        codeBill.queryCurrentUser(MainFragmentActivity.this, new ActionCallbackListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // A non-null result replaces the in-memory user with the server copy, and the mall
                // lookup then continues the chain; a failure ends the chain silently.
                if (data != null) {
                    userInfo.setOnline(true);
                    userInfo = data;
                    queryMallUserInfo(userInfo.getUserId());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private UserBill userBill = new UserBill();

    // 查询商城用户信息
    private void queryMallUserInfo(String userId) {
        // The user is saved to the cache on every successful response, but the mall fields are
        // copied only when the data is non-null.
        userBill.queryMallUserInfo(getApplicationContext(), 3, userId, new ActionCallbackListener<MallUserBean>() {
            @Override
            public void onSuccess(MallUserBean data) {
                if (data != null) {
                    userInfo.setMallUserId(data.getId());
                    userInfo.setMallUserPwd(data.getP());
                    userInfo.setTaobaoRelation(data.getTaobaoRelation());
                    userInfo.setTaobaoRelationId(data.getTaobaoRelationId());
                }
                cacheManager.saveUserInfo(getApplicationContext(), userInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e(TAG, "queryMallUserInfo失败:" + msg);
            }
        });
    }


    /**
     * Field initializers run before onCreate whatever their position in the class, so this is
     * ready when onCreate reads the cached user.
     */
    private CacheManager cacheManager = new CacheManager();

    private void getSignInfo() {
        String url = "https://app-server.example:9000/service-reward-task-api/api/appUserSign/query_sign_panel";
        HashMap<String, Object> params = new HashMap<>();
        PostRequest request = CustomPostRequest.post(url).params(params).accessToken(true);
        request.execute(new NoTipCallBack<SignInfo>() {
            @Override
            public void onSuccess(SignInfo signInfo) {
                // The reminder appears only when nextTag is 1 and the countdown has reached zero
                // or below.
                if (signInfo.getNextTag() == 1) {
                    if (signInfo.getCountdown() <= 0) {
                        showSignTip();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    //签到提醒弹框
    private void showSignTip() {
        // Touching outside does not close this dialog; its two buttons share the checkbox that
        // decides whether the reminder is muted.
        Dialog tipDialog = new Dialog(this, R.style.MyDialog);
        tipDialog.setCanceledOnTouchOutside(false);
        Window window = tipDialog.getWindow();
        window.setContentView(R.layout.dialog_sign_tip);
        CheckBox checkBox = window.findViewById(R.id.tipCheckBox);
        window.findViewById(R.id.buy).setOnClickListener(new SignTipConfirmListener(this, checkBox, tipDialog));
        window.findViewById(R.id.iv_close).setOnClickListener(new SignTipDismissListener(this, checkBox, tipDialog));
        tipDialog.show();
    }


    private void updateDevInfo() {
        // The brand is replaced by a fixed label when AppUtils.isAdopt returns true. The model,
        // Android ID and OS version are sent as JSON, and the response is ignored.
        String equiName = DeviceUtils.getDeviceBrand();
        boolean isTest = AppUtils.isAdopt(this);
        if (isTest) {
            equiName = "疑是模拟器";
        }
        AppUserEquipmentLogVO logVO = new AppUserEquipmentLogVO();
        logVO.setEquiModel(DeviceUtils.getDeviceModel());
        logVO.setEquiName(equiName);
        logVO.setEquiNo(DeviceUtils.getAndroidID());
        logVO.setOsVersion(DeviceUtils.getAndroidVersionName());
        String url = "https://app-server.example:9000/service-reward-task-api//api/appUserEquipmentLog/add_log";
        PostRequest request = CustomPostRequest.post(url)
                .accessToken(true)
                .upJson(new Gson().toJson(logVO));
        request.execute(new NoTipCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) throws Throwable {

            }
        });
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        String url = "https://app-server.example:9000/service-youkuangjia-api/api/user/update_user";
        Map<String, Object> params = new TreeMap<>();
        // Uploads the push registration id as umengToken; the response is ignored.
        params.put("umengToken", PushAgent.getInstance(this).getRegistrationId());
        PostRequest request = CustomPostRequest.post(url).params(params).accessToken(true);
        request.execute(new NoTipCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) throws Throwable {

            }
        });
    }

    // 界面tag标识
    private final int TAG_POSITION_HOME = 0;
    /**
     * Together with HOME as 0, these index both tabLayout's children and the switch in
     * setSelectTab; SignTipConfirmListener passes 2 directly, which matches ME.
     */
    private final int TAG_POSITION_KEY = 1;
    private final int TAG_POSITION_ME = 2;
}
