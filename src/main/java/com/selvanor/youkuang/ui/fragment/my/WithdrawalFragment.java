/*
 * Withdrawal screen: it shows the balance that can be drawn for the account type passed in the
 * arguments, lets the user pick WeChat or Alipay as the payout channel, binds either account when
 * it is not yet bound, and submits the withdrawal once a rewarded ad ends. initArgs must run
 * before onResume, because getMoney reads type and userInfo and also sets balanceType, which
 * submit later sends. Confirm and the two bind rows go through onViewClicked, where the
 * SingleClick aspect filters repeat taps before onViewClicked_aroundBody0 dispatches. WeChat
 * binding chains an EventBus code event into three requests. Alipay binding gets a server
 * signature, runs AuthTask on a worker thread and returns through mHandler.
 */
package com.selvanor.youkuang.ui.fragment.my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.event.IMessageEvent;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WeChatLoginInfo;
import com.selvanor.youkuang.model.bo.WeChatUserInfo;
import com.selvanor.youkuang.model.bo.WithdrawResVO;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.pay.alipay.AliPay;
import com.selvanor.youkuang.pay.alipay.AuthResult;
import com.selvanor.youkuang.pay.fragment.OrderPayResultFragment;
import com.selvanor.youkuang.ui.activitys.order.OrderPayResultActivity;
import com.selvanor.youkuang.ui.adv.ExpressAd;
import com.selvanor.youkuang.ui.adv.InterstitialAd;
import com.selvanor.youkuang.ui.adv.RewardAD;
import com.selvanor.youkuang.ui.adv.RewardADBean;
import com.selvanor.youkuang.utils.NumberUtil;
import com.selvanor.youkuang.utils.SystemUtil;
import com.selvanor.youkuang.utils.ThreadPoolUtils;
import com.selvanor.youkuang.utils.filter.MoneyInputFilter;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.net.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 提现Fragment
 **/
@Page(name = "提现")
public class WithdrawalFragment extends BaseFragment{

    /**
     * Caches the SingleClick annotation of onViewClicked. It is looked up by reflection on the
     * first click and reused for every later click.
     */
    private static Annotation singleClickAnnotation;
    /**
     * Static join point describing the execution of onViewClicked. It is built once in
     * initJoinPoints and shared by the JoinPoint made for each click.
     */
    private static JoinPoint.StaticPart onViewClickedStaticPart;

    @BindView(R.id.stv_name)
    SuperTextView stvName;
    @BindView(R.id.stv_ail_pay_number)
    SuperTextView stvAilPayNumber;
    @BindView(R.id.super_wei_pay_info)
    SuperTextView superWeiPayInfo;
    @BindView(R.id.super_ail_pay_info)
    SuperTextView superAilPayInfo;
    @BindView(R.id.super_cb_ail_pay)
    SuperTextView superCbAilPay;
    @BindView(R.id.super_wei_pay)
    SuperTextView superWeiPay;
    @BindView(R.id.et_money_value)
    EditText etMoneyValue;
    @BindView(R.id.tv_money_value)
    TextView tvMoneyValue;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.rl_banner_ad)
    RelativeLayout mRlBannerAd;
    private IntentFilter intentFilter;
    private boolean status;
    /**
     * Loading dialog shared by every request on this screen. It is created in initArgs, so no
     * request may start before that.
     */
    private IProgressLoader progressLoader;
    /**
     * Account kind parsed from the "type" argument. It stays 0 when the argument is empty, and
     * then getMoney matches no case.
     */
    private int type;
    /**
     * Cached user loaded in initArgs. The bind callbacks update it and save it back, so
     * tiXianPost's bind checks see the new flags without a reload.
     */
    private UserInfo userInfo;

    /**
     * Receives the Alipay AuthTask result that ailAuthV posts from a pool thread. It runs it on
     * the Looper of the thread that built the fragment, so bindAilPay and its view updates run
     * there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 17 is the what value that ailAuthV stamps on its message. Any other message is
            // ignored.
            if (message.what == 17){
                // message.obj is the map returned by AuthTask.authV2. AuthResult wraps it so its
                // status, result code and auth code can be read.
                AuthResult authResult = new AuthResult((Map<String, String>) message.obj, true);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    bindAilPay(authResult);
                }
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Reads and saves the locally cached UserInfo. Both initArgs and the bind callbacks use this
     * one instance.
     */
    private CacheManager cacheManager = new CacheManager();
    /**
     * 提现金额
     */
    private String money = "0";

    private final String TAG = "WithdrawalFr:";

    /**
     * 资产类型
     */
    private int balanceType;

    static {
        // Builds the static join point once at class load, before any click can reach
        // onViewClicked.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WithdrawalFragment.java", WithdrawalFragment.class);
        // Describes onViewClicked(View v), returning void, as a method-execution join point. Every
        // per-click JoinPoint made in onViewClicked refers back to it.
        onViewClickedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewClicked", "com.selvanor.youkuang.ui.fragment.my.WithdrawalFragment",
                        "android.view.View", "v", "", "void"), 264);
    }

    @Override
    protected int loadLayResId(){
        return R.layout.fragment_withdrawal;
    }

    @Override
    protected void buildConvertView(View view , Bundle savedInstanceState){

    }

    @Override
    protected void buildConvertData() {
        // Prepares an interstitial ad with a listener that ignores both callbacks, then loads the
        // banner ad into mRlBannerAd.
        InterstitialAd.getInstance().initADV(getActivity(), new InterstitialAd.PolymerizedADListener() {
            @Override
            public void endCallBack() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {

            }
        });
        ExpressAd.getInstance().initExpressAd(getActivity(), mRlBannerAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getMoney is recomputed on every resume and also sets balanceType, so the balance type
        // that is submitted always follows the current type.
        tvMoneyValue.setText("可提现金额: " + getMoney() + "元");
        // For type 4 the amount field is locked to the displayed value. getMoney has no case for
        // 4, so it returns whatever money last held, which is "0" on a fresh fragment.
        if (type == 4){
            etMoneyValue.setEnabled(false);
            etMoneyValue.setText(getMoney());
        }
        if (userInfo == null){

        }else {
            // A bound account shows its name and a bound label. An unbound row keeps the text from
            // its layout.
            if (userInfo.getWxBindTag() == 1){
                superWeiPayInfo.setRightString(userInfo.getWxName());
                superWeiPayInfo.setRightBottomString("已绑定");
            }
            if (userInfo.getAlipayBindTag() == 1){
                superAilPayInfo.setRightString(userInfo.getAlipayName());
                superAilPayInfo.setRightBottomString("已绑定");
            }
        }
    }

    @Override
    protected void buildListeners(){

    }


    @Override
    protected void initViews() {
        // The name row starts hidden. The WeChat click listener hides it again, and nothing here
        // makes it visible.
        stvName.setVisibility(View.GONE);
    }

    /**
     * Maps type to the server balance type and the matching UserInfo balance. For example, type 2
     * gives balanceType 30 and the promotion balance. Both fields are side effects, and
     * getWithdrawResVO reads balanceType later. A type with no case (0, 3, 4 or any other) leaves
     * both fields unchanged. userInfo must be non-null whenever type has a case.
     */
    private String getMoney(){
        switch (type){
            //余额
            case 1:
                balanceType = 20;
                money = userInfo.getTaskBalance();
                break;
            //佣金
            case 2:
                balanceType = 30;
                money = userInfo.getPromotionBalance();
                break;
            case 5:
                balanceType = 110;
                money = userInfo.getPartnerPromotionBalance();
                break;
            case 6:
                balanceType = 100;
                money = userInfo.getPartnerTaskBalance();
                break;
            case 7:
                balanceType = 120;
                money = userInfo.getDistributorTaskBalance();
                break;
        }
        // String concatenation turns a null balance into the text "null" instead of throwing.
        return money + "";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the lazy registration in weixinAuthV, so the fragment stops receiving WeChat
        // login events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the cached user, creates the loader and parses type. The arguments Bundle must be
     * present. A non-numeric type throws NumberFormatException, and an empty one leaves type at 0.
     */
    protected void initArgs() {
        super.initArgs();
        //用户信息
        userInfo = cacheManager.getUserInfo(getActivity());
        Bundle arguments = getArguments();
        String typeArg = arguments.getString("type");
        progressLoader = ProgressLoader.create(getContext());
        if (!ObjectUtils.isEmpty(typeArg)){
            type = Integer.parseInt(typeArg);
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // Tapping the WeChat row checks WeChat, unchecks Alipay and swaps which info row is
        // visible. The checkbox listeners below do the same when a box itself is toggled, so the
        // two channels stay mutually exclusive.
        superWeiPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superCbAilPay.setCheckBoxChecked(false);
                superWeiPay.setCheckBoxChecked(true);
                stvAilPayNumber.setVisibility(View.GONE);
                stvName.setVisibility(View.GONE);
                superWeiPayInfo.setVisibility(View.VISIBLE);
                superAilPayInfo.setVisibility(View.GONE);
            }
        });

        // Same swap for Alipay. Unlike the WeChat row, it leaves the visibility of the Alipay
        // number and name rows unchanged.
        superCbAilPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superWeiPay.setCheckBoxChecked(false);
                superCbAilPay.setCheckBoxChecked(true);
                superWeiPayInfo.setVisibility(View.GONE);
                superAilPayInfo.setVisibility(View.VISIBLE);
            }
        });

        superWeiPay.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecks are ignored. This includes the false that the other listener sets,
                // which stops the two listeners from toggling each other back and forth.
                if (!isChecked) return;
                superCbAilPay.setCheckBoxChecked(false);
                superWeiPay.setCheckBoxChecked(true);
                superWeiPayInfo.setVisibility(View.VISIBLE);
                superAilPayInfo.setVisibility(View.GONE);
            }
        });

        superCbAilPay.setCheckBoxCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) return;
                superWeiPay.setCheckBoxChecked(false);
                superCbAilPay.setCheckBoxChecked(true);
                superWeiPayInfo.setVisibility(View.GONE);
                superAilPayInfo.setVisibility(View.VISIBLE);
            }
        });
        // 输入过滤
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        // Limits the amount to 2 decimal places through MoneyInputFilter. setFilters replaces any
        // filters the layout had already set on the field.
        moneyInputFilter.setDecimalLength(2);
        InputFilter[] filters = {moneyInputFilter};
        etMoneyValue.setFilters(filters);
    }


    /**
     * Runs the click body, reached through WithdrawalFragment$AjcClosure1 only after the
     * SingleClick aspect decides to proceed. Views with ids not listed here do nothing.
     */
    static final void onViewClicked_aroundBody0(WithdrawalFragment fragment, View view, JoinPoint point) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                fragment.tiXianPost();
                break;
            case R.id.super_ail_pay_info:
                fragment.ailAuthV();
                break;
            case R.id.super_wei_pay_info:
                fragment.weixinAuthV();
                break;
        }
    }

    @OnClick({R.id.bt_confirm, R.id.super_ail_pay_info, R.id.super_wei_pay_info})
    @SingleClick
    protected void onViewClicked(View view) {
        // 点击经 SingleClick 切面处理，防止重复点击
        try {
            // Each click gets a fresh JoinPoint that carries this fragment as both this and
            // target, and the view as its argument.
            JoinPoint point = Factory.makeJP(onViewClickedStaticPart, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order matters: the closure's run reads state[0], state[1] and state[2] as the
            // fragment, the view and the join point.
            Object[] state = {this, view, point};
            ProceedingJoinPoint proceedingPoint = new WithdrawalFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = singleClickAnnotation;
            // Lazy reflective lookup. If two threads race, the lookup simply runs twice and the
            // later store wins.
            if (annotation == null) {
                annotation = WithdrawalFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The aspect decides whether this tap is a repeat. If it is not, the aspect proceeds
            // through the closure to onViewClicked_aroundBody0.
            aspect.aroundJoinPoint(proceedingPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // rethrow lets checked exceptions from the aspect or from reflection leave this method
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Rejects an amount that parses to 0 and checks that the checked channel is bound, then plays
     * a rewarded ad whose end callback submits the request. When neither box is checked, both bind
     * checks are skipped.
     */
    private void tiXianPost(){

        if (NumberUtil.parseDouble(etMoneyValue.getText().toString()) == 0){
            XToastUtils.error("请输入正确的金额");
            return;
        }

        if (superCbAilPay.getCheckBoxIsChecked()){
            if (userInfo.getAlipayBindTag() != 1){
                XToastUtils.error("请绑定支付宝再提现");
                return;
            }


        }
        if (superWeiPay.getCheckBoxIsChecked()){
            if (userInfo.getWxBindTag() != 1){
                XToastUtils.error("请绑微信再提现");
                return;
            }

        }

        // Ties the rewarded ad to this user and tags it with custom data carrying a tiXian type
        // and an empty id.
        RewardADBean rewardADBean = new RewardADBean();
        rewardADBean.setmUserId(userInfo.getUserId());
        rewardADBean.setmCustomData("{\"type\":\"tiXian\",\"id\":\"\"}");

        RewardAD.getInstance().initAD(getActivity(), rewardADBean, new RewardAD.PolymerizedADListener() {
            @Override
            public void endCallBack() {
                // The withdrawal is sent only once the ad's end callback fires, whatever
                // onRewardVerify reports.
                submit();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {

            }
        });
    }


    /**
     * Navigates with openPage and a bundle holding type 2, a fixed success text and a title. The
     * text is the same no matter which arguments are passed.
     */
    public void startOrderPayResultActivity(String message, boolean payStatus, double orderId){
        //跳转提现结果界面
        Intent intent = new Intent(getActivity(), OrderPayResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putString("pay_result","恭喜您，提现申请成功");
        bundle.putString("title","提现结果");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        this.openPage(OrderPayResultFragment.class, bundle);
    }


    /**
     * 提现申请
     */
    private void submit() {
        // Uses the amount as typed. balanceType comes from the most recent getMoney call made in
        // onResume.
        WithdrawResVO withdrawResVO = getWithdrawResVO(etMoneyValue.getText().toString());

        Gson gson = new Gson();
        // The serialized WithdrawResVO becomes the JSON body of the withdraw request.
        String res = gson.toJson(withdrawResVO);

        progressLoader.updateMessage("正在处理请稍后...");
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//taskWithdraw/user_withdraw")
                .upJson(res)
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<Void>(progressLoader) {
                    @Override
                    public void onSuccess(Void response) throws Throwable {
                        // Dismisses the loader, opens the result page and clears the amount field.
                        progressLoader.dismissLoading();
                        startOrderPayResultActivity("",true,0);
                        etMoneyValue.setText("");
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Code 555 shows the WeChat bind hint. Unlike other errors, this branch
                        // does not dismiss the loader itself.
                        if (e.getCode()==555){
                            XToastUtils.info("第一次微信提现，请先绑定微信号.");
                        }else{
                            XToastUtils.error(e.getDisplayMessage());
                            progressLoader.dismissLoading();
                        }
                    }
                });
    }

    /**
     * weixinAuthV registers for EventBus before calling this. That lets the fragment take the
     * login event that onEventMainThread turns into getAccessToken.
     */
    private void wechatLogin(IWXAPI mWxApi){
        boolean wxAppInstalled = isWeChatAppInstalled(getContext(), mWxApi);
        if (wxAppInstalled ){
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The request state is the current time in milliseconds, so it differs on each
            // attempt.
            req.state = String.valueOf(System.currentTimeMillis());
            mWxApi.sendReq(req); //发送授权请求，调起微信客户端
        }else{
            XToastUtils.error("请安装微信客户端再试");
        }
    }

    /**
     * A checked Alipay box gives drawType 2 with the Alipay app id. Anything else, including
     * neither box checked, is sent as WeChat drawType 1 with an empty Alipay identity and real
     * name.
     */
    private WithdrawResVO getWithdrawResVO(String money ) {
        WithdrawResVO withdrawResVO = new WithdrawResVO();
        withdrawResVO.setBalanceType(balanceType);
        withdrawResVO.setMoney(money);
        if (superCbAilPay.getCheckBoxIsChecked()){
            withdrawResVO.setDrawType(2);
            withdrawResVO.setAlipayAppId("YOUR_ALIPAY_APP_ID");
        }else {
            withdrawResVO.setWxAppId("YOUR_WX_APP_ID");
            //微信提现
            withdrawResVO.setDrawType(1);
            //支付宝账号
            withdrawResVO.setAlipayIdentity("");
            //姓名
            withdrawResVO.setRealName("");
        }

        return withdrawResVO;
    }

    /**
     * Delivered on the main thread. Only WeChat login events are used, and their message is the
     * code passed to getAccessToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEventVo vo){
        if (vo.getEventType() == IMessageEvent.EVENT_TYPE_WECHAT_LOGIN){
            getAccessToken(vo.getMessage());
        }
    }

    /**
     * First of three chained requests: the code is exchanged for an openid and access token, those
     * are used to fetch the WeChat profile, and the profile is used to bind. TreeMap sends the
     * parameters in key order.
     */
    private void getAccessToken(String code) {
        progressLoader.updateMessage("正在授权...");
        Map<String, Object> params = new TreeMap<>();
        params.put("wx_code",code);
        params.put("appId", 2071);
        params.put("wxAppId","YOUR_WX_APP_ID");
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//wxApi/sns/oauth2/access_token")
                .params(params)
                .execute(new TipProgressLoadingCallBack<WeChatLoginInfo>(progressLoader) {
                    @Override
                    public void onSuccess(WeChatLoginInfo weChatLoginInfo) throws Throwable {
                       // Passes the openid and token straight into the profile query without
                       // touching the loader.
                       queryWeChatUserInfo(weChatLoginInfo.getOpenid(),weChatLoginInfo.getAccess_token());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    private void queryWeChatUserInfo(String openId,String access_token){
        Map<String, Object> params = new TreeMap<>();
        params.put("wx_access_token",access_token);
        params.put("wx_openid",openId);
        progressLoader.updateMessage("正在查询微信用户信息.");
        params.put("appId", 2071);
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//wxApi/sns/userinfo")
                .params(params)
                .execute(new TipProgressLoadingCallBack<WeChatUserInfo>(progressLoader) {
                    @Override
                    public void onSuccess(WeChatUserInfo weChatUserInfo) throws Throwable {
                        bind(weChatUserInfo);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // This error path shows its own text, dismisses the loader and logs the
                        // display message both to stdout and to Logger.
                        XToastUtils.error("查询微信用户信息失败");
                        super.onError(e);
                        progressLoader.dismissLoading();
                        System.out.println("WithdrawalFr:_getAccessToken_error:" + e.getDisplayMessage());
                        Logger.e("WithdrawalFr:WXEntryActivity_getAccessToken_error:" + e.getDisplayMessage());

                    }
                });
    }

    /**
     * Sends the openid, nickname and avatar URL to bind. On success it marks WeChat bound in the
     * cached user and saves it, so tiXianPost's check passes, but the user must press confirm
     * again.
     */
    private void bind(WeChatUserInfo weChatUserInfo){
        Map<String, Object> params = new TreeMap<>();
        params.put("wxAppId","YOUR_WX_APP_ID");
        params.put("openId",weChatUserInfo.getOpenid());
        params.put("name",weChatUserInfo.getNickname());
        params.put("photo",weChatUserInfo.getHeadimgurl());
        progressLoader.updateMessage("开始绑定.");
        CustomPostRequest.post("https://server.example:9000/service-app-api/api//user/wx/bind_by_weixin")
                .params(params)
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<Void>(progressLoader) {
                    @Override
                    public void onSuccess(Void response) throws Throwable {
                        userInfo.setWxBindTag(1);
                        cacheManager.saveUserInfo(getContext(),userInfo);
                        XToastUtils.success("微信授权成功,请重新提现");
                        superWeiPayInfo.setRightBottomString("已绑定");
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }


    /**
     * Asks the SDK first, then falls back to scanning the installed packages for com.tencent.mm,
     * ignoring case. Returns false when the package list is null or has no match.
     */
    public static boolean isWeChatAppInstalled(Context context,IWXAPI api) {
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    String packageName = packages.get(i).packageName;
                    if (packageName.equalsIgnoreCase("com.tencent.mm")) return true;
                }
            }
        }
        return false;
    }

    /**
     * An already bound account only shows a message. Otherwise the isRegistered guard keeps repeat
     * taps from registering the same subscriber twice, which EventBus rejects.
     */
    private void weixinAuthV(){

        if (userInfo.getWxBindTag() == 1){
            XToastUtils.success("微信已经绑定");
        }else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            XToastUtils.info("第一次微信提现，请先绑定微信号.");
            String appId = "YOUR_WX_APP_ID";
            // IWXAPI 是第三方app和微信通信的openapi接口
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(getActivity(), appId, false);
            // 将应用的appId注册到微信
            mWxApi.registerApp(appId);
            wechatLogin(mWxApi);
        }
    }

    /**
     * Alipay binding builds the auth info string, asks the server to sign it, URL-encodes the sign
     * and appends it. It then runs AuthTask.authV2 on a pool thread, and mHandler carries the
     * result back.
     */
    public void ailAuthV() {
        if (userInfo.getAlipayBindTag() == 1){
            XToastUtils.success("支付宝已经绑定");
        }else {
            String pid = "YOUR_ALIPAY_PID";
            String appId = "YOUR_ALIPAY_APP_ID";

            String info = AliPay.buildOrderParam(AliPay.buildAuthInfoMap(pid,appId),false);

            //服务器预签名
            Map<String, Object> params = new TreeMap<>();
            // The sign request carries the app version, the fixed app id, the Alipay app id and
            // the unsigned content to be signed.
            params.put("appVersion", SystemUtil.getVersionName(getActivity()));
            params.put("appId",2071);
            params.put("alipayAppId", "YOUR_ALIPAY_APP_ID");
            params.put("content", info);

            CustomPostRequest.post("https://server.example:9000/service-pay-api/api/onlinePay/alipay_querysign")
                    .keepJson(true)
                    .params(params).execute(new NoTipCallBack<String>() {

                @Override
                public void onSuccess(String response) throws Throwable {
                    // Only code 0 with a non-empty data.sign goes on. Other codes show the server
                    // message, or a default text when there is none. JSON errors are only printed.
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        int code = jsonobject.getInt("code");

                        if (code == 0){
                            JSONObject dataObj = JSONUtils.getJSONObject(jsonobject, "data", null);
                            String sign = JSONUtils.getString(dataObj, "sign", "");
                            if (ObjectUtils.isEmpty(sign)){
                                XToastUtils.error("未查询到签名");
                                return;
                            }
                            try {
                                // If encoding throws, the sign is appended unencoded.
                                sign = URLEncoder.encode(sign, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // For example, info "a=1&b=2" with sign "x" gives "a=1&b=2&sign=x".
                            final String authInfo = info + "&sign=" + sign;

                            //在子线程中开启Task
                            ThreadPoolUtils.submit(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> result = new AuthTask(getActivity()).authV2(authInfo, true);

                                    Message msg = new Message();
                                    // This what value matches the check in mHandler.
                                    msg.what = 17;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            });
                        }else {
                            XToastUtils.error(JSONUtils.getString(jsonobject, "message", "操作错误"));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            });


        }
    }

    /**
     * Called from mHandler after a successful status. Sends the auth code, copies the server's
     * bind flag, name and photo into the cached user, saves it and updates the Alipay row.
     */
    private void bindAilPay(AuthResult authResult) {
        progressLoader.updateMessage("开始绑定.");

        String authCode = authResult.getAuthCode();

        Map<String, Object> params = new TreeMap<>();
        params.put("alipayAppId","YOUR_ALIPAY_APP_ID");
        params.put("auth_code",authCode);
        CustomPostRequest.post("https://server.example:9000/service-app-api/api/user/alipay/bind_by_alipay")
                .params(params)
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<UserInfo>(progressLoader) {
                    @Override
                    public void onSuccess(UserInfo user) throws Throwable {
                        userInfo.setAlipayBindTag(user.getAlipayBindTag());
                        userInfo.setAlipayName(user.getAlipayName());
                        userInfo.setAlipayPhoto(user.getAlipayPhoto());
                        cacheManager.saveUserInfo(getContext(),userInfo);
                        XToastUtils.success("支付宝绑定成功");
                        superAilPayInfo.setRightString(userInfo.getAlipayName());
                        superAilPayInfo.setRightBottomString("已绑定");
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                    }
                });
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave a method that does
     * not declare it. The RuntimeException return type only exists so callers can write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
