/*
 * Runs one in-app payment requested from a web page. The constructor subscribes to the WeChat
 * result broadcast. pay() picks a server endpoint from the bean's name and posts an order request.
 * The returned OnlinePayVO is stored and handed to the Alipay or WeChat path chosen by payType.
 * Both result paths lead to payComplete(), which opens OrderPayResultFragment with the stored
 * order and finishes the hosting activity; onlinePayVO is the state shared between order creation
 * and result handling.
 */
package com.selvanor.youkuang.pay.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.OnlinePayVO;
import com.selvanor.youkuang.pay.alipay.AliPay;
import com.selvanor.youkuang.pay.fragment.OrderPayResultFragment;
import com.selvanor.youkuang.pay.wxpay.WeChatPayMain;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.zskj.sdk.utils.NumberUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Implements AliPay.PayResultListener so that the AliPay object created in payToALi reports its
 * status back through payResultCallback on this instance.
 */
public class JsPay implements AliPay.PayResultListener {

    /**
     * The two payType values; the dispatch after order creation does nothing for any other value.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    /**
     * Sent to the server with every Alipay order request.
     */
    private static final String ALI_APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * Sent with every WeChat order request and also used to create the IWXAPI in weixinPay.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private final String TAG = "JsPayActivity";
    private JsPayBean jsPayBean;
    /**
     * Set at the start of pay(), so pay() must run before any request callback dismisses it.
     */
    private IProgressLoader progressLoader;
    private int payType;
    /**
     * Supplies the context for broadcasts and the WeChat API, the activity for Alipay, and
     * navigation to the result page.
     */
    private XPageWebViewFragment webViewFragment;
    /**
     * 微信支付回调广播
     */
    private BroadcastReceiver payWeiXinBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Must match the action added in onStart; other local broadcasts reaching this
            // receiver are ignored.
            if ("youkuang.wechat.pay".equals(intent.getAction())) {
                // Unregisters first, so this instance handles at most one WeChat result.
                onDestroy();
                // A missing extra yields -1, which falls through to the failure branch rather than
                // success.
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    payComplete();
                } else if (errCode == -2) {
                    XToastUtils.info("您取消了支付");
                } else {
                    // With isSuccess false this only shows an error toast; the amount argument is
                    // not read.
                    startOrderPayResultActivity("支付失败", false, 0D);
                }
            }
        }
    };
    /**
     * Starts as an empty object so payComplete can test its order id without a null check; each
     * successful order response replaces it.
     */
    private OnlinePayVO onlinePayVO = new OnlinePayVO();

    public JsPay(JsPayBean jsPayBean, XPageWebViewFragment webViewFragment, int payType) {
        this.jsPayBean = jsPayBean;
        this.payType = payType;
        this.webViewFragment = webViewFragment;
        // Registration happens once per instance; the result handlers release it through
        // onDestroy.
        onStart();
    }

    public void pay() {
        progressLoader = webViewFragment.getProgressLoader();
        int position;
        // Switching on a String throws NullPointerException if the name is null, so the bean must
        // carry a name.
        switch (jsPayBean.getName()) {
            case "buySilverCard":
                position = 0;
                break;
            case "becomeGoldenVIP":
                position = 1;
                break;
            case "buyYkjPartner":
                position = 2;
                break;
            case "goStorePay":
                position = 3;
                break;
            default:
                position = -1;
                break;
        }
        // Both VIP names share createOrder; an unrecognised name leaves position at -1 and nothing
        // happens, with no message to the user.
        switch (position) {
            case 0:
            case 1:
                createOrder();
                break;
            case 2:
                createYkjPartnerOrder();
                break;
            case 3:
                createStorePay();
                break;
            default:
                break;
        }
    }


    /**
     * Pays an existing service-station order: unlike the other two requests, the parameters go as
     * a JSON body rather than form params.
     */
    private void createStorePay() {
        String url;
        if (payType == PAY_TYPE_WECHAT) {
            url = "https://server.payapp.example:9000/service-app-api/api/ykjServiceStationOfflineOrder/wxa/pre_buy";
        } else {
            url = "https://server.payapp.example:9000/service-app-api/api/ykjServiceStationOfflineOrder/alipay/pre_pay";
        }
        // TreeMap keeps keys in sorted order, so Gson writes them alphabetically.
        Map<String, Object> payParams = new TreeMap<>();
        if (payType == PAY_TYPE_ALI) {
            payParams.put("alipayAppId", ALI_APP_ID);
        } else {
            payParams.put("wxAppId", WX_APP_ID);
        }
        // For store payment the bean's product id carries the order id.
        payParams.put("orderId", jsPayBean.getProductId());

        CustomPostRequest.post(url)
                .upJson(new Gson().toJson(payParams))
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<OnlinePayVO>(progressLoader) {
                    @Override
                    public void onSuccess(OnlinePayVO onlinePayVo) {
                        // Dismissed before validation so the loader closes on every outcome,
                        // including the early return below.
                        progressLoader.dismissLoading();
                        onlinePayVO = onlinePayVo;
                        // Both the amount and the order id are needed by either payment SDK call;
                        // without them the flow stops here and no SDK is launched.
                        if (ObjectUtils.isEmpty(onlinePayVO.getPayMoney()) || ObjectUtils.isEmpty(onlinePayVO.getOrderId())) {
                            Log.e(TAG, "创建订单失败,参数错误:" + onlinePayVo.toString());
                            XToastUtils.error("创建订单失败");
                            return;
                        }
                        //支付
                        switch (payType) {
                            case PAY_TYPE_ALI:
                                payToALi();
                                break;
                            case PAY_TYPE_WECHAT:
                                // Concatenation turns the numeric amount into text for weixinPay,
                                // which converts it from yuan to fen before building the prepay
                                // request.
                                weixinPay("" + onlinePayVO.getPayMoney(), onlinePayVO.getWx_callback_url(), onlinePayVO.getOrderId(), onlinePayVO.getWx_mchid(), onlinePayVO.getWx_mchkey());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Shows the server's display message and then closes the loader; no
                        // payment is attempted.
                        XToastUtils.error(e.getDisplayMessage());
                        progressLoader.dismissLoading();
                    }
                });
    }

    /**
     * Buys a partner membership for the given mobile number, sent as form params with no product
     * id.
     */
    private void createYkjPartnerOrder() {
        String url;
        if (payType == PAY_TYPE_WECHAT) {
            url = "https://server.payapp.example:9000/service-app-api/api/ykjPartner/wxa/pre_buy";
        } else {
            url = "https://server.payapp.example:9000/service-app-api/api/ykjPartner/alipay/pre_buy";
        }
        Map<String, Object> payParams = new TreeMap<>();
        if (payType == PAY_TYPE_ALI) {
            payParams.put("alipayAppId", ALI_APP_ID);
        } else {
            payParams.put("wxAppId", WX_APP_ID);
        }
        payParams.put("targetUserMobile", jsPayBean.getTargetUserMobile());

        CustomPostRequest.post(url)
                .params(payParams)
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<OnlinePayVO>(progressLoader) {
                    @Override
                    public void onSuccess(OnlinePayVO onlinePayVo) {
                        progressLoader.dismissLoading();
                        // Same validation and payment dispatch as the store-payment success
                        // handler.
                        onlinePayVO = onlinePayVo;
                        if (ObjectUtils.isEmpty(onlinePayVO.getPayMoney()) || ObjectUtils.isEmpty(onlinePayVO.getOrderId())) {
                            Log.e(TAG, "创建订单失败,参数错误:" + onlinePayVo.toString());
                            XToastUtils.error("创建订单失败");
                            return;
                        }
                        //支付
                        switch (payType) {
                            case PAY_TYPE_ALI:
                                payToALi();
                                break;
                            case PAY_TYPE_WECHAT:
                                weixinPay("" + onlinePayVO.getPayMoney(), onlinePayVO.getWx_callback_url(), onlinePayVO.getOrderId(), onlinePayVO.getWx_mchid(), onlinePayVO.getWx_mchkey());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                        progressLoader.dismissLoading();
                    }
                });
    }

    /**
     * Creates a VIP product order; the endpoint depends on both the bean's name and payType.
     */
    private void createOrder() {
        String url = getUrl();
        // getUrl returns an empty string for any name other than the two VIP names.
        if (ObjectUtils.isEmpty(url)) {
            XToastUtils.error("支付失败，支付类型错误");
            return;
        }
        Map<String, Object> payParams = new TreeMap<>();
        if (payType == PAY_TYPE_ALI) {
            payParams.put("alipayAppId", ALI_APP_ID);
        } else {
            payParams.put("wxAppId", WX_APP_ID);
        }
        payParams.put("targetUserMobile", jsPayBean.getTargetUserMobile());
        // The product id selects which VIP product is bought, alongside the target user's mobile.
        payParams.put("productId", jsPayBean.getProductId());
        CustomPostRequest
                .post(url)
                .params(payParams)
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<OnlinePayVO>(progressLoader) {
                    @Override
                    public void onSuccess(OnlinePayVO onlinePayVo) {
                        progressLoader.dismissLoading();
                        onlinePayVO = onlinePayVo;
                        if (ObjectUtils.isEmpty(onlinePayVO.getPayMoney()) || ObjectUtils.isEmpty(onlinePayVO.getOrderId())) {
                            Log.e(TAG, "创建订单失败,参数错误:" + onlinePayVo.toString());
                            XToastUtils.error("创建订单失败");
                            return;
                        }
                        //支付
                        switch (payType) {
                            case PAY_TYPE_ALI:
                                payToALi();
                                break;
                            case PAY_TYPE_WECHAT:
                                weixinPay("" + onlinePayVO.getPayMoney(), onlinePayVO.getWx_callback_url(), onlinePayVO.getOrderId(), onlinePayVO.getWx_mchid(), onlinePayVO.getWx_mchkey());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        XToastUtils.error(e.getDisplayMessage());
                        progressLoader.dismissLoading();
                    }
                });
    }

    /**
     * Only the two VIP names map to a URL; any other name returns "", which createOrder treats as
     * an error.
     */
    private String getUrl() {
        String url = "";
        switch (jsPayBean.getName()) {
            case "becomeGoldenVIP":
            case "buySilverCard":
                if (payType == PAY_TYPE_WECHAT) {
                    url = "https://server.payapp.example:9000/service-app-api/api/ykjVipProduct/wxa/pre_buy";
                } else {
                    url = "https://server.payapp.example:9000/service-app-api/api/ykjVipProduct/alipay/pre_buy";
                }
                break;
            default:
                break;
        }
        return url;
    }


    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receiver.
     */
    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("youkuang.wechat.pay");
        LocalBroadcastManager.getInstance(webViewFragment.getContext()).registerReceiver(payWeiXinBroadcastReceiver, filter);
    }

    /**
     * 取消订阅
     */
    public void onDestroy() {
        // Called from both result handlers and from payComplete, so it runs whenever a payment
        // finishes or fails.
        LocalBroadcastManager.getInstance(webViewFragment.getContext()).unregisterReceiver(payWeiXinBroadcastReceiver);
    }

    /**
     * 微信支付
     */
    public void weixinPay(String money, String callBackUrl, String orderNo, String mchId, String mchKey) {
        // A fresh IWXAPI is built per payment with WX_APP_ID and the fragment's context.
        IWXAPI api = WXAPIFactory.createWXAPI(webViewFragment.getContext(), WX_APP_ID, false);
        WeChatPayMain main = new WeChatPayMain(api);
        //转换单位
        String pricePoints = NumberUtil.yuanTofen(money);
        //设置回调地址
        main.setCallBackUrl(callBackUrl);
        System.out.println("JsPayActivityonSuccess_weixinPay:" + api + ",pricePoints:" + pricePoints);
        // The goods name serves as the order description and the amount is in fen; the outcome
        // arrives later through the local broadcast handled above.
        main.initPrepay(jsPayBean.getGoodsName(), pricePoints, orderNo, mchId, mchKey);
    }

    /**
     * 失败时提示信息，成功时完成支付
     */
    public void startOrderPayResultActivity(String msg, boolean isSuccess, double money) {
        if (!isSuccess) {
            XToastUtils.error(msg);
            return;
        }
        payComplete();
    }


    /**
     * Reads every value from onlinePayVO, so it must run only after an order response has been
     * stored.
     */
    private void payToALi() {
        try {
            String payAmount = "" + onlinePayVO.getPayMoney();
            String orderNo = onlinePayVO.getOrderId();
            String notifyUrl = onlinePayVO.getAlipay_callback_url();
            String sellerId = onlinePayVO.getAlipay_seller_id();
            String appId = onlinePayVO.getAlipay_appid();
            // The goods name fills two arguments; the result comes back through payResultCallback.
            new AliPay(this).pay(webViewFragment.getActivity(), jsPayBean.getGoodsName(), jsPayBean.getGoodsName(), payAmount, orderNo,
                    notifyUrl, sellerId, appId);
        } catch (Exception e) {
            // Any exception is only printed, so the user sees no message if Alipay cannot be
            // started.
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付结果回调
     */
    @Override
    public void payResultCallback(int resultStatus) {
        // Statuses 0 and 2 both count as paid, 1 as cancelled, and any other value shows a failure
        // toast with the code appended, e.g. status 4 shows "支付失败4".
        onDestroy();
        switch (resultStatus) {
            case 0:
            case 2:
                payComplete();
                break;
            case 1:
                XToastUtils.info("您取消了支付");
                break;
            default:
                startOrderPayResultActivity("支付失败" + resultStatus, false, 0D);
                break;
        }
    }

    /**
     * 支付完成，打开支付结果页
     */
    private void payComplete() {
        // Returns quietly if the fragment or its activity is gone, so no result page opens after
        // the screen has been torn down.
        if (webViewFragment == null) {
            Logger.e("jsPay_payComplete:webViewFragment is null");
            return;
        }
        Logger.e("jsPay_payComplete:" + webViewFragment + ",activity:" + webViewFragment.getActivity());
        if (webViewFragment.getActivity() == null) {
            return;
        }
        // Without an order id the result page would have no order to show, so the flow stops.
        if (ObjectUtils.isEmpty(onlinePayVO.getOrderId())) {
            Log.e(TAG, "orderPaysimple=orderId is null");
            return;
        }
        Bundle bundle = new Bundle();
        // The whole order response travels to the result page as a Serializable.
        bundle.putSerializable("data", onlinePayVO);
        bundle.putBoolean("payStatus", true);
        bundle.putInt("type", 5);
        // Lets the result page know which web action started the payment.
        bundle.putString("jsPayKey", jsPayBean.getName());
        // Unregisters before navigating so no later broadcast can trigger a second result page.
        onDestroy();
        webViewFragment.openNewPage(OrderPayResultFragment.class, bundle);
        // Finishes the web page's activity after opening the result page, so going back does not
        // return to the payment page.
        webViewFragment.getActivity().finish();
    }

}
