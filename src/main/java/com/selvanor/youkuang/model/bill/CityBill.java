/*
 * Keeps the user's location and chosen communities, and queries city data. Community choices are
 * read and written through CityShared, and the location through this class's own
 * AMapLocationCache. The hot city list goes through callApi like the other bills. The city queries
 * build parameters without login, so no token is attached and no token fetch blocks the caller.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.cache.CityShared;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.zskj.sdk.data.cache.AMapLocationCache;
import com.zskj.sdk.data.cache.LocationInfo;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import java.lang.reflect.Type;

public class CityBill extends BaseBill {

    private CityShared cityShared = new CityShared();
    /**
     * This private field hides the package-level locationCache that BaseBill declares, so
     * getLocationInfo reads through a second cache instance.
     */
    private AMapLocationCache locationCache = new AMapLocationCache();

    /**
     * 获取用户定位信息
     */
    public LocationInfo getLocationInfo(final Context context){
        return locationCache.getLocationInfo(context);
    }

    /**
     * 存储当前选择的社区信息
     */
    public void saveCommunity(Context context, CommunityInfo.CommunityInfoBo communityInfoBo){
        // The selected community and the joined community go through separate CityShared methods,
        // so callers must use the matching getter.
        cityShared.saveCommunity(context,communityInfoBo);
    }
    /**
     * 获取当前选择的社区信息
     */
    public CommunityInfo.CommunityInfoBo getCommunity(Context context){
        return cityShared.getCommunity(context);
    }

    /**
     * 存储用户加入的社区信息
     */
    public void saveMyCommunity(Context context, CommunityInfo.CommunityInfoBo communityInfoBo){
        cityShared.saveMyCommunity(context,communityInfoBo);
    }

    /**
     * 获取用户加入的社区信息
     */
    public CommunityInfo.CommunityInfoBo getMyCommunity(Context context){
        return cityShared.getMyCommunity(context);
    }

    /**
     * 查询热点城市
     */
    public void queryHotCityList(final Context context, final ActionCallbackListener<CityInfo> listener){
        String url = "https://api.portal.example:9000/service-api/api//api/area/query_hot.json";
        // false skips the token, but the location fields are still sent, so the hot-list request
        // carries city data from the cache or the defaults.
        AsyncHttpPostFormData data = getBaseApiParams(context,false);
        Type type = new TypeToken<ApiResponse<CityInfo>>(){}.getType();
        callApi(url, type, data, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse callback) {
                // The result is read before the code check, but it is passed on only when the code
                // is 0.
                CityInfo result = (CityInfo) callback.getResult();
                if (callback.getCode() == 0){
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(callback.getCode(),callback.getMessage());
                }
            }
        });
    }

    /**
     * 查询城市详情
     */
    public void queryCityDetails(final Context context, String detailedAddress, double lat, double lng, final ActionCallbackListener<CityInfo> listener){
        AsyncHttpPostFormData data = getBaseApiParams(context,false);
        data.addFormData("cityName",detailedAddress);
        data.addFormData("lat",lat);
        data.addFormData("lng",lng);

    }


}
