/*
 * Queries the latest app version through BaseBill.callApi, parses the reply as
 * ApiResponse<VersionInfo> and hands the result to the listener through UserBill.relay.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.VersionInfo;
import com.selvanor.youkuang.model.call.ApiResponse;

/**
 * 公共：版本更新
 */
public class CommonBill extends BaseBill {
    /**
     * 查询应用最新版本
     */
    public void queryVersion(Context context, ActionCallbackListener<VersionInfo> listener) {
        callApi("https://api.example:9000/service-api/api/appVersion/query_new", new TypeToken<ApiResponse<VersionInfo>>() {
        }.getType(), getBaseApiParams(context, false), UserBill.relay(listener));
    }
}
