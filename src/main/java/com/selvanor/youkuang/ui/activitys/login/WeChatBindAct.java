/*
 * Lets a user who has signed in through WeChat bind a mobile number and register with it. The
 * WeChat profile comes from the starting intent, and buildData reads it together with any cached
 * location. onStart requests a fresh location fix, which is only written to the cache. getCode
 * fetches a secret key, signs an SMS-code request with it and then starts a 60-second cooldown.
 * The bind button calls wechatRegister, which posts the profile, phone and code; on success it
 * stores the returned user and opens the main screen.
 */
package com.selvanor.youkuang.ui.activitys.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.SecretKeyInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WeChatUserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.common.dialog.ProgressDialog;
import com.selvanor.youkuang.utils.Md5Utils;
import com.selvanor.youkuang.utils.PhoneFormatCheckUtils;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.zskj.sdk.data.cache.AMapLocationCache;
import com.zskj.sdk.data.cache.LocationInfo;
import com.zskj.sdk.map.LocationTool;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类描述：wechat 绑定手机号码
 */

public class WeChatBindAct extends BaseActivity {
    private final String TAG = "WeChatBindAct:";
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.getCode)
    Button getCode;
    /**
     * Created anew for each getCode request and closed by dismissProgressDialog in both the
     * success and failure callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Passed to TipProgressLoadingCallBack so that a loading indicator covers the registration
     * request.
     */
    private IProgressLoader progressLoader;
    private UserBill userBill;
    private CacheManager cacheManager;
    private Context mContext;
    private WeChatUserInfo weChatUserInfo;

    /**
     * Filled once in buildData from the cached location; they stay null or 0 when nothing was
     * cached.
     */
    private String cityName, areaName;
    private double lng, lat;

    @BindView(R.id.text2)
    TextView text2;

    @Override
    protected int loadLayResId() {
        return R.layout.login_lay;
    }

    @Override
    protected void buildConvertView() {
        setTitle("绑定手机", R.drawable.img_login_out, R.id.tv_title);

        // Assigns the @BindView fields, so it must run before setView, which writes to btnLogin
        // and text2.
        ButterKnife.bind(this);
        setView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including each return to this screen, and requests a new fix each
        // time.
        startLocation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 定位
     */
    private void startLocation() {
        LocationTool locationTool = new LocationTool(this, new LocationTool.LocationProxy() {
            @Override
            public void onRegeocodeSearched(String regeocodeResult) {

            }

            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {

                LocationInfo locationInfo = new LocationInfo();
                locationInfo.setCity(aMapLocation.getCity());
                locationInfo.setLatitude(aMapLocation.getLatitude());
                locationInfo.setLongitude(aMapLocation.getLongitude());
                locationInfo.setDistrict(aMapLocation.getDistrict());
                // Only the cache is updated here; cityName, lat and lng of this screen keep the
                // values read in buildData.
                new AMapLocationCache().saveLocatInfo(WeChatBindAct.this, locationInfo);
            }

            @Override
            public void onLocationError() {

            }
        });
        locationTool.startLocation();
    }

    @Override
    protected void buildListeners() {

        //手机号监听
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button is enabled only while the text is a legal number according
                // to PhoneFormatCheckUtils, and every edit also re-evaluates the bind button.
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
                // This field holds the SMS code, so any change in it can enable or disable the
                // bind button.
                setLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void buildData() {
        // Sets 999 as the result code the calling screen receives when this one closes, unless it
        // is replaced later.
        setResult(999);
        userBill = new UserBill();
        cacheManager = new CacheManager();
        mContext = this;

        Bundle bundle = getIntent().getExtras();
        // Assumes the intent carries extras; if "data" is missing, weChatUserInfo stays null and
        // wechatRegister later refuses to run, showing a toast.
        Serializable serializable = bundle.getSerializable("data");
        if (serializable != null) {
            weChatUserInfo = (WeChatUserInfo) serializable;
            Logger.i(TAG + " queryWeChatUserInfo: " + weChatUserInfo.toString());

        }

        progressLoader = ProgressLoader.create(this);


        //读取缓存的定位信息：经纬度、城市和区县
        LocationInfo locationInfo = new AMapLocationCache().getLocationInfo(getApplicationContext());
        // These values come from an earlier saved fix; fixes saved later by startLocation are not
        // copied into these fields.
        if (locationInfo != null) {
            lat = locationInfo.getLatitude();
            lng = locationInfo.getLongitude();
            cityName = locationInfo.getCity();
            areaName = locationInfo.getDistrict();
        }


    }

    @OnClick({R.id.getCode, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                //获取验证码
                getCode();
                break;
            case R.id.btn_login:


                // Both inputs are trimmed and checked only for emptiness here; the phone format is
                // enforced by setLoginBtnStatus, which keeps this button disabled until it is
                // valid.
                String userName = etUserName.getText().toString().trim();
                String sms = etPassword.getText().toString().trim();

                if (StringUtils.isEmpty(userName)) {
                    StringUtils.toast(getApplicationContext(), getString(R.string.PleaseInputUserName));
                    return;
                }

                if (StringUtils.isEmpty(sms)) {
                    StringUtils.toast(getApplicationContext(), getString(R.string.PleaseInputPassword));
                    return;
                }

                wechatRegister(userName, sms);
                break;
        }
    }


    /**
     * ########################################################################################################
     * 微信注册
     * ########################################################################################################
     */
    private void wechatRegister(String userName, String sms) {


        /**
         * 微信id	openId
         * 微信头像	photo
         * 微信昵称	name
         * */
        Map<String, Object> map = new TreeMap<>();


        // The guard comes before any put, so no request is ever sent without an openId.
        if (weChatUserInfo == null) {
            XToastUtils.error("操作失败：请返回上一步重新用微信登录");
            return;
        }

        // A TreeMap keeps these keys in alphabetical order, so parameters are sent sorted by key
        // rather than in put order.
        map.put("openId", weChatUserInfo.getOpenid());
        map.put("wxAppId", "YOUR_WECHAT_APP_ID");
        map.put("name", weChatUserInfo.getNickname());
        map.put("photo", weChatUserInfo.getHeadimgurl());
        map.put("mobile", userName);
        map.put("smsCode", sms);
        // Location fields are optional and are added only when ObjectUtils does not consider them
        // empty.
        if (!ObjectUtils.isEmpty(cityName)) {
            map.put("cityName", cityName);
        }
        if (!ObjectUtils.isEmpty(lng)) {
            map.put("lng", lng);
        }
        if (!ObjectUtils.isEmpty(lat)) {
            map.put("lat", lat);
        }


        CustomPostRequest.post("https://server.example:9000/service-api/api/user/wx/regist_by_weixin")
                .params(map)
                .execute(new TipProgressLoadingCallBack<UserInfo>(progressLoader) {

                    @Override
                    public void onSuccess(UserInfo userInfo) throws Throwable {

                        userInfo.setOnline(true);
                        // The server's mobile value is copied into phone, so the cached user holds
                        // the number under both fields.
                        userInfo.setPhone(userInfo.getMobile());

                        //保存到本地
                        cacheManager.saveUserInfo(getApplicationContext(), userInfo);

                        //跳转到主页面
                        startActivity(MainFragmentActivity.class);
                        // Finishing removes the bind screen, so pressing back from the main screen
                        // does not return here.
                        finish();

                    }
                });
    }


    /**
     * ########################################################################################################
     * 获取验证码
     * ########################################################################################################
     */

    /**
     * 获取验证码
     */
    private void getCode() {

        //显示进度框
        showProgressDialog("正在获取验证码，请稍后.");

        // The raw, untrimmed text is read once at click time and captured by both nested
        // callbacks.
        String mobile = etUserName.getText().toString();
        userBill.getSecretKey(getApplicationContext(), new ActionCallbackListener<SecretKeyInfo>() {
            @Override
            public void onSuccess(SecretKeyInfo secretKeyInfo) {
                //时间戳
                long currentTimeMillis = System.currentTimeMillis();

                // The same currentTimeMillis is used in the signature and sent with the request,
                // so both carry one timestamp.
                String sign = getSmsSign(mobile, secretKeyInfo.getSecretKey(), currentTimeMillis);

                // The code request is sent only after the key request succeeds; either failure
                // closes the dialog and shows the server message, so the cooldown starts only
                // after a code was actually requested successfully.
                userBill.getCodeMessage(getApplicationContext(), mobile, 4, currentTimeMillis, sign, 0, new ActionCallbackListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        //隐藏进度框
                        dismissProgressDialog();
                        startTimer();
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {

                        //隐藏进度框
                        dismissProgressDialog();
                        StringUtils.toast(getApplicationContext(), message);
                    }
                });
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                //隐藏进度框
                dismissProgressDialog();
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * 获取短信校验码
     * 短信签名 = MD5(手机号 + 密钥[14,24) + "ZS" + 密钥[7,23) + 时间戳)，密钥为空时两段均为空串
     *
     * @param mobile    手机号
     * @param key       密钥
     * @param timestamp 时间戳
     * @return 签名
     */
    private String getSmsSign(String mobile, String key, long timestamp) {

        // The signature is built from the phone number, two slices of the key, the literal "ZS"
        // and the timestamp. For example, with key "abcdefghijklmnopqrstuvwx", key1 is
        // "opqrstuvwx" and xiaKey is "hijklmnopqrstuvw".
        String key1 = "", xiaKey = "";
        if (key != null) {
            // A non-null key must be at least 24 characters long, otherwise substring throws
            // StringIndexOutOfBoundsException; a null key leaves both slices empty.
            key1 = key.substring(14, 24);
            xiaKey = key.substring(7, 23);
        }
        // For mobile "13800000000", the example key above and timestamp 1000, the text is
        // "13800000000opqrstuvwxZShijklmnopqrstuvw1000", and its MD5 is returned.
        String sign = mobile + key1 + "ZS" + xiaKey + timestamp;
        return Md5Utils.toMD5(sign);
    }


    private void startTimer() {
        // 总共60秒，每隔1秒更新一次时间
        getCode.setEnabled(false);
        // Each tick shows the whole seconds left by integer division, for example 45300 ms becomes
        // "45S"; the button stays disabled until onFinish.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "S");
            }

            public void onFinish() {
                getCode.setEnabled(true);
                // Restores the original label and enables the button so that another code can be
                // requested.
                getCode.setText(getResources().getString(R.string.GetCode));
            }

        }.start();
    }

    /**
     * 更改标题名称
     */
    private void setView() {
        btnLogin.setText("绑定");
        text2.setText("请绑定手机号");
    }


    /**
     * 设置登录按钮的状态
     */
    private void setLoginBtnStatus() {

        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Binding requires both a legal phone number and a non-blank code; otherwise the button
        // stays disabled.
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(userName) && (!StringUtils.isEmpty(password))) {

            btnLogin.setEnabled(true);

        } else {
            btnLogin.setEnabled(false);
        }

    }

    /**
     * 显示对话框
     */
    private void showProgressDialog(String content) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        // Any previous dialog reference is replaced; only the newest instance is later closed by
        // dismissProgressDialog.
        progressDialog = new ProgressDialog(this, content);
    }


    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new ProgressDialog(this, "正在绑定，请稍候");

    }

    /**
     * 隐藏对话框
     */
    private void dismissProgressDialog() {
        // Does nothing when no dialog was created or when it is already hidden, so both getCode
        // failure paths can call it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
