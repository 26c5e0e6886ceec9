/*
 * Registers a new account in two steps on one screen: first an 11-digit phone number and an SMS
 * code, then a password typed twice, with step tracking which set of fields is visible. Requesting
 * a code first fetches a secret key, signs the phone, two slices of the key and the current time
 * with MD5, and on success starts a 60-second countdown that locks the code button. Registration
 * sends the phone, password, code and cached location, then returns phone and password to the
 * caller with result code 1003.
 */
package com.selvanor.youkuang.ui.activitys.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.SecretKeyInfo;
import com.zskj.sdk.data.cache.AMapLocationCache;
import com.zskj.sdk.data.cache.LocationInfo;
import com.zskj.sdk.dialog.ProgressDialog;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.Md5Utils;
import com.zskj.sdk.utils.StringUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.linUserName)
    LinearLayout linUserName;
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassword1)
    EditText etPassword1;
    @BindView(R.id.etPassword2)
    EditText etPassword2;
    @BindView(R.id.btnRegister)
    Button btnRegister;

    /**
     * 1 while the phone and code fields are shown, 2 once the password fields replace them;
     * nothing sets it back to 1.
     */
    int step=1;
    String phone;
    String code;
    UserBill userBill;
    ProgressDialog progressDialog;
    SecretKeyInfo secretKeyInfo;
    /**
     * Null when no location is cached, in which case lng and lat stay 0.0 and the city and area
     * names stay null when passed to register.
     */
    LocationInfo locationInfo;
    AMapLocationCache aMapLocationCache;
    double lng;
    double lat;
    String cityName;
    String areaName;



    /**
     * Counts down 60 seconds in 1-second ticks; onTick disables the button on the first tick and
     * shows the seconds left, e.g. 59000 ms shows "59 秒", and onFinish enables it again with the
     * resend label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished){
            if (btnCode.isEnabled()){
                btnCode.setEnabled(false);
            }
            btnCode.setText(millisUntilFinished/1000 + " 秒");
        }

        @Override
        public void onFinish(){
            btnCode.setEnabled(true);
            btnCode.setText(getString(R.string.ResendCode));
        }
    };



    @Override
    protected int loadLayResId() {
        return R.layout.register_lay;
    }

    @Override
    protected void buildConvertView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    protected void buildData() {
        userBill=new UserBill();
        aMapLocationCache=new AMapLocationCache();
        locationInfo=aMapLocationCache.getLocationInfo(getApplicationContext());
        if (locationInfo!=null){
            lat=locationInfo.getLatitude();
            lng=locationInfo.getLongitude();
            cityName=locationInfo.getCity();
            areaName=locationInfo.getDistrict();
        }

        initStep1();
    }

    @Override
    public void onClick(View view){

    }

    @OnClick({R.id.tvLogin, R.id.btnCode,  R.id.btnRegister})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.tvLogin:
                finish();
                break;
            case R.id.btnCode:
                phone=etUserName.getText().toString().trim();
                // The trimmed number is checked only for being non-empty and 11 characters long;
                // its characters are not checked for digits here.
                if(!StringUtils.isEmpty(phone)&&phone.length()==11){
                    getCode();
                } else{
                    StringUtils.toast(getApplicationContext(),getString(R.string.PleaseInputTrueMobile));
                }
                break;
            case R.id.btnRegister:
                // The code is only required to be non-empty, and moving to step 2 does not verify
                // it with the server, so a wrong code is reported only by the register call.
                code=etCode.getText().toString();
                if (StringUtils.isEmpty(code)){
                    StringUtils.toast(getApplicationContext(),getString(R.string.PleaseInputCode));
                }else{
                    // The first press with a code switches to the password fields; a press on step
                    // 2 performs the registration.
                    if (step==1){
                        initStep2();
                        step=2;
                    } else {
                        final String password1=etPassword1.getText().toString();
                        String password2=etPassword2.getText().toString();
                        if (!StringUtils.isEmpty(password1)&&!StringUtils.isEmpty(password2)){
                            if (password1.equals(password2)){
                                // The phone is read again from its field, now hidden, and without
                                // trimming, unlike the code-request path.
                                phone=etUserName.getText().toString();
                                startProgressDialog(getString(R.string.RegisteringWait));
                                // code was re-read on this press from the hidden code field, so it
                                // still holds what was typed in step 1.
                                userBill.register(getApplicationContext(), phone, password1, code
                                        , lng, lat, cityName, areaName, new ActionCallbackListener<Void>() {
                                    @Override
                                    public void onSuccess(Void data){
                                        stopProgressDialog();
                                        Intent intent=new Intent();
                                        intent.putExtra("userName",phone);
                                        intent.putExtra("password",password1);
                                        // 1003 and the two extras let the calling screen fill in
                                        // its login form.
                                        setResult(1003,intent);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int errorEvent, String message) {
                                        stopProgressDialog();
                                        StringUtils.toast(getApplicationContext(),message);
                                    }
                                });
                            } else{
                                StringUtils.toast(getApplicationContext(),getString(R.string.DifferentPassword));
                            }
                        } else{
                            // An empty password field shows the same message as a mismatch.
                            StringUtils.toast(getApplicationContext(),getString(R.string.DifferentPassword));
                        }
                    }
                }

                break;
        }
    }

    /**
     * 第一步：输入手机号和验证码
     */
    private void initStep1(){
        linUserName.setVisibility(View.VISIBLE);
        etCode.setVisibility(View.VISIBLE);
        etPassword1.setVisibility(View.GONE);
        etPassword2.setVisibility(View.GONE);
        btnRegister.setText(getString(R.string.NextStep));
    }

    /**
     * 第二步：设置密码
     */
    private void initStep2(){
        linUserName.setVisibility(View.GONE);
        etCode.setVisibility(View.GONE);
        etPassword1.setVisibility(View.VISIBLE);
        etPassword2.setVisibility(View.VISIBLE);
        etPassword1.setText("");
        etPassword2.setText("");
        btnRegister.setText(getString(R.string.Complete));
    }

    /**
     * 获取注册验证码
     */
    private void getCode(){
        startProgressDialog(getString(R.string.SendingCode));
        userBill.getSecretKey(getApplicationContext(), new ActionCallbackListener<SecretKeyInfo>() {
            @Override
            public void onSuccess(SecretKeyInfo data){
                long current=System.currentTimeMillis();
                secretKeyInfo=data;
                // The same timestamp goes into the signature and into the request, so both must
                // use this one current value.
                String sign=getSmsSign(phone, secretKeyInfo.getSecretKey(), current);
                userBill.getCodeMessage(getApplicationContext(), phone, 1, current, sign
                        , 0, new ActionCallbackListener<Void>() {
                    @Override
                    public void onSuccess(Void data){
                        stopProgressDialog();
                        StringUtils.toast(getApplicationContext(),getString(R.string.SentCode));
                        countDownTimer.start();
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        stopProgressDialog();
                        StringUtils.toast(getApplicationContext(),message);
                    }
                });
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                stopProgressDialog();
                StringUtils.toast(getApplicationContext(),message);
            }
        });
    }

    private String getSmsSign(String phone, String secretKey, long time){
        String keyOne="";
        String keyTwo="";
        if (secretKey!=null){
            // keyOne is characters 14 to 23 and keyTwo 7 to 22, so they overlap; a key shorter
            // than 24 characters makes substring throw. A null key leaves both empty.
            keyOne=secretKey.substring(14, 24);
            keyTwo=secretKey.substring(7, 23);
        }
        // With a null key, phone 13800000000 and time 1000, the hashed text is
        // "13800000000ZS1000".
        return Md5Utils.toMD5(phone+keyOne+"ZS"+keyTwo+time);
    }

    /**
     * 显示进度条对话框
     */
    private void startProgressDialog(String message){
        if (progressDialog!=null){
            progressDialog=null;
        }
        progressDialog=new ProgressDialog(this,message);
    }

    /**
     * 关闭进度条对话框
     */
    private void stopProgressDialog(){
        // Ignores a missing or already dismissed dialog, so every callback can call this safely.
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
