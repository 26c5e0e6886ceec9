/*
 * Wraps goods-related server endpoints in asynchronous methods: listings and searches per
 * platform, detail lookups, coupon and command generation, categories and channels, home aggregate
 * data, theme links and favourites. Every method takes the same path. It starts from the shared
 * form built by getBaseApiParams, adds its own fields, and builds a Gson TypeToken for the
 * expected response. It then hands URL, type and form to callApi from BaseBill. The reply comes
 * back through an ApiCallbackListener, where code 0 sends the cast result to the caller's
 * onSuccess and any other code goes to onFailure with the server's code and message. No state is
 * kept between calls, so the methods can be called in any order and at the same time.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.CategoryBean;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.model.bo.MallAdvBean;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品业务
 */
public class GoodsBill extends BaseBill {

    /**
     * 获取商品列表
     * @param start 起始位置
     * @param limit 每页条数
     * @param searchVal 搜索关键词
     * @param listener 回调
     */
    public void queryList(Context context,int start , int limit ,String searchVal, final ActionCallbackListener<GoodsBo> listener){
        // Starts from the common form built by getBaseApiParams; the true flag is passed by the
        // listing, search and detail calls, while category, channel, coupon, command and favourite
        // calls pass false.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        // start and limit are converted to decimal strings before sending; per the parameter docs,
        // start 20 with limit 10 asks for ten rows beginning at position 20.
        postFormData.addFormData("start" ,String.valueOf(start));
        postFormData.addFormData("limit",String.valueOf(limit));
        // searchVal is added only when StringUtils.isEmpty rejects it, so an absent search sends
        // just start and limit on top of the base fields.
        if(!StringUtils.isEmpty(searchVal)){
            postFormData.addFormData("searchVal", searchVal);
        }
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<GoodsBo> at
        // runtime, which a plain class literal would lose to erasure; callApi receives it as the
        // description of the expected response.
        Type type = new TypeToken<ApiResponse<GoodsBo>>(){}.getType();
        super.callApi("https://api.example:9000/service-api/api/mall/sellerProduct/query_list",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                // On a non-zero code this cast value is discarded and only code and message reach
                // the listener.
                GoodsBo goodsBo = (GoodsBo)data.getResult();
                // Code 0 is the only success value; every other code, including negative ones, is
                // passed unchanged to onFailure together with the server's message.
                if(data.getCode() == 0) {
                    listener.onSuccess(goodsBo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 商品详情页
     * @param id 商品id
     */
    public void queryGoodsDetails(Context context,String id,final ActionCallbackListener<GoodsBo> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        // id is added exactly as given, with no empty check, unlike the optional filters in the
        // search methods.
        postFormData.addFormData("id" ,id);
        Type type = new TypeToken<ApiResponse<GoodsBo>>(){}.getType();
        // Uses a different endpoint from queryList, but the same response type, so the result is
        // again a single GoodsBo.
        super.callApi("https://api.example:9000/service-api/api/mall/mallProduct/query",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBo goodsBo = (GoodsBo)data.getResult();
                    listener.onSuccess(goodsBo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 获取商品分类
     * @param source 来源
     * @param isHot 是否热点
     * @param grades 等级
     */
    public void queryGoodsCategoryList(Context context,int source,int isHot,String grades,final ActionCallbackListener<List<CategoryBean.CategoryInfo>> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        // source and isHot are added as ints and grades as a string, all three unconditionally, so
        // the form always carries these keys whatever their values.
        postFormData.addFormData("source" ,source);
        postFormData.addFormData("isHot" ,isHot);
        postFormData.addFormData("grades" ,grades);
        Type type = new TypeToken<ApiResponse<List<CategoryBean.CategoryInfo>>>(){}.getType();
        // This endpoint belongs to a different service path from queryList and queryGoodsDetails,
        // although it shares the same host and callApi flow.
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goodsCategory/list",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    // The raw List cast is unchecked; its elements match the listener's
                    // CategoryBean.CategoryInfo type only because the TypeToken above described
                    // List<CategoryBean.CategoryInfo>.
                    List list = (List)data.getResult();
                    listener.onSuccess(list);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 搜索商城商品列表
     * @param channelId 频道ID
     * @param catId 分类ID，
     * @param keyword 搜索关键字
     * @param priceTo 价格上限
     * @param isCoupon 是否有优惠券
     * @param sortType 排序类型
     * @param sort 排序方式
     */
    public void queryMallGoodsList(Context context,String channelId,String catId,String keyword,String priceTo,String priceFrom,
                                   String isCoupon,String sortType,String sort,int pageIndex,int pageSize,final ActionCallbackListener<GoodsBean> listener){
        // Each text filter is optional and sent only when non-empty, while paging is always sent;
        // for example, keyword "shoe", pageIndex 1, pageSize 20 and all other filters null give a
        // form of the base fields plus keyword, pageSize and pageIndex.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        if (!StringUtils.isEmpty(channelId)) {
            postFormData.addFormData("channelId", channelId);
        }
        if (!StringUtils.isEmpty(catId)) {
            postFormData.addFormData("catId", catId);
        }
        if (!StringUtils.isEmpty(keyword)) {
            postFormData.addFormData("keyword", keyword);
        }
        // Price bounds are passed through as strings with no parsing and no check that priceFrom
        // is below priceTo.
        if (!StringUtils.isEmpty(priceTo)) {
            postFormData.addFormData("priceTo", priceTo);
        }
        if (!StringUtils.isEmpty(priceFrom)) {
            postFormData.addFormData("priceFrom", priceFrom);
        }
        if (!StringUtils.isEmpty(isCoupon)) {
            postFormData.addFormData("isCoupon", isCoupon);
        }
        if (!StringUtils.isEmpty(sortType)) {
            postFormData.addFormData("sortType", sortType);
        }
        if (!StringUtils.isEmpty(sort)) {
            postFormData.addFormData("sort", sort);
        }
        // pageSize and pageIndex are added as ints without range checks, so zero or negative
        // values reach the server as given.
        postFormData.addFormData("pageSize", pageSize);
        postFormData.addFormData("pageIndex", pageIndex);
        Type type = new TypeToken<ApiResponse<GoodsBean>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/list",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    // The result is one GoodsBean for the whole page, not a list, matching the
                    // TypeToken above.
                    GoodsBean goodsBean = (GoodsBean)data.getResult();
                    listener.onSuccess(goodsBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 获取推荐商品列表
     * @param groupId 组ID
     * @param source 来源
     */
    public void queryRecommendGoods(Context context, String groupId, String source, final ActionCallbackListener<GoodsBean> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        // Both groupId and source are strings here and are added even when null or empty, unlike
        // the filters in the search methods.
        postFormData.addFormData("groupId" ,groupId);
        postFormData.addFormData("source" ,source);
        Type type = new TypeToken<ApiResponse<GoodsBean>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api//XMallJtpGroupProduct/list_zy",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                GoodsBean goodsBean = (GoodsBean)data.getResult();
                if(data.getCode() == 0) {
                    listener.onSuccess(goodsBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 查询搜索商品
     * @param channel 来源
     * @param channelId 频道ID
     * @param catId 分类ID，
     * @param keyword 搜索关键字
     * @param priceTo 价格上限
     * @param isCoupon 是否有优惠券
     * @param sortType 排序类型
     * @param sort 排序方式
     */
    public void queryMallTaobaoList(Context context,String imei,int channel,String channelId,String catId,String keyword,String priceTo,String priceFrom,
                                   String isCoupon,String sortType,String sort,int pageIndex,int pageSize,final ActionCallbackListener<GoodsBean> listener){
        // Builds the same optional filters and paging as queryMallGoodsList, plus channel, which
        // is always sent, and imei, sent only when non-empty, against the list_tb endpoint.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        // channel is sent as an int before any filter; its value is not checked.
        postFormData.addFormData("channel", channel);
        if (!StringUtils.isEmpty(imei)) {
            postFormData.addFormData("imei", imei);
        }
        if (!StringUtils.isEmpty(channelId)) {
            postFormData.addFormData("channelId", channelId);
        }
        if (!StringUtils.isEmpty(catId)) {
            postFormData.addFormData("catId", catId);
        }
        if (!StringUtils.isEmpty(keyword)) {
            postFormData.addFormData("keyword", keyword);
        }
        if (!StringUtils.isEmpty(priceTo)) {
            postFormData.addFormData("priceTo", priceTo);
        }
        if (!StringUtils.isEmpty(priceFrom)) {
            postFormData.addFormData("priceFrom", priceFrom);
        }
        if (!StringUtils.isEmpty(isCoupon)) {
            postFormData.addFormData("isCoupon", isCoupon);
        }
        if (!StringUtils.isEmpty(sortType)) {
            postFormData.addFormData("sortType", sortType);
        }
        if (!StringUtils.isEmpty(sort)) {
            postFormData.addFormData("sort", sort);
        }
        postFormData.addFormData("pageSize", pageSize);
        postFormData.addFormData("pageIndex", pageIndex);
        // Adds the current time in epoch milliseconds, so calls made at different milliseconds
        // never send identical forms.
        postFormData.addFormData("time", System.currentTimeMillis());
        Type type = new TypeToken<ApiResponse<GoodsBean>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/list_tb",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean goodsBean = (GoodsBean)data.getResult();
                    listener.onSuccess(goodsBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 根据商品id集合获取商品
     * @param ids 商品id列表
     */
    public void queryMallTaobaoListIds(Context context,String ids,final ActionCallbackListener<GoodsBean> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        // ids travels as one string exactly as given; this method does no splitting, joining or
        // validation of the list.
        postFormData.addFormData("ids", ids);
        Type type = new TypeToken<ApiResponse<GoodsBean>>(){}.getType();
        // The reply is parsed into the same GoodsBean page type as the searches, so callers can
        // reuse the same list handling.
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/list_tb_ids",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean goodsBean = (GoodsBean)data.getResult();
                    listener.onSuccess(goodsBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 查询拼多多商品
     * @param channelId 频道ID
     * @param catId 分类ID，
     * @param keyword 搜索关键字
     * @param priceTo 价格上限
     * @param isCoupon 是否有优惠券
     * @param sortType 排序类型
     * @param sort 排序方式
     */
    public void queryMallPddList(Context context,String channelId,String catId,String keyword,String priceTo,String priceFrom,
                                   String isCoupon,String sortType,String sort,int pageIndex,int pageSize,final ActionCallbackListener<GoodsBean> listener){
        // The form is identical to queryMallGoodsList's, without the channel, imei or time fields
        // of queryMallTaobaoList; only the list_pdd endpoint differs.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        if (!StringUtils.isEmpty(channelId)) {
            postFormData.addFormData("channelId", channelId);
        }
        if (!StringUtils.isEmpty(catId)) {
            postFormData.addFormData("catId", catId);
        }
        if (!StringUtils.isEmpty(keyword)) {
            postFormData.addFormData("keyword", keyword);
        }
        if (!StringUtils.isEmpty(priceTo)) {
            postFormData.addFormData("priceTo", priceTo);
        }
        if (!StringUtils.isEmpty(priceFrom)) {
            postFormData.addFormData("priceFrom", priceFrom);
        }
        if (!StringUtils.isEmpty(isCoupon)) {
            postFormData.addFormData("isCoupon", isCoupon);
        }
        if (!StringUtils.isEmpty(sortType)) {
            postFormData.addFormData("sortType", sortType);
        }
        if (!StringUtils.isEmpty(sort)) {
            postFormData.addFormData("sort", sort);
        }
        // pageSize is added before pageIndex here as in the other searches; both are always
        // present.
        postFormData.addFormData("pageSize", pageSize);
        postFormData.addFormData("pageIndex", pageIndex);
        Type type = new TypeToken<ApiResponse<GoodsBean>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/list_pdd",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean goodsBean = (GoodsBean)data.getResult();
                    listener.onSuccess(goodsBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     *商城商品详细接口
     * @param source 来源
     * @param gId 商品ID
     * @param listener 回调
     */
    public void queryMallGoodsDetail(Context context,int source,String gId,final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        // source is sent as an int together with gId; the reply is a single GoodsBean.GoodsInfo
        // rather than the page wrapper used by the list calls.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        postFormData.addFormData("source", source);
        postFormData.addFormData("gId", gId);
        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/desc",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 生成优惠券地址
     * @param reserved 未使用
     */
    public void createCouponsURL(Context context, String token,int source,String officeId,String gId,int channel, int reserved, final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        // token, source and channel are always sent, while officeId and gId are added only when
        // non-empty.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        postFormData.addFormData("token", token);
        postFormData.addFormData("source", source);
        if (!StringUtils.isEmpty(officeId)) {
            postFormData.addFormData("officeId", officeId);
        }
        if (!StringUtils.isEmpty(gId)) {
            postFormData.addFormData("gId", gId);
        }
        postFormData.addFormData("channel", channel);

        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        // The reply uses GoodsBean.GoodsInfo, the same type as the detail lookups.
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goodsCoupon/securities_new",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 生成口令
     */
    public void createCommand(Context context, String token,String gId, final ActionCallbackListener<String> listener){
        // token is sent as given; gId is added only when non-empty.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        postFormData.addFormData("token", token);
        if (!StringUtils.isEmpty(gId)) {
            postFormData.addFormData("gId", gId);
        }
        // Unlike the other methods, this goes through apiCall.callApi with no response type, and
        // the result is then cast to org.json.JSONObject instead of a model class.
        apiCall.callApi("https://api.example:9000/service-promotion-weixin/api/goodsCoupon/command",postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    JSONObject jsonObject = (JSONObject)data.getResult();
                    // Reads the string under the key data from the result object through JSONUtils
                    // and passes it to the listener as the command.
                    String command = JSONUtils.getString(jsonObject,"data","");
                    listener.onSuccess(command);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }
    /**
     * 获取商品频道
     * @param source 来源
     * @param isHot 是否热点
     * @param listener 回调
     */
    public void queryGoodsChannel(Context context, int source, int isHot, final ActionCallbackListener<List<CategoryBean.CategoryInfo>> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        // Builds the same source and isHot form as queryGoodsCategoryList, without grades, against
        // the goodsTheme list endpoint.
        postFormData.addFormData("source" ,source);
        postFormData.addFormData("isHot" ,isHot);
        Type type = new TypeToken<ApiResponse<List<CategoryBean.CategoryInfo>>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goodsTheme/list",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    // Unchecked raw List cast, relying on the TypeToken above for the element type
                    // CategoryBean.CategoryInfo.
                    List list = (List)data.getResult();
                    listener.onSuccess(list);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 根据商品ID获取京东商品详情
     * @param listener 回调
     */
    public void queryJDGoodsDetail(Context context, String goodsId, final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        // This lookup keys the goods by goodsId, while queryMallGoodsDetail and the favourite
        // calls use gId with a source; the two forms are not interchangeable.
        postFormData.addFormData("goodsId" ,goodsId);
        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/get_jd",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 根据商品ID获取淘宝商品详情
     * @param listener 回调
     */
    public void queryTaobaoGoodsDetail(Context context, String goodsId, final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        // Same form and response type as queryJDGoodsDetail; only the get_tb endpoint differs.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        postFormData.addFormData("goodsId" ,goodsId);
        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/get_tb",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 根据商品ID获取拼多多商品详情
     * @param listener 回调
     */
    public void queryPddGoodsDetail(Context context, String goodsId, final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        // Same form and response type as the other two platform detail lookups; only the get_pdd
        // endpoint differs.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        postFormData.addFormData("goodsId" ,goodsId);
        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goods/get_pdd",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 首页聚合数据
     * @param listener 回调
     */
    public void queryMallHomeList(Context context, final ActionCallbackListener<MallAdvBean> listener){
        // Takes no request parameters from the caller: the only added field is a fixed appOfficeId
        // literal, so every call sends the same form on top of the base fields.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,true);
        // The TypeToken is built before the field is added; the order does not matter because
        // neither step reads the other.
        Type type = new TypeToken<ApiResponse<MallAdvBean>>(){}.getType();
        postFormData.addFormData("appOfficeId" ,"819231696481210368");
        super.callApi("https://api.example:9000/service-promotion-weixin/api/MallIndexAdv/combo_data",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    MallAdvBean mallAdvBean = (MallAdvBean)data.getResult();
                    listener.onSuccess(mallAdvBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 获取链接
     * @param type 获取类型
     * @param listener 回调
     */
    public void queryMallThemeUrl(Context context, String id,String token,int type, final ActionCallbackListener<MallAdvBean.MallThemeInfo> listener){
        // The int parameter takes the name type, so the TypeToken result is stored in responseType
        // to keep the two apart.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        postFormData.addFormData("id" ,id);
        postFormData.addFormData("token" ,token);
        // id, token and type are all sent unconditionally, with no empty or range checks.
        postFormData.addFormData("type" ,type);
        Type responseType = new TypeToken<ApiResponse<MallAdvBean.MallThemeInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/index/get_url",responseType,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    MallAdvBean.MallThemeInfo themeInfo = (MallAdvBean.MallThemeInfo)data.getResult();
                    listener.onSuccess(themeInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 查询商品是否已收藏
     */
    public void queryMallGoodsCollection(Context context, String gId,String token,int source, final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        // gId, token and source are all sent unconditionally; the reply is parsed as
        // GoodsBean.GoodsInfo.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        postFormData.addFormData("gId", gId);
        postFormData.addFormData("token", token);
        postFormData.addFormData("source", source);
        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goodsCollectionLog/collection_is",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 收藏商品
     */
    public void collectionGoods(Context context, String gId,String token, int source, final ActionCallbackListener<GoodsBean.GoodsInfo> listener){
        // Same three fields and response type as queryMallGoodsCollection; only the endpoint path
        // differs, so swapping the two URLs would not be caught by the types.
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        postFormData.addFormData("gId", gId);
        postFormData.addFormData("token", token);
        postFormData.addFormData("source", source);
        Type type = new TypeToken<ApiResponse<GoodsBean.GoodsInfo>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goodsCollectionLog/collection",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    GoodsBean.GoodsInfo goodsInfo = (GoodsBean.GoodsInfo)data.getResult();
                    listener.onSuccess(goodsInfo);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

    /**
     * 我的收藏列表
     */
    public void queryMyCollection(Context context, String token,int start,int limit, final ActionCallbackListener<GoodsBean> listener){
        AsyncHttpPostFormData postFormData = super.getBaseApiParams(context,false);
        // start and limit are added as ints here, while queryList first converts them with
        // String.valueOf; both are accepted by addFormData.
        postFormData.addFormData("token", token);
        postFormData.addFormData("start", start);
        postFormData.addFormData("limit", limit);
        Type type = new TypeToken<ApiResponse<GoodsBean>>(){}.getType();
        super.callApi("https://api.example:9000/service-promotion-weixin/api/goodsCollectionLog/list",type,postFormData,new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse data) {
                if(data.getCode() == 0) {
                    // The favourites page comes back as the same GoodsBean wrapper as the search
                    // results.
                    GoodsBean goodsBean = (GoodsBean)data.getResult();
                    listener.onSuccess(goodsBean);
                } else {
                    listener.onFailure(data.getCode(), data.getMessage());
                }
            }
        });
    }

}
