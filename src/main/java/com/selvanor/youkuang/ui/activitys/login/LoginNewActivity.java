/*
 * Drives the WeChat sign-in screen. Tapping the WeChat button registers this screen on EventBus
 * and sends an authorization request through the WeChat SDK. The code that comes back in a
 * MessageEventVo is exchanged with the backend for an openid and access token. The openid then
 * looks up an account: a match is cached, keeping any locally stored mobile number, and opens
 * MainFragmentActivity; no match fetches the WeChat profile, saves its avatar URL and opens
 * WeChatBindAct. Phone login and binding both use request code 999, and any result for it closes
 * this screen.
 */
package com.selvanor.youkuang.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.event.IMessageEvent;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WeChatLoginInfo;
import com.selvanor.youkuang.model.bo.WeChatUserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.common.dialog.ProgressDialog;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.ImageViewUtil;
import com.zskj.sdk.utils.ToastUtils;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginNewActivity extends BaseActivity {
    private ProgressDialog progressDialog;





    /**
     * Static, so the SDK handle created in buildData is shared by every instance of this screen
     * and outlives each of them.
     */
    private static IWXAPI iwxapi;
    private RadiusImageView appLogo;
    private RoundButton wechatLogin;
    private TextView phongLoginTv;
    private CacheManager cacheManager;
    private UserBill userBill;
    /**
     * Set only when the token exchange returns an openid; queryWeChatUserInfo reads its token and
     * openid, so it can run only after that success.
     */
    private WeChatLoginInfo weChatLoginInfo;
    private UserInfo userInfo;

    /**
     * Avatar URL saved by queryWeChatUserInfo during an earlier login that reached binding; an
     * empty value falls back to the launcher icon.
     */
    private String headimgurl;

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_new_login;
    }

    @Override
    protected void buildConvertView() {
        setTitle("",R.drawable.img_login_out,R.id.tv_title);
        appLogo=findViewById(R.id.appLogo);
        wechatLogin=findViewById(R.id.wechatLogin);
        phongLoginTv=findViewById(R.id.phongLoginTv);
        cacheManager=new CacheManager(getApplicationContext());

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only on the first WeChat tap, so this may unregister a subscriber
        // that was never registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void buildListeners() {
        wechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weiChatLogin();
            }
        });

        phongLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(LoginNewActivity.this,LoginActivity.class);
                // 999 is shared with WeChatBindAct; onActivityResult closes this screen for any
                // result code on it, including a cancel.
                startActivityForResult(intent,999);
            }
        });
    }

    @Override
    protected void buildData() {
        userBill=new UserBill();
        userInfo=cacheManager.getUserInfo(this);
        // The same app id is registered here and sent as wxAppId in getAccessToken, so the two
        // must stay equal.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        headimgurl =SPUtils.getSharedPreferences("youKuang.sharedPreferences")
                .getString("headimgurl","");
        if (!ObjectUtils.isEmpty(headimgurl)){
            ImageViewUtil.loadImage(this,headimgurl,appLogo);
        }else {
            appLogo.setImageResource(R.mipmap.ic_launcher);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==999){
            finish();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventVo event) {
        // Only WeChat login events are handled, and their message is the authorization code. The
        // button, disabled when the request went out, is enabled again before the exchange starts.
        if (event.getEventType()==IMessageEvent.EVENT_TYPE_WECHAT_LOGIN){
            wechatLogin.setEnabled(true);
            getAccessToken(event.getMessage());
        }
    }

    /**
     * 使用客户端微信登录
     */
    private void weiChatLogin(){
        // Registering here rather than at creation means the screen listens only after a login has
        // started; the isRegistered guard makes repeated taps harmless.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (!NetworkUtils.isHaveInternet()){
            XToastUtils.error("网络异常,请检查网络是否开启");
            return;
        }
        // Without the WeChat client the request cannot be delivered, so the button stays enabled
        // and only a toast is shown.
        if (Utils.isWeChatAppInstalled(this,iwxapi)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";//获取用户信息
            //发起请求
            iwxapi.sendReq(req);
            // Disabled to block duplicate requests until onEventMainThread receives the result.
            wechatLogin.setEnabled(false);
        }else {
            XToastUtils.error("请安装微信客户端再试");
        }
    }

    /**
     * 获取AccessToken
     */
    private void getAccessToken(String wxCode){





        showProgressDialog("正在获取信息,请稍后...");
        // TreeMap sends the parameters in key order, here appId, wxAppId, then wx_code.
        Map<String,Object> map = new TreeMap<>();
        map.put("wx_code",wxCode);
        map.put("appId", 2071);
        map.put("wxAppId","YOUR_WX_APP_ID");

        CustomPostRequest.post("https://api.example:9000/service-app-api/api//wxApi/sns/oauth2/access_token")
                .params(map)
                .execute(new NoTipCallBack<WeChatLoginInfo>() {
                    @Override
                    public void onSuccess(WeChatLoginInfo weChatLoginInfo) throws Throwable {
                        // A null body or an empty openid ends the chain with only the dialog
                        // closed and no message shown.
                        if (weChatLoginInfo!=null&&!ObjectUtils.isEmpty(weChatLoginInfo.getOpenid())){
                            LoginNewActivity.this.weChatLoginInfo=weChatLoginInfo;
                            queryUserToOpenId(weChatLoginInfo.getOpenid());
                        }else {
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
     * 根据OPENID查询用户
     */
    private void queryUserToOpenId(String openid){
        userBill.queryUserToOpenId(this, openid, new ActionCallbackListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {

                // A non-null user means the openid is already linked to an account, so no binding
                // is needed.
                if (data!=null){
                    dismissProgressDialog();
                    //保留本地缓存中已有的手机号

                    UserInfo localUserInfo=cacheManager.getUserInfo(LoginNewActivity.this);


                    // The server record replaces the cache, so a mobile number already held
                    // locally is copied into both phone and mobile to keep it.
                    if (localUserInfo!=null&&!ObjectUtils.isEmpty(localUserInfo.getMobile())){
                        data.setPhone(localUserInfo.getMobile());
                        data.setMobile(localUserInfo.getMobile());
                    }

                    cacheManager.saveUserInfo(getApplicationContext(),data);


                    startActivity(MainFragmentActivity.class);
                    finish();
                }else {
                    queryWeChatUserInfo();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {

                // The backend's not-found message is matched exactly and treated like a null
                // result, leading to binding; any other failure stops with a toast.
                if (message.equals("用户信息不存在")){
                    queryWeChatUserInfo();
                }else {
                    dismissProgressDialog();
                    ToastUtils.show(LoginNewActivity.this,message);
                }

            }
        });
    }

    /**
     * 查询微信用户的信息
     */
    private void queryWeChatUserInfo(){
        Map<String,Object> map=new TreeMap<>();
        // Reads the token and openid stored in getAccessToken's success branch.
        map.put("wx_access_token",weChatLoginInfo.getAccess_token());
        map.put("wx_openid",weChatLoginInfo.getOpenid());
        CustomPostRequest.post("https://api.example:9000/service-app-api/api//wxApi/sns/userinfo")
                .params(map)
                .execute(new NoTipCallBack<WeChatUserInfo>() {
                    @Override
                    public void onSuccess(WeChatUserInfo weChatUserInfo) throws Throwable {
                        if (weChatUserInfo!=null){
                            String headerImage=weChatUserInfo.getHeadimgurl();
                            // Only a non-empty avatar overwrites the stored one; commit writes
                            // synchronously before the bind screen opens.
                            if (!ObjectUtils.isEmpty(headerImage)){
                                SPUtils.getSharedPreferences("youKuang.sharedPreferences")
                                        .edit()
                                        .putString("headimgurl",headerImage)
                                        .commit();
                            }

                            dismissProgressDialog();
                            Bundle bundle=new Bundle();
                            // The whole WeChat profile goes to WeChatBindAct as a Serializable
                            // extra under the key "data".
                            bundle.putSerializable("data",weChatUserInfo);
                            Intent intent=new Intent(LoginNewActivity.this,WeChatBindAct.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent,999);
                        }else {
                            dismissProgressDialog();
                            XToastUtils.error("未获取到微信用户信息");
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissProgressDialog();
                        super.onError(e);
                        XToastUtils.error("操作失败：获取微信信息失败,"+e.getCode());
                    }
                });
    }



    /**
     * 显示进度条对话框
     */
    private void showProgressDialog(String message) {
        // A dialog still on screen is dismissed before the reference is replaced, so only one is
        // held at a time.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this,message);
    }

    /**
     * 关闭进度条对话框
     */
    private void dismissProgressDialog(){
        // The isShowing check makes repeated calls on the same chain, such as an error after
        // dismissal, do nothing.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }





}
