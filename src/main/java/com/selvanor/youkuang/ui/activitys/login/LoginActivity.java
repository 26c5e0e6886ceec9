/*
 * Runs phone-number login with an SMS code, and then WeChat binding for accounts that are not yet
 * bound. The login button calls loginToMobile; if the returned user has wxBindTag 1 the main
 * screen opens, otherwise a WeChat authorisation request is sent. Its code comes back through
 * EventBus and drives a fixed chain: getAccessToken, getToken, queryWeChatUserInfo, bind and then
 * the main screen. Each step stores state the next one reads (weChatLoginInfo, userInfo, the token
 * in TokenManager). onStart starts a location request whose result is cached for later login
 * requests.
 */
package com.selvanor.youkuang.ui.activitys.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.event.IMessageEvent;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.SecretKeyInfo;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WeChatLoginInfo;
import com.selvanor.youkuang.model.bo.WeChatUserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.common.dialog.ProgressDialog;
import com.selvanor.youkuang.ui.views.CircleImageView;
import com.selvanor.youkuang.utils.Md5Utils;
import com.selvanor.youkuang.utils.PhoneFormatCheckUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.zskj.sdk.data.cache.AMapLocationCache;
import com.zskj.sdk.data.cache.LocationInfo;
import com.zskj.sdk.map.LocationTool;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.AppSdkUtils;
import com.zskj.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private Context mContext;
    private Button btnLogin;
    private Button getCode;
    private CircleImageView img_head;
    private ImageView wxLogin;
    private EditText etUserName;
    private EditText etPassword;
    private UserBill userBill;
    private UserInfo userInfo;
    private WeChatLoginInfo weChatLoginInfo;
    private ProgressDialog progressDialog;
    private CacheManager cacheManager;
    private SharedPreferences sharedPreferences;

    /**
     * Key under which buildData reads stored WeChat login data as JSON, in the preferences file
     * named by WE_CHAT_DATA.
     */
    public static final String WE_CHAT_LOGIN_INFO = "weChatLoginInfo";

    private final String TAG = "LoginActivity:";
    public static final String WE_CHAT_DATA = "weChatData";

    @Override
    protected void buildConvertView() {
        setTitle("登录", R.drawable.img_login_out, R.id.tv_title);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btn_login);
        getCode = findViewById(R.id.getCode);
        img_head = findViewById(R.id.img_head);
    }

    @Override
    protected int loadLayResId() {
        return R.layout.login_lay;
    }

    @Override
    protected void onStart() {
        // Each start asks for a new location; the result reaches only the cache, and buildData
        // reads that cache into lat and lng.
        super.onStart();
        startLocation();
    }

    @Override
    protected void buildListeners() {
        btnLogin.setOnClickListener(this);
        getCode.setOnClickListener(this);
        img_head.setOnClickListener(this);
        findViewById(R.id.text2).setOnClickListener(this);
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button follows only the phone format check, so typing a valid number
                // enables it even while the countdown from startTimer is running.
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(s.toString())) {
                    getCode.setEnabled(true);
                } else {
                    getCode.setEnabled(false);
                }
                setLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables login only when the trimmed user name passes the phone check and the trimmed
     * password is non-empty.
     */
    private void setLoginBtnStatus() {
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(userName) && !StringUtils.isEmpty(password)) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    /**
     * Filled from the cached location in buildData; with no cache they stay 0.0 and null and are
     * sent that way to loginToMobile.
     */
    private double lat;
    private double lng;
    private String cityName;
    private String areaName;
    private boolean isFinish;

    @Override
    protected void buildData() {
        // The result code is set before anything else, so every later finish returns it to the
        // caller.
        setResult(999);
        userBill = new UserBill();
        cacheManager = new CacheManager(getApplicationContext());
        mContext = this;
        AMapLocationCache aMapLocationCache = new AMapLocationCache();
        LocationInfo locationInfo = aMapLocationCache.getLocationInfo(getApplicationContext());
        if (locationInfo != null) {
            lat = locationInfo.getLatitude();
            lng = locationInfo.getLongitude();
            cityName = locationInfo.getCity();
            areaName = locationInfo.getDistrict();
        }
        // The cached user's mobile pre-fills the field, with the cursor moved to the end of it.
        UserInfo userInfo = cacheManager.getUserInfo();
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getMobile())) {
            etUserName.setText(userInfo.getMobile());
            etUserName.setSelection(etUserName.getText().toString().length());
        }
        if (getIntent().getExtras() != null) {
            isFinish = getIntent().getExtras().getBoolean("isFinish", false);
        }

        sharedPreferences = getSharedPreferences(WE_CHAT_DATA, Context.MODE_PRIVATE);
        String weChatData = sharedPreferences.getString(WE_CHAT_LOGIN_INFO, "");
        Log.i(TAG, "weChatData present:" + !StringUtils.isEmpty(weChatData));
        if (!StringUtils.isEmpty(weChatData)) {
            // Stored data only seeds weChatLoginInfo; getAccessToken replaces it with a fresh
            // response before it is used.
            weChatLoginInfo = new Gson().fromJson(weChatData, WeChatLoginInfo.class);
        }
        // This runs after the cached mobile is applied, so a stored loginPhone wins over it, but
        // the cursor is not moved for it.
        String loginPhone = sharedPreferences.getString("loginPhone", "");
        if (!StringUtils.isEmpty(loginPhone)) {
            etUserName.setText(loginPhone);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The button is normally enabled only for valid input, but the empty checks still
                // guard the call and show a toast for each missing field.
                String userName = etUserName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String deviceId = AppSdkUtils.getAndroidId(getApplicationContext());
                if (StringUtils.isEmpty(userName)) {
                    StringUtils.toast(getApplicationContext(), getString(R.string.PleaseInputUserName));
                } else if (StringUtils.isEmpty(password)) {
                    StringUtils.toast(getApplicationContext(), getString(R.string.PleaseInputPassword));
                } else login(userName, "", deviceId, password);
                break;
            case R.id.getCode:
                getCode();
                break;
        }
    }

    /**
     * Two chained requests: first a secret key is fetched, then the SMS request is signed with it,
     * and the countdown starts only if both succeed.
     */
    private void getCode() {
        showProgressDialog("正在获取验证码，请稍后.");
        // The mobile is read once, untrimmed, before the requests, so both the signature and the
        // request use the same string.
        final String mobile = etUserName.getText().toString();
        userBill.getSecretKey(getApplicationContext(), new ActionCallbackListener<SecretKeyInfo>() {
            @Override
            public void onSuccess(SecretKeyInfo secretKeyInfo) {
                // One timestamp feeds both the signature and the request, so the two stay
                // consistent.
                long timeMillis = System.currentTimeMillis();
                String signStr = getSmsSign(mobile, secretKeyInfo.getSecretKey(), timeMillis);
                userBill.getCodeMessage(getApplicationContext(), mobile, 3, timeMillis,
                        signStr, 0, new ActionCallbackListener<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                dismissProgressDialog();
                                startTimer();
                            }

                            @Override
                            public void onFailure(int errorEvent, String message) {
                                dismissProgressDialog();
                                StringUtils.toast(getApplicationContext(), message);
                            }
                        });
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                dismissProgressDialog();
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * Builds the string phone + nonce + "ZS" + secret + timestamp and returns its MD5 from
     * Md5Utils, e.g. phone 13800000000 with timestamp T gives "13800000000" + nonce + "ZS" +
     * secret + T.
     */
    private String getSmsSign(String phone, String secretKey, long timestamp) {
        String nonce = "";
        String secret = "";
        if (secretKey != null) {
            // Takes characters 14 to 23 (10 chars) and 7 to 22 (16 chars) of the key, so a
            // non-null key must be at least 24 characters long; a null key leaves both parts
            // empty.
            nonce = secretKey.substring(14, 24);
            secret = secretKey.substring(7, 23);
        }
        String header = phone + nonce + "ZS" + secret + timestamp;
        return Md5Utils.toMD5(header);
    }

    /**
     * Disables the code button for 60 seconds, showing the whole seconds left, and re-enables it
     * with its default label when the countdown ends.
     */
    private void startTimer() {
        getCode.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, e.g. 59998 ms left shows "59S".
                getCode.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText(getResources().getString(R.string.GetCode));
            }
        };
        timer.start();
    }

    /**
     * Sends the credentials with the cached location; note that lng is passed before lat. On
     * success the user is cached and kept in userInfo, which getToken later needs.
     */
    private void login(final String loginStr, String imId, String guid, final String loginPwd) {
        showProgressDialog("正在登录请稍候");
        userBill.loginToMobile(getApplicationContext(), loginStr, imId, guid, loginPwd, lng, lat, cityName, areaName, "", new ActionCallbackListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo resUserInfo) {
                dismissProgressDialog();
                userInfo = resUserInfo;
                cacheManager.saveUserInfo(getApplicationContext(), resUserInfo);
                // Already-bound accounts go straight to the main screen; all others must complete
                // WeChat binding before leaving this screen.
                if (resUserInfo.getWxBindTag() == 1) {
                    startActivity(MainFragmentActivity.class);
                    finish();
                } else {
                    weiChatLogin();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                dismissProgressDialog();
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * Needs userInfo from a successful login. It creates an API token and stores it in
     * TokenManager and the cache before it calls queryWeChatUserInfo, so later requests can use
     * it.
     */
    private void getToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getUserId());
        map.put("password", userInfo.getP());
        CustomPostRequest.post("https://server.example:9000/service-app-api/api/token/create_token").
                params(map).
                execute(new NoTipCallBack<TokenInfo>() {
                    @Override
                    public void onSuccess(TokenInfo response) {
                        TokenManager.getInstance().setToken(response.getToken());
                        cacheManager.saveTokenInfo(LoginActivity.this, response);
                        queryWeChatUserInfo();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissProgressDialog();
                        super.onError(e);

                        // On failure the login chain ends here: the dialog is closed and
                        // LoginNewActivity is started, while this activity stays open.
                        XToastUtils.error("获取token失败");
                        ActivityUtils.startActivity(LoginNewActivity.class);

                    }
                });
    }

    /**
     * Dismisses any previous dialog before creating the new one, so the old dialog is never left
     * on screen.
     */
    private void showProgressDialog(String progressInfo) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(LoginActivity.this, progressInfo);
    }

    /**
     * Safe to call when no dialog exists or it is already hidden, so every failure path can call
     * it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // Only a successful fix is saved to AMapLocationCache; errors and reverse-geocode results
        // are ignored.
        LocationTool locationTool = new LocationTool(LoginActivity.this, new LocationTool.LocationProxy() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setCity(aMapLocation.getCity());
                locationInfo.setLatitude(aMapLocation.getLatitude());
                locationInfo.setLongitude(aMapLocation.getLongitude());
                locationInfo.setDistrict(aMapLocation.getDistrict());
                AMapLocationCache aMapLocationCache = new AMapLocationCache();
                aMapLocationCache.saveLocatInfo(LoginActivity.this, locationInfo);
            }

            @Override
            public void onLocationError() {

            }

            @Override
            public void onRegeocodeSearched(String placeName) {

            }
        });
        locationTool.startLocation();
    }

    /**
     * Receives the WeChat authorisation code on the UI thread and starts the token chain; other
     * event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void onEventMainThread(MessageEventVo eventVo) {
        switch (eventVo.getEventType()) {
            // WeChat authorization returned a code
            case IMessageEvent.EVENT_TYPE_WECHAT_LOGIN:
                String weChatCode = eventVo.getMessage();
                getAccessToken(weChatCode);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers for EventBus before sending the auth request, so the code event can arrive; the
     * isRegistered check prevents a double registration on a repeated login.
     */
    private void weiChatLogin() {
        if (!NetworkUtils.isHaveInternet()) {
            XToastUtils.error("网络异常,请检查网络是否开启");
            return;
        }
        XToastUtils.info("为了您的资金安全需要绑定微信。");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        boolean weChatAppInstalled = Utils.isWeChatAppInstalled(this, api);
        // Without the WeChat app installed, no request is sent and the user stays on this screen
        // after a toast.
        if (weChatAppInstalled) {
            api.registerApp(WX_APP_ID);
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            api.sendReq(request);
        } else {
            XToastUtils.error("请安装微信客户端再试");
        }
    }

    /**
     * Swaps the authorisation code for WeChat login data. The dialog shown here stays open through
     * getToken, queryWeChatUserInfo and bind, and only a failure or the end of bind closes it.
     */
    private void getAccessToken(String weChatCode) {
        showProgressDialog("正在获取信息,请稍后...");
        // TreeMap sends the parameters in sorted key order, unlike the HashMap in getToken.
        Map<String, Object> map = new TreeMap<>();
        map.put("wx_code", weChatCode);
        map.put("appId", 2071);
        map.put("wxAppId", WX_APP_ID);
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//wxApi/sns/oauth2/access_token")
                .params(map).
                execute(new NoTipCallBack<WeChatLoginInfo>() {
                    @Override
                    public void onSuccess(WeChatLoginInfo response) throws Throwable {
                        // A missing openid ends the chain silently, with only the dialog closed
                        // and no message.
                        if (response != null && !ObjectUtils.isEmpty(response.getOpenid())) {
                            weChatLoginInfo = response;
                            getToken();
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissProgressDialog();
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Uses the access token and openid from getAccessToken to fetch the WeChat profile, which it
     * then passes to bind.
     */
    private void queryWeChatUserInfo() {
        Map<String, Object> map = new TreeMap<>();
        map.put("wx_access_token", weChatLoginInfo.getAccess_token());
        map.put("wx_openid", weChatLoginInfo.getOpenid());
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//wxApi/sns/userinfo")
                .params(map).
                execute(new NoTipCallBack<WeChatUserInfo>() {
                    @Override
                    public void onSuccess(WeChatUserInfo response) throws Throwable {
                        if (response == null) {
                            dismissProgressDialog();
                            XToastUtils.error("未获取到微信用户信息");
                        } else {
                            String headimgurl = response.getHeadimgurl();
                            if (!ObjectUtils.isEmpty(headimgurl)) {
                                // commit writes the avatar URL at once on this thread, before bind
                                // starts.
                                SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putString("headimgurl", headimgurl).commit();
                            }
                            bind(response);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissProgressDialog();
                        super.onError(e);
                        XToastUtils.error("操作失败：获取微信信息失败," + e.getCode());
                    }
                });
    }

    /**
     * Binds the WeChat openid, nickname and avatar to the logged-in account. accessToken(true)
     * applies to this request only, which runs after getToken has stored the token.
     */
    private void bind(WeChatUserInfo response) {
        Map<String, Object> map = new TreeMap<>();
        map.put("wxAppId", WX_APP_ID);
        map.put("openId", response.getOpenid());
        map.put("name", response.getNickname());
        map.put("photo", response.getHeadimgurl());
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//user/wx/bind_by_weixin")
                .params(map).
                accessToken(true).
                execute(new NoTipCallBack<Void>() {
                    @Override
                    public void onSuccess(Void response) throws Throwable {
                        // This is the end of the chain: the dialog is closed and the main screen
                        // replaces this one.
                        dismissProgressDialog();
                        startActivity(MainFragmentActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissProgressDialog();
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }
}
