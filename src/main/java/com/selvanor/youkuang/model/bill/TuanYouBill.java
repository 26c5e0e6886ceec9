/*
 * Asks the server for the fuel-service authorization code of a mobile number. It builds the base
 * form, adds the mobile, posts it, and passes the String result to the listener through
 * UserBill.relay.
 */
package com.selvanor.youkuang.model.bill;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.xuexiang.xutil.XUtil;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

/**
 * 团油（加油）
 */
public class TuanYouBill extends BaseBill {
    /**
     * 获取手机号对应的团油授权码
     */
    public void getTuanYouCode(String mobile, ActionCallbackListener<String> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(XUtil.getContext(), true);
        data.addFormData("mobile", mobile);
        // UserBill.relay is package-private and static, so this class has to stay in the same
        // package to use it.
        callApi("https://api.example:9000/service-api/api/tuanYou/query_auth_code", new TypeToken<ApiResponse<String>>() {
        }.getType(), data, UserBill.relay(listener));
    }
}
