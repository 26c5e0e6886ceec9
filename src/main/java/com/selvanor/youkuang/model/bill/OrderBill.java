/*
 * Order payment-status query. It builds BaseBill's base form with the flag set to true, adds the
 * order id as "id" and posts it through callApi, and the ApiResponse<OrderInfo> reply reaches the
 * listener through UserBill.relay.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.OrderInfo;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

/**
 * 订单
 */
public class OrderBill extends BaseBill {
    /**
     * 查询订单支付状态
     */
    public void query(Context context, String orderId, ActionCallbackListener<OrderInfo> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, true);
        data.addFormData("id", orderId);
        callApi("https://api.example:9000/service-api/api/onlinePay/query_order", new TypeToken<ApiResponse<OrderInfo>>() {
        }.getType(), data, UserBill.relay(listener));
    }
}
