/*
 * Lists, adds, updates and deletes the user's saved addresses through the address endpoints. Each
 * call builds login parameters from BaseBill, which blocks while the token is fetched. It then
 * appends its own fields and lets callApi parse the reply into the type named by its TypeToken.
 * Code 0 calls onSuccess and any other code calls onFailure with the server's code and message.
 * The write calls carry no data on success, so they report null.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import java.lang.reflect.Type;

/**
 * 地址
 */
public class AddressBill extends BaseBill {

    /**
     * 查询地址列表
     */
    public void queryAddressList(final Context context, int start, int limit, final ActionCallbackListener<AddressInfo> listener){
        String url = "https://api.portal.example:9000/service-api/api/userAddress/query_list";
        // start and limit are sent as given with no check, so the paging rules rest with the
        // caller and the server.
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        data.addFormData("start",start);
        data.addFormData("limit",limit);
        Type type = new TypeToken<ApiResponse<AddressInfo>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                // The result is read before the code check, but it is handed on only when the code
                // is 0.
                AddressInfo result = (AddressInfo) callback.getResult();
                if (callback.getCode() == 0){
                    // The whole AddressInfo is passed on rather than an inner list, so callers
                    // unwrap it themselves.
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }

    /**
     * 新增地址
     */
    public void addAddress(final Context context, String sysAreaId, String address, String name, String mobile, final ActionCallbackListener<Void> listener){
        String url = "https://api.portal.example:9000/service-api/api/userAddress/add_address";
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        // All four fields are sent as given; nothing here checks for null or empty values.
        data.addFormData("sysAreaId",sysAreaId);
        data.addFormData("address",address);
        data.addFormData("name",name);
        data.addFormData("mobile",mobile);
        Type type = new TypeToken<ApiResponse<Void>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    // Void as the TypeToken argument means no payload is expected, so success
                    // passes null.
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }

    /**
     * 修改地址
     */
    public void updateAddress(final Context context, String id, String sysAreaId, String address, String name, String mobile, final ActionCallbackListener<Void> listener){
        String url = "https://api.portal.example:9000/service-api/api/userAddress/update_address";
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        // Update sends the same fields as add, plus the id that picks which saved address to
        // change.
        data.addFormData("id",id);
        data.addFormData("sysAreaId",sysAreaId);
        data.addFormData("address",address);
        data.addFormData("name",name);
        data.addFormData("mobile",mobile);
        Type type = new TypeToken<ApiResponse<Void>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }
    /**
     * 删除地址
     */
    public void deleteAddress(final Context context, String id, final ActionCallbackListener<Void> listener){
        String url = "https://api.portal.example:9000/service-api/api/userAddress/delete_address";
        AsyncHttpPostFormData data = getBaseApiParams(context,true);
        // Only the id is needed to delete; as with add and update, the listener still gets null on
        // success.
        data.addFormData("id",id);
        Type type = new TypeToken<ApiResponse<Void>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                if (callback.getCode() == 0){
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }




}
