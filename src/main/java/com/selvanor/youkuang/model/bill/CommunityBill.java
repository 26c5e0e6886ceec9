/*
 * Sends form-encoded POST requests to the community service backend and turns each reply into a
 * success or failure call on the caller's listener. Every method follows one path: start from
 * getBaseApiParams, add its own fields, build a TypeToken for ApiResponse of the expected payload,
 * then hand all three to callApi with an anonymous callback. The callback treats code 0 as
 * success. Any other code goes to onFailure with the server's code and message. No method returns
 * a value, and apart from apiCall the methods share no state, so they may be called in any order.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.ButtonBo;
import com.selvanor.youkuang.model.bo.CommunityBean;
import com.selvanor.youkuang.model.bo.CommunityHouseCost;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.CostBillsBo;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.model.bo.FaceCostInfo;
import com.selvanor.youkuang.model.bo.HardWare;
import com.selvanor.youkuang.model.bo.Notice;
import com.selvanor.youkuang.model.bo.PayCommunityInfo;
import com.selvanor.youkuang.model.bo.PropertyCostBean;
import com.selvanor.youkuang.model.bo.PropertyPayInfo;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.model.bo.RoundService;
import com.selvanor.youkuang.model.call.ApiCall;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.selvanor.youkuang.utils.Md5Utils;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Holds the community, member face, room and fee requests. getBaseApiParams, callApi and
 * getSignTime are called unqualified and are not declared here, so they come from BaseBill. Every
 * public method is fire-and-forget: it builds one request and returns at once, and the outcome
 * reaches the caller only through the ActionCallbackListener it was given.
 */
public class CommunityBill extends BaseBill {
    /**
     * Created once per CommunityBill and never reassigned. Only checkSuportABCPay uses it. All
     * other methods pass a parse Type to the inherited callApi, so changing this field affects
     * that one method alone.
     */
    private ApiCall apiCall = new ApiCall();

    /**
     * 小区列表
     *
     * @param context  上下文
     * @param city     城市
     * @param area     区
     * @param listener 回调
     */
    public void queryList(final Context context, String city, String area, final ActionCallbackListener<CommunityInfo> listener) {
        // Same URL as pay_queryCommunityList. This variant adds a fixed limit and parses the reply
        // as CommunityInfo rather than PayCommunityInfo.
        final String apiName = "https://api.service.example:9000/service-api/api/communityInfo/query_all_list";
        // The anonymous TypeToken subclass keeps the generic argument at runtime, which
        // ApiResponse.class alone would lose to erasure. The payload type given here must match
        // the cast in the callback, or that cast fails with a ClassCastException.
        Type type = new TypeToken<ApiResponse<CommunityInfo>>() {
        }.getType();

        // Base parameters are fetched first so the fields below land in the same form. The boolean
        // is false for this listing and true for calls such as queryMyList. Keep it matched to the
        // endpoint when copying this pattern.
        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("city", city);
        // The area field is optional. When StringUtils.isEmpty reports it empty, the field is left
        // out instead of being sent blank, so the filter rests on city alone. The city field is
        // always added, whatever its value.
        if (!StringUtils.isEmpty(area)) {
            params.addFormData("area", area);
        }
        // The page size is fixed at 10 and no start field is sent, so callers of this method
        // cannot page further.
        params.addFormData("limit", 10);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                // The result is cast before the code is checked. On a failing code that value is
                // simply dropped, and only the code and message reach the listener.
                CommunityInfo communityInfo = (CommunityInfo) response.getResult();
                // Code 0 is the single success value used throughout this class. Every other code,
                // positive or negative, goes to onFailure unchanged.
                if (response.getCode() == 0) {
                    listener.onSuccess(communityInfo);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 我的小区
     *
     * @param context  上下文
     * @param listener 回调
     */
    public void queryMyList(final Context context, final ActionCallbackListener<CommunityInfo> listener) {
        // Same URL as pay_queryMyCommunityList. This method adds querySource and parses into
        // CommunityInfo, while the other sends only the base parameters and parses into
        // PayCommunityInfo.
        final String apiName = "https://api.service.example:9000/service-api/api/communityInfo/query_my_list";
        Type type = new TypeToken<ApiResponse<CommunityInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        // querySource is the only field this call adds beyond the base parameters, and it is
        // always the constant 2.
        params.addFormData("querySource", 2);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                CommunityInfo communityInfo = (CommunityInfo) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(communityInfo);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 小区头像列表
     *
     * @param context     上下文
     * @param communityId 小区id
     * @param listener    回调
     */
    public void queryUserHeadList(final Context context, String communityId, final ActionCallbackListener<Face> listener) {
        // Shares its URL with the paged overload below. This one fixes the paging window instead
        // of taking it from the caller.
        final String apiName = "https://api.service.example:9000/service-api/api/communityMember/query_list";
        Type type = new TypeToken<ApiResponse<Face>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);

        // When communityId is empty the field is omitted, so the request carries only the base
        // parameters and the fixed paging fields.
        if (!StringUtils.isEmpty(communityId)) {
            params.addFormData("communityId", communityId);
        }

        // A start of 0 with a limit of 999 asks for the whole member list in one request. Use the
        // overload below when paging or a queryType filter is needed.
        params.addFormData("start", 0);
        params.addFormData("limit", 999);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                Face face = (Face) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(face);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 头像列表，带起始位置
     *
     * @param context     上下文
     * @param communityId 小区id
     * @param start       起始位置
     * @param limit       当前显示条目
     * @param queryType   2:未分配列表 缺省查询所有
     * @param listener    回调
     */
    public void queryUserHeadList(final Context context, String communityId, int start, int limit, int queryType, final ActionCallbackListener<Face> listener) {
        // Same URL as the short overload. Here start, limit and queryType all come from the
        // caller.
        final String apiName = "https://api.service.example:9000/service-api/api/communityMember/query_list";
        Type type = new TypeToken<ApiResponse<Face>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);

        if (!StringUtils.isEmpty(communityId)) {
            params.addFormData("communityId", communityId);
        }
        params.addFormData("start", start);
        // queryType is always posted, even as 0, so callers of this overload cannot omit it the
        // way the short overload does. Pass the value the Javadoc lists for the wanted filter.
        params.addFormData("queryType", queryType);
        params.addFormData("limit", limit);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                Face face = (Face) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(face);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 硬件列表
     *
     * @param context     上下文
     * @param communityId 小区id
     * @param listener    回调
     */
    public void queryHardList(final Context context, String communityId, final ActionCallbackListener<HardWare> listener) {
        // Fetches the hardware list for one community. Apart from the base parameters, communityId
        // is its only field, and it is sent only when not empty.
        final String apiName = "https://api.service.example:9000/service-api/api/community/communityPostion/query_all_hard_list";
        Type type = new TypeToken<ApiResponse<HardWare>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);

        // With an empty communityId the request carries nothing beyond the base parameters.
        if (!StringUtils.isEmpty(communityId)) {
            params.addFormData("communityId", communityId);
        }
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                HardWare hardWare = (HardWare) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(hardWare);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 周边服务列表
     *
     * @param context     上下文
     * @param communityId 小区id
     * @param listener    回调
     */
    public void queryRroundServiceList(final Context context, String communityId, final ActionCallbackListener<RoundService> listener) {
        // Nearby-service listing, requested with false base parameters like the other public
        // listings.
        final String apiName = "https://api.service.example:9000/service-api/api/advCommunityAround/query_list";
        Type type = new TypeToken<ApiResponse<RoundService>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        // The limit is fixed at 100 and no start field is sent, so one call returns at most that
        // window and callers cannot page.
        params.addFormData("limit", 100);
        if (!StringUtils.isEmpty(communityId)) {
            params.addFormData("communityId", communityId);
        }
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                RoundService roundService = (RoundService) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(roundService);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 小区通知列表
     *
     * @param context     上下文
     * @param start       起始位置
     * @param limit       当前显示条目
     * @param communityId 小区id
     * @param listener    回调
     */
    public void queryNoticeList(final Context context, int start, int limit, String communityId, final ActionCallbackListener<Notice> listener) {
        // Paged notice list. Unlike most methods here, communityId is posted even when empty,
        // because no isEmpty guard wraps it.
        final String apiName = "https://api.service.example:9000/service-api/api/communityNotice/query_list";
        Type type = new TypeToken<ApiResponse<Notice>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("start", start);
        params.addFormData("limit", limit);
        // The field is added unconditionally. A null or empty id is passed straight to
        // addFormData.
        params.addFormData("communityId", communityId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                Notice notice = (Notice) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(notice);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 小区按钮列表
     *
     * @param context  上下文
     * @param start    起始位置
     * @param limit    当前显示条目
     * @param listener 回调
     */
    public void queryCommunityButtonList(final Context context, int start, int limit, final ActionCallbackListener<ButtonBo> listener) {
        // Paged button list. It is not tied to a community, since no community id is sent, only
        // start and limit.
        final String apiName = "https://api.service.example:9000/service-api/api/advMobileRightInfo/query_list";
        Type type = new TypeToken<ApiResponse<ButtonBo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("start", start);
        params.addFormData("limit", limit);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                ButtonBo bo = (ButtonBo) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(bo);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 小区按钮签到
     *
     * @param context  上下文
     * @param id       id
     * @param listener 回调
     */
    public void getButtonSign(final Context context, String id, final ActionCallbackListener<Void> listener) {
        final String apiName = "https://api.service.example:9000/service-api/api/proxy/agentWaitActRight/sign";
        Type type = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        // The id is the only field added to the base parameters, which use true here.
        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                response.getCode();
            }
        });
    }

    /**
     * 查看费用
     *
     * @param context     上下文
     * @param start       起始位置
     * @param limit       当前显示条目
     * @param hasGive     1:已经付费
     * @param communityId 小区id
     * @param listener    回调
     */
    public void queryCommunityHouseCostList(final Context context, int start, int limit, int hasGive, String communityId, final ActionCallbackListener<CommunityHouseCost> listener) {
        // Paged cost list for the current member. All four fields are sent on every call,
        // including communityId when it is empty.
        final String apiName = "https://api.service.example:9000/service-api/api/community/communityHouseCost/query_my_cost_list";
        Type type = new TypeToken<ApiResponse<CommunityHouseCost>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("start", start);
        params.addFormData("limit", limit);
        // hasGive is posted as given. Per the Javadoc, 1 selects the paid entries.
        params.addFormData("hasGive", hasGive);
        params.addFormData("communityId", communityId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                CommunityHouseCost communityHouseCost = (CommunityHouseCost) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(communityHouseCost);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 添加用户头像
     *
     * @param context      上下文
     * @param source       1:手动添加
     * @param communityId  小区id
     * @param type         0: 访客 1: 家庭成员
     * @param subType      房主 非房主（1:房主 2:租客 3:长住）
     * @param name         姓名
     * @param mobile       电话
     * @param image        头像
     * @param expireTime   过期时间
     * @param houseIds     房间id
     * @param listener     回调
     */
    public void addFace(final Context context, int source, String communityId, int type, int subType, String name, String mobile, String image, long expireTime, String houseIds, final ActionCallbackListener<Void> listener) {
        // Adds one member face record and reports only success or failure, so onSuccess always
        // receives null.
        final String apiName = "https://api.service.example:9000/service-api/api/communityMember/add_member";
        // This is named responseType because the int parameter already takes the name type and is
        // posted as its own form field below.
        Type responseType = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        // source, communityId, type, subType and name are always sent. Only mobile and houseIds
        // are dropped when empty.
        params.addFormData("source", source);
        params.addFormData("communityId", communityId);
        params.addFormData("type", type);
        params.addFormData("subType", subType);
        params.addFormData("name", name);
        if (!StringUtils.isEmpty(mobile)) {
            params.addFormData("mobile", mobile);
        }
        // In this method image is sent even when empty, whereas updateFace leaves it out in that
        // case.
        params.addFormData("image", image);
        // expireTime is a primitive long and is always posted, so there is no way to send "no
        // value" from here.
        params.addFormData("expireTime", expireTime);
        // houseIds is passed as a single string. Its inner format is left to the caller, and this
        // method only checks that it is not empty.
        if (!StringUtils.isEmpty(houseIds)) {
            params.addFormData("houseIds", houseIds);
        }
        callApi(apiName, responseType, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                // The payload type is Void, so success carries no data and the listener gets null.
                if (response.getCode() == 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 修改用户头像
     *
     * @param context      上下文
     * @param id           id
     * @param type         0: 访客 1: 家庭成员
     * @param subType      房主 非房主（1:房主 2:租客 3:长住）
     * @param name         姓名
     * @param mobile       电话
     * @param image        头像
     * @param expireTime   过期时间
     * @param houseIds     房间id
     * @param listener     回调
     */
    public void updateFace(final Context context, String id, int type, int subType, String name, String mobile, String image, long expireTime, String houseIds, final ActionCallbackListener<Void> listener) {
        // Updates an existing member, identified by id. Unlike addFace it sends no source or
        // communityId.
        final String apiName = "https://api.service.example:9000/service-api/api/communityMember/update_member";
        Type responseType = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        params.addFormData("type", type);
        params.addFormData("subType", subType);
        params.addFormData("name", name);
        // mobile, image and houseIds are each omitted when empty. type, subType, name and
        // expireTime are always posted.
        if (!StringUtils.isEmpty(mobile)) {
            params.addFormData("mobile", mobile);
        }
        if (!StringUtils.isEmpty(image)) {
            params.addFormData("image", image);
        }
        params.addFormData("expireTime", expireTime);
        if (!StringUtils.isEmpty(houseIds)) {
            params.addFormData("houseIds", houseIds);
        }
        callApi(apiName, responseType, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 删除头像
     *
     * @param context      上下文
     * @param id           id
     * @param listener     回调
     */
    public void delHead(final Context context, String id, final ActionCallbackListener<Void> listener) {
        // Removes a member through the communityMember endpoint. deleteFamilyInfo below uses a
        // different endpoint, communityUserFamily/remove_family, even though both take a single
        // id.
        final String apiName = "https://api.service.example:9000/service-api/api/communityMember/remove_member";
        Type type = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 小区详情
     *
     * @param context      上下文
     * @param id           小区id
     * @param listener     回调
     */
    public void queryCommunityDetails(final Context context, String id, final ActionCallbackListener<CommunityInfo.CommunityInfoBo> listener) {
        // Same URL as queryCommunityDetail. The only difference is the parse target,
        // CommunityInfo.CommunityInfoBo here versus CommunityBean there. Pick the method whose
        // type the screen consumes.
        final String apiName = "https://api.service.example:9000/service-api/api/communityInfo/query";
        Type type = new TypeToken<ApiResponse<CommunityInfo.CommunityInfoBo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    // The cast happens only after the code check, so a failing reply never
                    // triggers a cast.
                    listener.onSuccess((CommunityInfo.CommunityInfoBo) response.getResult());
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 根据社区ID获取社区信息详情
     *
     * @param context      上下文
     * @param id           小区id
     * @param listener     回调
     */
    public void queryCommunityDetail(final Context context, String id, final ActionCallbackListener<CommunityBean> listener) {
        // Posts the same id field to the same URL as queryCommunityDetails, but deserializes the
        // result as CommunityBean.
        final String apiName = "https://api.service.example:9000/service-api/api/communityInfo/query";
        Type type = new TypeToken<ApiResponse<CommunityBean>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    listener.onSuccess((CommunityBean) response.getResult());
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 根据id删除头像信息
     *
     * @param context      上下文
     * @param id           id
     * @param listener     回调
     */
    public void deleteFamilyInfo(final Context context, String id, final ActionCallbackListener<Void> listener) {
        // Posts the id to the family-removal endpoint and reports only success or failure.
        // onSuccess receives null.
        final String apiName = "https://api.service.example:9000/service-api/api/community/communityUserFamily/remove_family";
        Type type = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 我的小区列表
     *
     * @param context      上下文
     * @param listener     回调
     */
    public void pay_queryMyCommunityList(final Context context, final ActionCallbackListener<PayCommunityInfo> listener) {
        // Sends only the base parameters, with no querySource, and parses the member's communities
        // into PayCommunityInfo.
        String apiName = "https://api.service.example:9000/service-api/api/communityInfo/query_my_list";
        Type type = new TypeToken<ApiResponse<PayCommunityInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    PayCommunityInfo modelResponse = (PayCommunityInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 所有小区列表
     *
     * @param context      上下文
     * @param city         城市
     * @param area         区
     * @param listener     回调
     */
    public void pay_queryCommunityList(final Context context, String city, String area, final ActionCallbackListener<PayCommunityInfo> listener) {
        // Same endpoint as queryList, but no limit field is sent. The page size is therefore left
        // to the server.
        String apiName = "https://api.service.example:9000/service-api/api/communityInfo/query_all_list";
        Type type = new TypeToken<ApiResponse<PayCommunityInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("city", city);
        // area follows the same rule as in queryList: it is left out when empty, and city is
        // always posted.
        if (!StringUtils.isEmpty(area)) {
            params.addFormData("area", area);
        }
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    PayCommunityInfo modelResponse = (PayCommunityInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 根据父id获取小区列表
     *
     * @param context      上下文
     * @param parentId     父id
     * @param listener     回调
     */
    public void queryListByParent(final Context context, String parentId, final ActionCallbackListener<PayCommunityInfo> listener) {
        // Fetches child entries under a parent id from the community structure endpoint, using
        // false base parameters.
        String apiName = "https://api.service.example:9000/service-api/api/communityStructure/query_list_byparent";
        Type type = new TypeToken<ApiResponse<PayCommunityInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        // parentId is posted without an emptiness check.
        params.addFormData("parentId", parentId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    PayCommunityInfo modelResponse = (PayCommunityInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 根据id获取房间列表
     *
     * @param context      上下文
     * @param houseId      房子id
     * @param listener     回调
     */
    public void queryHouseList(final Context context, String houseId, final ActionCallbackListener<PayCommunityInfo> listener) {
        // Lists houses for the given houseId and parses them into the same PayCommunityInfo type
        // that the community listings use.
        String apiName = "https://api.service.example:9000/service-api/api/communityHouse/query_house_list";
        Type type = new TypeToken<ApiResponse<PayCommunityInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("houseId", houseId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    PayCommunityInfo modelResponse = (PayCommunityInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 查询费用界面列表
     *
     * @param context      上下文
     * @param houseId      房子id
     * @param listener     回调
     */
    public void queryMoneyList(final Context context, String houseId, final ActionCallbackListener<PropertyPayInfo> listener) {
        // Fetches the fee entries for one house. The result is delivered as PropertyPayInfo, and
        // on code 0 only.
        String apiName = "https://api.service.example:9000/service-api/api/communityHouseCost/query_list_byhouse";
        Type type = new TypeToken<ApiResponse<PropertyPayInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("houseId", houseId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    PropertyPayInfo modelResponse = (PropertyPayInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 小区图片
     *
     * @param context      上下文
     * @param communityId      小区ID
     * @param listener     回调
     */
    public void queryPropertyCostImage(final Context context, String communityId, final ActionCallbackListener<CommunityInfo.CommunityInfoBo> listener) {
        // Fetches the payment image for a community. The reply is parsed into
        // CommunityInfo.CommunityInfoBo, the same type queryCommunityDetails returns.
        String apiName = "https://api.service.example:9000/service-api/api/communityHouseCost/query_cost_pay_image";
        Type type = new TypeToken<ApiResponse<CommunityInfo.CommunityInfoBo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, false);
        params.addFormData("communityId", communityId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    CommunityInfo.CommunityInfoBo modelResponse = (CommunityInfo.CommunityInfoBo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 人脸费用套餐列表
     *
     * @param context      上下文
     * @param communityId      小区ID
     * @param start   起始位置
     * @param limit  填充条目数
     * @param listener     回调
     */
    public void queryFaceCostList(final Context context, String communityId, int start, int limit, final ActionCallbackListener<FaceCostInfo> listener) {
        // Paged list of face fee packages for one community. It uses true base parameters and
        // always sends communityId, start and limit.
        String apiName = "https://api.service.example:9000/service-api/api/communityFaceCostCombo/query_list";
        Type type = new TypeToken<ApiResponse<FaceCostInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("communityId", communityId);
        params.addFormData("start", start);
        params.addFormData("limit", limit);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    FaceCostInfo modelResponse = (FaceCostInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 新人脸费用历史添加记录
     *
     * @param context      上下文
     * @param start   起始位置
     * @param limit  填充条目数
     * @param listener     回调
     */
    public void queryFaceCostHistory(final Context context, int start, int limit, final ActionCallbackListener<FaceCostInfo> listener) {
        // Paged history of new face fee records. No community id is sent, so the scope comes from
        // the base parameters alone.
        String apiName = "https://api.service.example:9000/service-api/api/communityFaceCostLog/query_new_list";
        Type type = new TypeToken<ApiResponse<FaceCostInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("start", start);
        params.addFormData("limit", limit);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    FaceCostInfo modelResponse = (FaceCostInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 新人脸费用添加-创建订单
     *
     * @param context      上下文
     * @param memberIds   用户IDS
     * @param listener     回调
     */
    public void createFaceCostOrder(final Context context, String memberIds, final ActionCallbackListener<FaceCostInfo> listener) {
        // Creates a face fee order from memberIds, passed as one string. The created order comes
        // back as FaceCostInfo on code 0.
        String apiName = "https://api.service.example:9000/service-api/api/communityFaceCostLog/create_new_order";
        Type type = new TypeToken<ApiResponse<FaceCostInfo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("memberIds", memberIds);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    FaceCostInfo modelResponse = (FaceCostInfo) response.getResult();
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 人脸费用-钱包支付订单
     *
     * @param context      上下文
     * @param id   费用id
     * @param payPassword   支付密码，提交前与签名时间一起做MD5
     * @param listener     回调
     */
    public void faceCostPayByWallet(final Context context, String id, String payPassword, final ActionCallbackListener<Void> listener) {
        // Pays a face fee order from the wallet. The password is hashed locally, and only the
        // digest goes into the form.
        String apiName = "https://api.service.example:9000/service-api/api/communityFaceCostLog/pay_order_bywallet";
        Type type = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        // The digest is built in four steps: hash payPassword, uppercase it, append the value of
        // getSignTime, then hash and uppercase again. For a sign time T the outer input is
        // upper(md5(payPassword)) + T. The plain password is never added to params.
        String md5 = Md5Utils.toMD5(Md5Utils.toMD5(payPassword).toUpperCase() + getSignTime()).toUpperCase();
        // The hashed value is posted under payPass, a key that differs from the parameter name
        // payPassword.
        params.addFormData("payPass", md5);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 我的房间列表
     *
     * @param context      上下文
     * @param communityId   小区id
     * @param listener     回调
     */
    public void queryMyRoomList(final Context context, String communityId, final ActionCallbackListener<RoomBean> listener) {
        // Lists the member's rooms in one community. The cast to RoomBean runs before the code
        // check, and only code 0 forwards it.
        String apiName = "https://api.service.example:9000/service-api/api/communityHouse/query_my_list";
        Type type = new TypeToken<ApiResponse<RoomBean>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("communityId", communityId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                RoomBean modelResponse = (RoomBean) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 设置房间电话
     *
     * @param context      上下文
     * @param phone   电话
     * @param id   房间id
     * @param listener     回调
     */
    public void setRoomCallPhone(final Context context, String phone, String id, final ActionCallbackListener<Void> listener) {
        // Sets the call phone for a room. phone and id are both posted without emptiness checks,
        // so an empty phone is sent as is.
        String apiName = "https://api.service.example:9000/service-api/api/communityHouse/modify_call_phone";
        Type type = new TypeToken<ApiResponse<Void>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("phone", phone);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                if (response.getCode() == 0) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 头像明细
     *
     * @param context      上下文
     * @param id   头像id
     * @param listener     回调
     */
    public void queryFaceDetail(final Context context, String id, final ActionCallbackListener<Face.FaceBo> listener) {
        // Fetches one member record by id and parses it into the nested Face.FaceBo rather than
        // the list type Face.
        String apiName = "https://api.service.example:9000/service-api/api/communityMember/query";
        Type type = new TypeToken<ApiResponse<Face.FaceBo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                Face.FaceBo modelResponse = (Face.FaceBo) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 头像设备注册状态列表
     *
     * @param context      上下文
     * @param headId   头像id
     * @param listener     回调
     */
    public void queryFaceDeviceStateList(final Context context, String headId, final ActionCallbackListener<Face> listener) {
        // Lists device registration states for one face. Note that the form key is headId, not id.
        String apiName = "https://api.service.example:9000/service-api/api/communityMember/query_head_device_register_list";
        Type type = new TypeToken<ApiResponse<Face>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("headId", headId);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                Face modelResponse = (Face) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 检测是否支持农行支付
     *
     * @param context  上下文
     * @param houseId  id
     * @param listener 回调
     */
    public void checkSuportABCPay(final Context context, String houseId, final ActionCallbackListener<Boolean> listener) {
        // Asks whether a house supports the payment option and reduces the reply to a single
        // Boolean for the listener.
        String apiName = "https://api.service.example:9000/service-api/api/communityHouseCost/check_support_abcpay";

        AsyncHttpPostFormData params = getBaseApiParams(context, true);
        params.addFormData("houseId", houseId);

        // The raw JSON result is read directly, so the call goes through ApiCall without a parse type
        apiCall.callApi(apiName,  params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {

                if (response.getCode() == 0) {
                    JSONObject result = null;
                    boolean support = false;
                    // getResult is treated as a raw JSONObject here, which only holds because no
                    // parse Type was given. The nested data object is read with null as the
                    // fallback.
                    result = JSONUtils.getJSONObject((JSONObject) response.getResult(),"data",null);
                    // If data is missing, support keeps its false default. For example, a reply of
                    // {"data":{"support":true}} yields true, while {"data":null} yields false.
                    if (result!=null){
                        support = JSONUtils.getBoolean(result,"support",false);
                    }
                    // A code 0 reply always ends in onSuccess, even when the flag could not be
                    // read; in that case the value is false. onFailure is used only for non-zero
                    // codes.
                    listener.onSuccess(support);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });


    }

    /**
     * 物业费列表
     *
     * @param context     上下文
     * @param communityId 小区id
     * @param isPay       是否支付 0: 待支付 1: 已经支付
     * @param start       起始位置
     * @param limit       当前显示条目
     * @param listener    回调
     */
    public void queryPropertyCost(final Context context, String communityId, int isPay, int start, int limit, final ActionCallbackListener<PropertyCostBean> listener) {
        // Paged property fee bills for one community. The isPay argument is posted under the form
        // key state, so the server sees state, not isPay.
        String apiName = "https://api.service.example:9000/service-api/api/communityCostBills/query_list";
        Type type = new TypeToken<ApiResponse<PropertyCostBean>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("communityId", communityId);
        params.addFormData("state", isPay);
        params.addFormData("start", start);
        params.addFormData("limit", limit);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                PropertyCostBean modelResponse = (PropertyCostBean) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 物业费下单
     *
     * @param context     上下文
     * @param houseId 房间号
     * @param costType   费用名称
     * @param costMoney  费用
     * @param listener    回调
     */
    public void addOrder(final Context context, String houseId, String costType, double costMoney, final ActionCallbackListener<CostBillsBo> listener) {
        // Places a property fee order for a house. costMoney is a double handed straight to
        // addFormData, so how it is formatted depends on that method.
        String apiName = "https://api.service.example:9000/service-api/api/communityCostBills/add_order";
        Type type = new TypeToken<ApiResponse<CostBillsBo>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("houseId", houseId);
        params.addFormData("costType", costType);
        params.addFormData("costMoney", costMoney);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                // The created bill comes back as CostBillsBo, and it reaches the listener only
                // when the code is 0.
                CostBillsBo modelResponse = (CostBillsBo) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Looks up a community by id and delivers it as CommunityBean, following the same request
     * shape as queryCommunityDetail. Its URL is assembled from two string pieces.
     */
    public void queryCommunityById(final Context context, String id, final ActionCallbackListener<CommunityBean> listener) {
        String apiName = "https://api.service.example:9000/service-api/api/" +
                "/communityInfo/query";
        Type type = new TypeToken<ApiResponse<CommunityBean>>() {
        }.getType();

        AsyncHttpPostFormData params = this.getBaseApiParams(context, true);
        params.addFormData("id", id);
        callApi(apiName, type, params, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse response) {
                // As in the other read calls, the cast runs before the code check. The value is
                // forwarded only on success.
                CommunityBean modelResponse = (CommunityBean) response.getResult();
                if (response.getCode() == 0) {
                    listener.onSuccess(modelResponse);
                } else {
                    listener.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }
}
