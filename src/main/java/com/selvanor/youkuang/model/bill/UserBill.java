/*
 * Wraps the user endpoints as asynchronous one-shot calls. Each method starts from
 * getBaseApiParams and adds its own form fields. It then hands callApi the target URL, a TypeToken
 * for ApiResponse of the expected result, and a callback made by relay. relay is the shared bridge
 * that turns every raw ApiResponse into onSuccess or onFailure, so all methods report results the
 * same way. No state is kept between calls; the only shared values are the two base URL constants.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.MallUserBean;
import com.selvanor.youkuang.model.bo.MallUserTokenBean;
import com.selvanor.youkuang.model.bo.SecretKeyInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.selvanor.youkuang.utils.Md5Utils;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

/**
 * 用户：登录注册、短信验证码、资料、意见反馈、门锁绑定、商城用户
 */
public class UserBill extends BaseBill {
    /**
     * Base for the account, SMS, suggestion and lock endpoints. Paths are appended without a
     * leading slash, so the trailing slash here is required.
     */
    private static final String API = "https://api.example:9000/service-api/api/";
    /**
     * Base for the mall-user endpoints, joined to its paths the same way as API.
     */
    private static final String MALL_API = "https://api.example:9000/service-promotion-weixin/api/mallUser/";

    /**
     * 根据微信openid查询用户，未绑定时失败信息为"用户信息不存在"
     */
    public void queryUserToOpenId(Context context, String openid, ActionCallbackListener<UserInfo> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, false);
        data.addFormData("openId", openid);
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply can
        // be parsed as ApiResponse<UserInfo>. Every method below repeats this pattern with its own
        // result type.
        callApi(API + "user/query_by_openid", new TypeToken<ApiResponse<UserInfo>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 获取短信签名密钥
     */
    public void getSecretKey(Context context, ActionCallbackListener<SecretKeyInfo> listener) {
        // Sends only the base parameters. The returned key is the one the sign of getCodeMessage
        // is cut from, so it must be fetched before a code is sent.
        callApi(API + "sms/secret_key", new TypeToken<ApiResponse<SecretKeyInfo>>() {
        }.getType(), getBaseApiParams(context, false), relay(listener));
    }

    /**
     * 发送短信验证码
     *
     * @param type  1注册，3登录，4微信绑定手机
     * @param sign  MD5(手机号 + 密钥[14,24) + "ZS" + 密钥[7,23) + 时间戳)
     * @param voice 0短信
     */
    public void getCodeMessage(Context context, String mobile, int type, long timestamp, String sign, int voice, ActionCallbackListener<Void> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, false);
        data.addFormData("mobile", mobile);
        // type, timestamp and voice go out as numbers. The timestamp must be the same value that
        // was hashed into sign.
        data.addFormData("type", type);
        data.addFormData("timestamp", timestamp);
        data.addFormData("sign", sign);
        data.addFormData("voice", voice);
        callApi(API + "sms/send_code", new TypeToken<ApiResponse<Void>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 手机号登录，smsCode为短信验证码或登录密码
     */
    public void loginToMobile(Context context, String mobile, String imId, String guid, String smsCode, double lng, double lat,
                              String cityName, String areaName, String inviteCode, ActionCallbackListener<UserInfo> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, false);
        data.addFormData("mobile", mobile);
        data.addFormData("imId", imId);
        data.addFormData("guid", guid);
        // smsCode is sent unchanged, whether it holds a code or a password. Unlike register,
        // nothing is hashed here.
        data.addFormData("smsCode", smsCode);
        data.addFormData("lng", lng);
        data.addFormData("lat", lat);
        data.addFormData("cityName", cityName);
        data.addFormData("areaName", areaName);
        data.addFormData("inviteCode", inviteCode);
        callApi(API + "user/login_by_mobile", new TypeToken<ApiResponse<UserInfo>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 手机号注册，密码以MD5提交
     */
    public void register(Context context, String mobile, String password, String smsCode, double lng, double lat,
                         String cityName, String areaName, ActionCallbackListener<Void> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, false);
        data.addFormData("mobile", mobile);
        data.addFormData("password", Md5Utils.toMD5(password));
        data.addFormData("smsCode", smsCode);
        data.addFormData("lng", lng);
        data.addFormData("lat", lat);
        data.addFormData("cityName", cityName);
        data.addFormData("areaName", areaName);
        callApi(API + "user/regist", new TypeToken<ApiResponse<Void>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 修改昵称和头像，空串表示不修改
     */
    public void updateUserInfo(Context context, String name, String photo, ActionCallbackListener<Void> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, true);
        // A null or empty value leaves the key out of the form entirely. For example, an empty
        // name with a set photo sends only photo.
        if (name != null && !name.isEmpty()) {
            data.addFormData("name", name);
        }
        if (photo != null && !photo.isEmpty()) {
            data.addFormData("photo", photo);
        }
        // Unlike the other methods, this one posts to a full URL on a different host rather than
        // to API.
        callApi("https://api.portal.example:9000/service-youkuangjia-api/api/user/update_user", new TypeToken<ApiResponse<Void>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 意见反馈，images为逗号分隔的图片地址
     */
    public void addSuggest(Context context, String content, String phone, String images, ActionCallbackListener<Void> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, true);
        data.addFormData("content", content);
        data.addFormData("phone", phone);
        // images travels as a single string, so joining the addresses with commas is left to the
        // caller.
        data.addFormData("images", images);
        callApi(API + "suggest/add_suggest", new TypeToken<ApiResponse<Void>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 按序列号绑定门锁
     */
    public void addSingleLock(Context context, String hardEquiId, String name, String groupId,
                              ActionCallbackListener<HardAuthKey.HardInfoFamilyQueryVo> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, true);
        data.addFormData("hardEquiId", hardEquiId);
        data.addFormData("name", name);
        // On success the listener receives the newly bound device as a HardInfoFamilyQueryVo.
        data.addFormData("groupId", groupId);
        callApi(API + "hardInfo/familylock/add_single_lock", new TypeToken<ApiResponse<HardAuthKey.HardInfoFamilyQueryVo>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 获取商城用户token
     */
    public void queryMallUserToken(Context context, String mallUserId, String mallUserPwd, ActionCallbackListener<MallUserTokenBean> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, false);
        data.addFormData("mallUserId", mallUserId);
        // The mall password is sent as given, without the hashing that register applies.
        data.addFormData("mallUserPwd", mallUserPwd);
        callApi(MALL_API + "create_token", new TypeToken<ApiResponse<MallUserTokenBean>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 查询用户的商城账号及淘宝授权
     */
    public void queryMallUserInfo(Context context, int source, String userId, ActionCallbackListener<MallUserBean> listener) {
        AsyncHttpPostFormData data = getBaseApiParams(context, true);
        // source goes out as an int next to the userId whose mall account is queried.
        data.addFormData("source", source);
        data.addFormData("userId", userId);
        callApi(MALL_API + "query", new TypeToken<ApiResponse<MallUserBean>>() {
        }.getType(), data, relay(listener));
    }

    /**
     * 接口结果转给业务回调：code为0时onSuccess(data)，否则onFailure
     */
    @SuppressWarnings("unchecked")
    static <T> ApiCallbackListener<ApiResponse> relay(final ActionCallbackListener<T> listener) {
        // Returns a new lambda bound to this listener on each call. Code 0 is the only success:
        // code 0 with a null result still calls onSuccess(null). Any other code, positive or
        // negative, goes to onFailure with the server's code and message. The cast to T relies on
        // the TypeToken given to callApi matching T.
        return response -> {
            if (response.getCode() == 0) {
                listener.onSuccess((T) response.getResult());
            } else {
                listener.onFailure(response.getCode(), response.getMessage());
            }
        };
    }
}
