/*
 * Fetches the home page layout configuration for a given appOfficeId and passes the parsed list of
 * HomeLayoutInfo entries to the caller, using the same form building and callApi flow as the other
 * bills.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.HomeLayoutInfo;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import java.util.List;

/**
 * 首页布局配置
 */
public class HomeLayoutConfigBill extends BaseBill {

    public void queryLayoutConfig(Context context,String appOfficeId, final ActionCallbackListener<List<HomeLayoutInfo>> listener){
        // The true flag matches the listing calls in GoodsBill; appOfficeId is added without an
        // empty check.
        AsyncHttpPostFormData postFormData = getBaseApiParams(context,true);
        postFormData.addFormData("appOfficeId" ,appOfficeId);
        super.callApi("https://api.example:9000/service-promotion-weixin/api/XMallIndexConfig/list",
                new TypeToken<ApiResponse<List<HomeLayoutInfo>>>(){}.getType(),postFormData,
                new ApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onCallback(ApiResponse data) {
                        // This unchecked cast runs before the code is checked, and on failure the
                        // value is unused.
                        List<HomeLayoutInfo> result = (List<HomeLayoutInfo>) data.getResult();
                        if(data.getCode() == 0) {
                            listener.onSuccess(result);
                        } else {
                            // Every non-zero server code reaches the listener as 1, so only the
                            // message carries the server's detail.
                            listener.onFailure(1, data.getMessage());
                        }
                    }
                });
    }
}
