/*
 * Builds the Alipay App-payment and authorization parameters, and runs the payment through the
 * SDK's PayTask on a pool thread. pay packs the business fields into biz_content JSON and sorts
 * the outer parameters by key. It URL-encodes them into one order string, then maps the returned
 * resultStatus to an int for the listener on the main thread.
 */
package com.selvanor.youkuang.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selvanor.youkuang.utils.NumberUtil;
import com.selvanor.youkuang.utils.ThreadPoolUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付与授权参数
 */
public class AliPay {
    /**
     * May be null, in which case pay skips the callback.
     */
    private final PayResultListener listener;

    public AliPay(PayResultListener listener) {
        this.listener = listener;
    }

    /**
     * 发起 App 支付，结果在主线程回调：0 成功，1 取消，2 处理中，其它为支付宝的状态码
     */
    public void pay(Activity activity, String subject, String body, String amount, String orderNo,
                    String notifyUrl, String sellerId, String appId) {
        // LinkedHashMap keeps the biz_content fields in insertion order in the JSON.
        Map<String, String> content = new LinkedHashMap<>();
        content.put("out_trade_no", orderNo);
        content.put("total_amount", amount);
        content.put("subject", subject);
        content.put("body", body);
        content.put("seller_id", sellerId);
        content.put("product_code", "QUICK_MSECURITY_PAY");
        // TreeMap makes buildOrderParam emit the parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("biz_content", new Gson().toJson(content));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", notifyUrl);
        params.put("sign_type", "RSA2");
        // Formatted from the device clock in its default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        String orderInfo = buildOrderParam(params, true);
        // Bound to the main looper, so the posted result runs on the UI thread whatever thread
        // called pay.
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtils.submit(() -> {
            // payV2 blocks until the payment screen is left, which is why it runs on the pool
            // thread and not the main thread.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result == null ? null : result.get("resultStatus");
            int code;
            if ("9000".equals(status)) {
                code = 0;
            } else if ("6001".equals(status)) {
                code = 1;
            } else if ("8000".equals(status)) {
                code = 2;
            } else {
                // Other statuses pass through as numbers, e.g. "4000" gives 4000. A null status,
                // or one that NumberUtil cannot parse, falls back to -1.
                code = NumberUtil.parseInt(status, -1);
            }
            main.post(() -> {
                if (listener != null) {
                    listener.payResultCallback(code);
                }
            });
        });
    }

    /**
     * 授权（获取 auth_code）参数
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId) {
        // The TreeMap yields its keys in sorted order. target_id is the current time in
        // milliseconds, so each call gives a different value.
        Map<String, String> map = new TreeMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", String.valueOf(System.currentTimeMillis()));
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", "RSA2");
        return map;
    }

    /**
     * 拼成 key=value&key=value，encode 时对取值做 UTF-8 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Null values become empty strings, e.g. {a=null, b="x y"} encodes to "a=&b=x+y".
            String value = e.getValue() == null ? "" : e.getValue();
            if (encode) {
                try {
                    // Only values are encoded; keys are appended as given.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * 支付结果
     */
    public interface PayResultListener {
        void payResultCallback(int resultStatus);
    }
}
