/*
 * Shared base for the request classes. It builds the common form parameters every call sends,
 * attaches a login token when asked, and forwards requests to ApiCall. getApiPublicParams adds app
 * and location fields. For login calls it then adds any cached valid token and runs
 * getSynchronizationToken, which blocks until a background token task releases a latch and then
 * adds a token or an error marker. getObjectToMap turns an object's own fields into a map.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.selvanor.youkuang.config.IConfig;
import com.selvanor.youkuang.config.IErrorCode;
import com.selvanor.youkuang.model.bill.thread.SynchronizationGetTokenThread;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.call.ApiCall;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.selvanor.youkuang.utils.CheckTokenUtil;
import com.zskj.sdk.data.cache.AMapLocationCache;
import com.zskj.sdk.data.cache.LocationInfo;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.utils.SystemUtil;
import com.zskj.sdk.utils.ThreadPoolUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 基础业务类
 */
public class BaseBill implements IConfig,IErrorCode {
    /**
     * Each bill instance owns its own ApiCall and CacheManager, and subclasses reach both
     * directly.
     */
    public ApiCall apiCall = new ApiCall();
    public CacheManager cacheManager = new CacheManager();
    private static final String signKey = "SIGN_KEY_PLACEHOLDER";
    private long signTime;

    AMapLocationCache locationCache = new AMapLocationCache();

    public long getSignTime(){
        return signTime;
    }

    public void callApi(String url, Type type, AsyncHttpPostFormData postParams, ApiCallbackListener<ApiResponse> listener){
        // Plain delegation, so every subclass request goes through this one ApiCall.
        apiCall.callApi(url,type,postParams,listener);
    }

    /**
     * 基础参数，前台展示接口参数
     */
    public AsyncHttpPostFormData getApiPublicParams(Context context,boolean isLogin){
        AsyncHttpPostFormData asyncHttpPostFormData = new AsyncHttpPostFormData();
        asyncHttpPostFormData.addFormData("appVersion", SystemUtil.getVersionName(context));
        asyncHttpPostFormData.addFormData("appId", 2071);
        asyncHttpPostFormData.addFormData("appOfficeId", "819231696481210368");
        LocationInfo locationInfo = locationCache.getLocationInfo(context);
        // Coordinates are sent only when a cached location with a city exists. Otherwise a fixed
        // default city and district are sent, and lng and lat are left out.
        if (locationInfo != null && locationInfo.getCity() != null){
            asyncHttpPostFormData.addFormData("lng", locationInfo.getLongitude());
            asyncHttpPostFormData.addFormData("lat", locationInfo.getLatitude());
            asyncHttpPostFormData.addFormData("cityName", locationInfo.getCity());
            asyncHttpPostFormData.addFormData("areaName", locationInfo.getDistrict());
        } else {
            asyncHttpPostFormData.addFormData("cityName", "重庆市");
            asyncHttpPostFormData.addFormData("areaName", "渝中区");
        }

        if (isLogin){
            TokenInfo tokenInfo = cacheManager.getTokenInfo(context);
            // A cached token is added only if it is still effective. The synchronous fetch below
            // runs either way and appends its own token entry.
            if (CheckTokenUtil.tokenIsEffective(tokenInfo)){
                asyncHttpPostFormData.addFormData("token", tokenInfo.getToken());
            }
            getSynchronizationToken(context,asyncHttpPostFormData);
        }

        return asyncHttpPostFormData;
    }

    /**
     * 基础参数
     */
    public AsyncHttpPostFormData getBaseApiParams(Context context,boolean isLogin){
        // Adds nothing of its own, so both entry points produce the same parameters.
        return getApiPublicParams(context,isLogin);
    }

    /**
     * 同步获取token，等待获取线程完成后写入参数
     */
    private void getSynchronizationToken(final Context context, final AsyncHttpPostFormData asyncHttpPostFormData) {
        // A latch of one holds this thread until the submitted token task counts it down; if the
        // task never does, await never returns.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Runnable task = new SynchronizationGetTokenThread(context,cacheManager,countDownLatch);
        ThreadPoolUtils.submit(task);
        try {
            countDownLatch.await();
            TokenInfo tokenInfo = cacheManager.getTokenInfo(context);
            if (CheckTokenUtil.tokenIsEffective(tokenInfo)){
                asyncHttpPostFormData.addFormData("token", tokenInfo.getToken());
            } else {
                // When no effective token is cached after the wait, a marker value is sent in
                // place of a token.
                asyncHttpPostFormData.addFormData("token", "getTokenInterfaceError");
            }
        } catch (InterruptedException e) {
            // On interrupt this step adds no token, and catching the exception leaves the thread's
            // interrupt status cleared.
            e.printStackTrace();
        }
    }


    /**
     *  将实体类本类声明的字段转为Map集合，值为null的字段不放入
     * @param obj
     * @return
     */
    public Map<String,Object> getObjectToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        // getDeclaredFields covers only fields declared on the runtime class, not inherited ones,
        // and it includes static fields. For an object with a = "x" and b = null, the map is
        // {a=x}.
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            String name = field.getName();
            Object value = null;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (value != null){
                map.put(name,value);
            }
        }

        return map;
    }



}
