/*
 * Builds a WeChat PayReq and sends it through the IWXAPI. initPrepay checks that the app is
 * installed, registers the app id and fills the request fields. It signs the six fields with
 * sign() using the merchant key and returns the result of sendReq. The five-argument overload
 * falls back to the class constants when the merchant id or key is empty.
 */
package com.selvanor.youkuang.pay.wxpay;

import com.selvanor.youkuang.utils.Md5Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付：用订单号作预支付单，签名后拉起微信，结果由 WXPayEntryActivity 广播
 */
public class WeChatPayMain {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    public static final String MCH_KEY = "YOUR_WECHAT_MCH_KEY";

    protected final IWXAPI api;
    /**
     * Used only in extData; until setCallBackUrl is called it is null and appears as
     * "notify_url=null".
     */
    private String callBackUrl;

    public WeChatPayMain(IWXAPI api) {
        this.api = api;
    }

    /**
     * 支付结果通知地址
     */
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    /**
     * 用默认商户支付，totalFen 单位为分
     */
    public boolean initPrepay(String body, String totalFen, String orderNo) {
        return initPrepay(body, totalFen, orderNo, MCH_ID, MCH_KEY);
    }

    /**
     * 指定商户号与密钥支付；未装微信或请求未发出时返回 false
     */
    public boolean initPrepay(String body, String totalFen, String orderNo, String mchId, String mchKey) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.toast("请先安装微信");
            return false;
        }
        // Registration is repeated on every payment, before the request is sent.
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = isEmpty(mchId) ? MCH_ID : mchId;
        req.prepayId = orderNo;
        // 32 hex characters, new for each request.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = "body=" + body + "&total_fee=" + totalFen + "&notify_url=" + callBackUrl;
        // The TreeMap gives the key order that sign() relies on. extData is not part of the
        // signature.
        Map<String, String> signParams = new TreeMap<>();
        signParams.put("appid", req.appId);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("package", req.packageValue);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("timestamp", req.timeStamp);
        req.sign = sign(signParams, isEmpty(mchKey) ? MCH_KEY : mchKey);
        return api.sendReq(req);
    }

    /**
     * 按键名排序拼接后加 key=商户密钥，MD5 大写
     */
    static String sign(Map<String, String> sortedParams, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            // Each pair ends in &, so "key=" follows directly. For example, {a=1,b=2} with key k
            // signs "a=1&b=2&key=k".
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return Md5Utils.toMD5(sb.append("key=").append(key).toString()).toUpperCase();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
