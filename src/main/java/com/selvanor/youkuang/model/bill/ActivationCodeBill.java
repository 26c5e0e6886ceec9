/*
 * Wraps the card-key and VIP endpoints. Each method builds form parameters from BaseBill, adds its
 * own fields, and hands them to callApi with a Gson type that says how to parse the reply. In the
 * ApiCallbackListener, code 0 goes to the caller's onSuccess and any other code goes to onFailure
 * with the server's code and message. Building parameters with login set waits on a token fetch,
 * so these methods block the calling thread until that fetch finishes.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WxOrderInfo;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 卡密
 */
public class ActivationCodeBill extends BaseBill {
    /**
     * 查询卡密列表
     */
    public void queryList(final Context context,int start,int limit,final ActionCallbackListener<List<ActivationCodeInfo.ActivationCodeBo>> listener){
        String url = "https://api.portal.example:9000/service-promotion-weixin/api/gkVipProduct/list";
        // Passing true makes BaseBill attach the token, which waits on its background token fetch
        // before returning.
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        data.addFormData("start",start);
        // getApiPublicParams already adds appOfficeId with this same value, so this call adds it a
        // second time.
        data.addFormData("appOfficeId","819231696481210368");
        data.addFormData("limit",limit);
        // The anonymous TypeToken keeps the generic argument at runtime, so the reply's result is
        // parsed as ActivationCodeInfo; the cast below depends on this.
        Type type = new TypeToken<ApiResponse<ActivationCodeInfo>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                ActivationCodeInfo result = (ActivationCodeInfo) callback.getResult();
                if (callback.getCode() == 0){
                    // Only the inner list is passed on, so the caller gets none of the other
                    // fields of ActivationCodeInfo.
                    listener.onSuccess(result.getList());
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }




    /**
     * 获取当前登录用户信息
     */
    public void queryCurrentUser(final Context context,final ActionCallbackListener<UserInfo> listener){

        String url = "https://api.portal.example:9000/service-youkuangjia-api/api/user/query_user";
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        Type type = new TypeToken<ApiResponse<UserInfo>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    UserInfo result = (UserInfo) callback.getResult();
                    // The user is cached before the listener runs, so code in onSuccess that reads
                    // the cache sees this result.
                    cacheManager.saveUserInfo(context,result);
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }

    /**
     * 激活卡密
     */
    public void buy(final Context context,String cdKey,String targetUserMobile,final ActionCallbackListener<String> listener){

        String url = "https://api.portal.example:9000/service-youkuangjia-api/api/ykjVipRechargeCard/recharge";
        AsyncHttpPostFormData data = getApiPublicParams(context,true);
        data.addFormData("cdKey",cdKey);
        data.addFormData("targetUserMobile",targetUserMobile);
        // The raw ApiResponse type parses no typed result, so success is reported with a fixed
        // message instead.
        Type type = new TypeToken<ApiResponse>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    listener.onSuccess("激活成功");
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }

    /**
     * 微信支付下单
     */
    public void createOrder(final Context context, String productId, final ActionCallbackListener<WxOrderInfo> listener){

        String url = "https://api.portal.example:9000/service-promotion-weixin/api/gkVipOrder/add";
        AsyncHttpPostFormData data = getApiPublicParams(context,true);
        data.addFormData("productId",productId);
        Type type = new TypeToken<ApiResponse<WxOrderInfo>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    // The cast matches the WxOrderInfo argument given to the TypeToken above.
                    WxOrderInfo result = (WxOrderInfo) callback.getResult();
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }


}
