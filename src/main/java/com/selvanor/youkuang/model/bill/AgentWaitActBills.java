/*
 * Wraps the app's server requests for banner activities, community and room lists, door locks and
 * their passwords, member faces and a wallet upgrade. Each method takes a Context plus plain
 * arguments and reports through an ActionCallbackListener. It builds a form from getBaseApiParams,
 * adds its own fields and hands the form to callApi, ApiCall or AgentWaitActCalls, with a Gson
 * TypeToken or a key string that shapes the parsed result. Every callback treats response code 0
 * as success and passes the result on; any other code goes to onFailure with the server's code and
 * message. Beyond the requests, the class keeps banner picture lists in WidgetPicCache, gathers
 * their image URLs in a static queue shared by all instances, and reads lock lists from KeyCache
 * for the current user.
 */
package com.selvanor.youkuang.model.bill;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.AgentWaitActs;
import com.selvanor.youkuang.model.bo.Community;
import com.selvanor.youkuang.model.bo.DevicePwdHistoryInfo;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.RedPackageInfo;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.model.cache.WidgetPicCache;
import com.selvanor.youkuang.model.call.AgentWaitActCalls;
import com.selvanor.youkuang.model.call.ApiCall;
import com.selvanor.youkuang.model.call.ApiCallbackListener;
import com.selvanor.youkuang.model.call.ApiResponse;
import com.selvanor.youkuang.utils.GlideCacheUtil;
import com.selvanor.youkuang.utils.ImageUtils;
import com.selvanor.youkuang.utils.Md5Utils;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ThreadPoolUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The request methods keep nothing in fields between calls; only the picture cache, the URL queue
 * and isCallPic carry state. Methods whose callback tests actionCallbackListener for null accept a
 * null listener. The others call it directly, so they need a non-null one or the reply handler
 * throws NullPointerException.
 */
public class AgentWaitActBills extends BaseBill {

    /**
     * Static, so every instance appends to the same queue. Nothing in this class removes entries,
     * so a URL offered once is never offered again by any instance.
     */
    private static Queue<String> queue = new LinkedList<>();

    /**
     * Holds banner picture lists keyed by the name "banner" and an int id; this class touches it
     * only through the synchronized savePicCache and getPicList.
     */
    private WidgetPicCache widgetPicCache = new WidgetPicCache();

    /**
     * Used only by queryCommunityList, whose request goes through this helper instead of
     * BaseBill's callApi and passes no TypeToken.
     */
    private AgentWaitActCalls agentWaitActCalls = new AgentWaitActCalls();

    /**
     * Used by queryLink and sign, which pass a key string instead of a TypeToken and cast the
     * returned result to String.
     */
    private ApiCall             apiCall         = new ApiCall();

    /**
     * Only read here: both getKeyCache methods look up lock lists stored under the current user
     * id.
     */
    private KeyCache keyCache = new KeyCache();

    /**
     * @param start          分页开始值
     * @param pageSize       分页大小
     */
    public void queryList(Context context, int start, int pageSize,int type, final
    ActionCallbackListener<AgentWaitActs> actionCallbackListener) {
        // This passes false to getBaseApiParams, as do queryCommunityList and queryLink; every
        // other request in this class passes true.
        AsyncHttpPostFormData asyncHttpPostFormData = getBaseApiParams(context, false);
        asyncHttpPostFormData.addFormData("start", start);
        // pageSize goes out under the key limit, the same start/limit pair that
        // queryMyAllDevicesList and queryPwdHistoryList send.
        asyncHttpPostFormData.addFormData("limit", pageSize);
        asyncHttpPostFormData.addFormData("type", type);
        // The anonymous TypeToken subclass keeps the generic type ApiResponse<AgentWaitActs> past
        // erasure, so the reply is parsed with AgentWaitActs as its result.
        callApi("https://api.example:9000/service-api/api/advMobileMainInfo/query_list", new TypeToken<ApiResponse<AgentWaitActs>>() {
        }.getType(), asyncHttpPostFormData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                // The result is cast before the code is checked; on failure it is dropped and only
                // the code and message reach the listener. If the parsed result were not an
                // AgentWaitActs, this line would throw ClassCastException.
                AgentWaitActs agentWaitActs = (AgentWaitActs) apiResponse.getResult();
                // 0 is the only success code; every non-zero code, positive or negative, goes to
                // onFailure.
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(agentWaitActs);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                }
            }
        });
    }

    //标记为已读
    public void read(Context context, String id) {
        //请求参数
        AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // Fire-and-forget: the id is posted and the reply handler below is empty. Callers get no
        // signal of whether the item was marked read, and a failure code is silently dropped.
        formData.addFormData("id", id);
        //发送请求
        callApi("https://api.example:9000/service-api/api/advMobileMainInfo/read", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {

            }
        });

    }

    public void queryCommunityList(Context context, String sessionId, final
    ActionCallbackListener<Community> actionCallbackListener) {
        AsyncHttpPostFormData formData = getBaseApiParams(context, false);
        // The sessionId travels as an ordinary form field next to the base parameters.
        formData.addFormData("sessionId", sessionId);
        // No TypeToken is passed, so the result's type is whatever AgentWaitActCalls produces. The
        // cast to Community below depends on that helper returning one.
        agentWaitActCalls.callApi("https://community.example/action/manage.ashx?fn=GetPList", formData, new
                ApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onCallback(ApiResponse apiResponse) {
                        // Cast before the code check, as in queryList; on a non-zero code the
                        // value is discarded.
                        Community village = (Community) apiResponse.getResult();
                        if (apiResponse.getCode() == 0) {
                            actionCallbackListener.onSuccess(village);
                        } else {
                            actionCallbackListener.onFailure(apiResponse.getCode(),
                                    apiResponse.getMessage());
                        }
                    }
                });
    }

    public void queryLink(Context context, final
    ActionCallbackListener<String> actionCallbackListener) {
        // Only the base parameters are sent; the request carries no fields of its own.
        AsyncHttpPostFormData formData = getBaseApiParams(context, false);

        // ApiCall gets the key "url" in place of a TypeToken, and its result is cast to String
        // below.
        apiCall.callApi("https://api.example:9000/service-api/api//proxy/agentWaitActLeft/query_link", "url", formData, new
                ApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onCallback(ApiResponse apiResponse) {
                        // A successful reply delivers the value as a plain String; on failure the
                        // listener gets only the code and message.
                        String url = (String) apiResponse.getResult();
                        if (apiResponse.getCode() == 0) {
                            actionCallbackListener.onSuccess(url);
                        } else {
                            actionCallbackListener.onFailure(apiResponse.getCode(),
                                    apiResponse.getMessage());
                        }
                    }
                });
    }

    public void sign(Context context, String id, final
    ActionCallbackListener<String> actionCallbackListener) {
        // Unlike queryLink, this passes true to getBaseApiParams, then adds the item id.
        AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        formData.addFormData("id", id);
        // The same ApiCall pattern as queryLink, here with the key "money".
        apiCall.callApi("https://api.example:9000/service-api/api/proxy/agentWaitActInfo/sign", "money", formData, new
                ApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onCallback(ApiResponse apiResponse) {
                        // The amount stays a String, so callers that need to compute with it must
                        // parse it themselves.
                        String money = (String) apiResponse.getResult();
                        if (apiResponse.getCode() == 0) {
                            actionCallbackListener.onSuccess(money);
                        } else {
                            actionCallbackListener.onFailure(apiResponse.getCode(),
                                    apiResponse.getMessage());
                        }
                    }
                });
    }

    //保存缓存
    synchronized public void savePicCache(int id, List<AgentWaitActs.AgentwaitactBo> list) {
        // Both this writer and getPicList are synchronized on this instance, so a save and a read
        // through the same object cannot interleave. Separately created instances do not share
        // that lock.
        widgetPicCache.savePicCache("banner", id, list);
    }

    //读取缓存
    synchronized public List<AgentWaitActs.AgentwaitactBo> getPicList(int id) {
        // The id must equal the one used when saving; saveSavePicCache saves under its type
        // argument, so read with that same type value.
        return widgetPicCache.getPiclist("banner", id);
    }

    /**
     * Re-entry guard for saveSavePicCache: set at the start and cleared after caching, so a call
     * that arrives while the flag is true returns at once. It is a plain package-visible field.
     */
    boolean isCallPic = false;

    /**
     * Queues each new non-empty image URL, then stores the whole list in the picture cache with
     * type as the id. Example: three items whose images resolve to A, A and an empty string add
     * only A to the queue, and all three items are still saved.
     */
    public void saveSavePicCache(Activity sourceActivity, List<AgentWaitActs.AgentwaitactBo> list, int type, int page) {
        // A call that finds the flag set returns without caching its list at all; the list is
        // lost, not deferred.
        if (isCallPic) return;
        isCallPic = true;

        GlideCacheUtil.showPics("saveSavePicCache0:", list);
        //将图片url放入队列中
        if (list != null && list.size() > 0) {
            // A null or empty list skips the loop but still reaches savePicCache below.
            for (int i = 0; i < list.size(); i++) {
                // ImageUtils turns the item's images field into a single URL; items that yield an
                // empty string are never queued.
                String url = ImageUtils.getImageUrl(list.get(i).getImages());
                //新的url才加入队列
                if (!StringUtils.isEmpty(url) && !queue.contains(url)) {
                    // offer on a LinkedList always succeeds, so new URLs are kept in arrival order
                    // with no capacity limit.
                    queue.offer(url);
                    System.out.println("saveSavePicCache1:" + url);
                }
            }
        }

        // type, not page, becomes the cache id, so lists saved for different pages of the same
        // type share one id.
        savePicCache(type, list);
        isCallPic = false;

        ThreadPoolUtils.submit(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /** 公锁列表 */
    public void queryPublicKeyList(Context context, final
    ActionCallbackListener<HardAuthKey> actionCallbackListener) {
        // Sends only the base parameters; the reply is parsed as HardAuthKey, the same type the
        // family-lock list uses.
        AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        callApi("https://api.example:9000/service-api/api/hardInfo/public/query_list", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey info = (HardAuthKey) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(info);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 我的家锁列表 */
    public void queryMyLockList(Context context, int queryType,  final
    ActionCallbackListener<HardAuthKey> actionCallbackListener) {
        AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // queryType is forwarded as an int without checks; the server decides which values it
        // accepts.
        formData.addFormData("queryType",queryType);
        callApi("https://api.example:9000/service-api/api/hardInfo/familylock/query_list", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey info = (HardAuthKey) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(info);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 获取开门口令 */
    public void getLockPassword(Context context, int spId ,String hardEquId,final
    ActionCallbackListener<HardAuthKey> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // The spId argument goes out under the key tlNo, not spId.
        formData.addFormData("tlNo",spId);
        formData.addFormData("hardEquId",hardEquId);
        // This overload takes an int id and a device id. The other getLockPassword takes a long
        // timeout, a device id and a remark, and Java tells them apart by argument count and
        // types.
        callApi("https://api.example:9000/service-api/api/wave/create_door_password", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey key = (HardAuthKey) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(key);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 生成有时效的开门口令 */
    public void getLockPassword(Context context, long timeout ,String deviceId, String  remark, final ActionCallbackListener<HardAuthKey> actionCallbackListener){
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // timeout is posted under the key minutes with no conversion, so the server receives
        // exactly the number the caller passes.
        formData.addFormData("minutes", timeout);
        formData.addFormData("hardEquId",deviceId);
        formData.addFormData("remark",remark);
        // Uses a different endpoint from the int overload above, but both deliver a HardAuthKey on
        // success.
        callApi("https://api.example:9000/service-api/api/hardPassAuth/create_door_password", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey key = (HardAuthKey) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(key);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });

    }

    /** 生成管理口令 */
    public void getManagePassword(Context context, long timeout , String  deviceNo, String remark, final
    ActionCallbackListener<HardAuthKey> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // Sends the same three fields as the timed getLockPassword, with deviceNo posted as
        // hardEquId; only the endpoint differs.
        formData.addFormData("minutes",timeout);
        formData.addFormData("hardEquId",deviceNo);
        formData.addFormData("remark",remark);
        callApi("https://api.example:9000/service-api/api/hardPassAuth/create_manage_password", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey key = (HardAuthKey) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(key);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 获取户号列表 */
    public void queryRoomList(Context context, String communityId, final
    ActionCallbackListener<RoomBean> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // communityId is the only field added to the base parameters; the rooms come back wrapped
        // in a RoomBean.
        formData.addFormData("communityId",communityId);
        callApi("https://api.example:9000/service-api/api/communityHouse/query_my_list", new TypeToken<ApiResponse<RoomBean>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                RoomBean roomBean = (RoomBean) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(roomBean);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 获取本地缓存 */
    public List<HardAuthKey.HardInfoFamilyQueryVo> getKeyCacheList(){
        // cacheManager.getUserInfo() is dereferenced directly, so if it returns null this throws
        // NullPointerException instead of returning an empty list.
        return keyCache.getPublicLockListCache(cacheManager.getUserInfo().getUserId());
    }

    /** 获取本地缓存 */
    public List<HardAuthKey.HardInfoFamilyQueryVo> getKeyCacheListSingle(){
        // The same user lookup as getKeyCacheList, but it reads KeyCache's QR-code lock list
        // instead of the public one.
        return keyCache.getQrCodeLockListCache(cacheManager.getUserInfo().getUserId());
    }


    /** 添加一户一锁 */
    public void addFamily(Context context, String communityId,String userName,String userMobile,String houseIds, final ActionCallbackListener<Void> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        formData.addFormData("userName",userName);
        formData.addFormData("userMobile",userMobile);
        // houseIds is a single String, so several houses must already be joined into it by the
        // caller.
        formData.addFormData("houseIds",houseIds);
        formData.addFormData("communityId",communityId);
        callApi("https://api.example:9000/service-api/api/community/communityUserFamily/add_family", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                // The TypeToken uses Void, so no result is read and success reports null.
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(null);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 我的房屋列表查询 */
    public void queryMyFamilyList(Context context, String communityId, final
    ActionCallbackListener<HardAuthKey> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // Only the community id is added; the families come back in the same HardAuthKey type as
        // the lock lists.
        formData.addFormData("communityId", communityId);
        callApi("https://api.example:9000/service-api/api/community/communityUserFamily/query_list", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey key = (HardAuthKey) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(key);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });

    }

    /** 领取单个家锁红包 */
    public void querySingleKeyRedPackage(Context context, String id, final
    ActionCallbackListener<RedPackageInfo> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // The device id is posted under hardEquiId, spelled differently from the hardEquId key the
        // lock-password methods use.
        formData.addFormData("hardEquiId",id);
        callApi("https://api.example:9000/service-api/api/advFamilyLockInfo/sign", new TypeToken<ApiResponse<RedPackageInfo>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                RedPackageInfo redPackageInfo = (RedPackageInfo) apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(redPackageInfo);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 服务器时间戳*/
    public void checkTime(Context context, final
    ActionCallbackListener<Long> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // The TypeToken still names RedPackageInfo, but the callback never reads the parsed
        // result.
        callApi("https://api.example:9000/service-api/api/equip/familylock/query_hard_list", new TypeToken<ApiResponse<RedPackageInfo>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                // Read before the code check, so on failure the time is discarded and only the
                // code and message are reported.
                long serverTime = apiResponse.getServerTime();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(serverTime);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });


    }

    /** 查询我的全部设备 */
    public void queryMyAllDevicesList(Context context,int types , int start, int limit,final ActionCallbackListener<HardAuthKey> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // types, start and limit are posted unchanged; paging uses the same start/limit pair as
        // queryList.
        formData.addFormData("types",types);
        formData.addFormData("start",start);
        formData.addFormData("limit",limit);
        callApi("https://api.example:9000/service-api/api/hardInfo/query_all_list", new TypeToken<ApiResponse<HardAuthKey>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey key = (HardAuthKey) apiResponse.getResult();
                // Because of this null check, callers may send the request without a listener; the
                // reply is then parsed and ignored.
                if(actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(key);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }

    /** 口令记录 */
    public void queryPwdHistoryList(Context context, String hardEquId,int start ,int limit,final ActionCallbackListener<DevicePwdHistoryInfo> actionCallbackListener){
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // One device's history is paged by hardEquId with start and limit, posted as given.
        formData.addFormData("hardEquId",hardEquId);
        formData.addFormData("start",start);
        formData.addFormData("limit",limit);
        callApi("https://api.example:9000/service-api/api/hardPassAuth/query_pass_list", new TypeToken<ApiResponse<DevicePwdHistoryInfo>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                DevicePwdHistoryInfo pwdHistory = (DevicePwdHistoryInfo) apiResponse.getResult();
                // As in queryMyAllDevicesList, a null listener makes the reply a no-op.
                if(actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(pwdHistory);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }

    /** 修改密码 */
    public void modifyDoorPassword(Context context, long minutes, String id, String remark, final ActionCallbackListener<Void> actionCallbackListener){
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // minutes is a long like the timeout of the create methods, and it is posted together with
        // the record id and remark.
        formData.addFormData("minutes",minutes);
        formData.addFormData("id",id);
        formData.addFormData("remark",remark);
        callApi("https://api.example:9000/service-api/api/hardPassAuth/modify_door_password", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                if(actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        // A Void response carries no body, so success hands the listener null.
                        actionCallbackListener.onSuccess(null);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }

    /** 删除口令 */
    public void deletePwd(Context context, String id, final ActionCallbackListener<Void> actionCallbackListener){
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // Only the id is posted; success carries no data, so onSuccess receives null.
        formData.addFormData("id",id);
        callApi("https://api.example:9000/service-api/api/hardPassAuth/cleanup_door_password", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                if(actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(null);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }

    /** 解绑设备 */
    public void unbindDevice(Context context, String id, final ActionCallbackListener<Void> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // The same shape as deletePwd: an id goes in, success reports null, and a null listener is
        // allowed.
        formData.addFormData("id", id);
        callApi("https://api.example:9000/service-api/api/hardInfo/familylock/unbind_hard", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                if (actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(null);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });

    }

    /** 服务端远程开门 */
    public void waveOpenDoor(Context context,String code,final ActionCallbackListener<Void> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // The code string is forwarded untouched; this method neither validates nor stores it.
        formData.addFormData("code", code);
        callApi("https://api.example:9000/service-api/api/wave/open_door", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                if (actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(null);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }

    /** 成员列表 */
    public void queryDevicePersonList(Context context,String communityId,int start,int queryType,int limit,int showHeadState,final ActionCallbackListener<Face> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // Five fields are posted as given: communityId, start and limit for paging, and queryType
        // and showHeadState as ints.
        formData.addFormData("communityId", communityId);
        formData.addFormData("start",start);
        formData.addFormData("limit",limit);
        formData.addFormData("queryType",queryType);
        formData.addFormData("showHeadState",showHeadState);
        callApi("https://api.example:9000/service-api/api/communityMember/query_list", new TypeToken<ApiResponse<Face>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                // Cast before the code check; this method has no null check on the listener.
                Face face = (Face)apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(face);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 获取设备头像及状态 */
    public void queryDeviceHeadState(Context context,String headIds,final ActionCallbackListener<Face> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // headIds is a single String, so several ids must be joined by the caller before the call.
        formData.addFormData("headIds", headIds);
        callApi("https://api.example:9000/service-api/api/communityMember/query_head_register_list", new TypeToken<ApiResponse<Face>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                Face face = (Face)apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(face);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /** 蓝牙锁详情 */
    public void queryMyFamilyDeviceDetail(Context context,String id,final ActionCallbackListener<HardAuthKey.HardInfoFamilyQueryVo> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        formData.addFormData("id", id);
        // The TypeToken names the nested HardInfoFamilyQueryVo, so one device record is delivered
        // instead of a HardAuthKey as in the list queries.
        callApi("https://api.example:9000/service-api/api/hardInfo/familylock/query", new TypeToken<ApiResponse<HardAuthKey.HardInfoFamilyQueryVo>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                HardAuthKey.HardInfoFamilyQueryVo hardInfoFamilyQueryVo = (HardAuthKey.HardInfoFamilyQueryVo)apiResponse.getResult();
                if (apiResponse.getCode() == 0) {
                    actionCallbackListener.onSuccess(hardInfoFamilyQueryVo);
                } else {
                    actionCallbackListener.onFailure(apiResponse.getCode(),
                            apiResponse.getMessage());
                }
            }
        });
    }

    /**
     * 门禁硬件钱包支付
     */
    public void deviceUpdateByWallet(Context context, String id,String payPassword,
                                     final ActionCallbackListener<Void> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        formData.addFormData("id", id);
        // payPass is built in two MD5 rounds. First the password is hashed and upper-cased. Then
        // getSignTime is appended as a decimal string, and that concatenation is hashed and
        // upper-cased again. For a sign time of 12345, the second input is the upper-cased first
        // hash followed by "12345". The raw password never goes into the form.
        formData
                .addFormData("payPass",
                        Md5Utils.toMD5(Md5Utils.toMD5(payPassword).toUpperCase()
                                        + String.valueOf(getSignTime()))
                                .toUpperCase());

        callApi("https://api.example:9000/service-api/api/hardInfo/familylock/upgrade_hard_bywallet", new TypeToken<ApiResponse<Void>>() {
                }.getType(), formData,
                new ApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onCallback(ApiResponse apiResponse) {
                        // A null listener is accepted here; success reports null because the
                        // response type is Void.
                        if (actionCallbackListener != null) {
                            if (apiResponse.getCode() == 0) {
                                actionCallbackListener.onSuccess(null);
                            } else {
                                actionCallbackListener.onFailure(
                                        apiResponse.getCode(),
                                        apiResponse.getMessage());
                            }
                        }
                    }
                });

    }

    /** 取消分享 */
    public void unUseSharePassword(Context context,String id,final ActionCallbackListener<Void> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        // Only the password record id is added to the base parameters.
        formData.addFormData("id", id);
        callApi("https://api.example:9000/service-api/api/hardPassAuth/recycle_door_password", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                if (actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(null);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }

    /** 停用/启用 */
    public void pauseDoorPassword(Context context,String id,int operType,final ActionCallbackListener<Void> actionCallbackListener) {
        final AsyncHttpPostFormData formData = getBaseApiParams(context, true);
        formData.addFormData("id", id);
        // operType is forwarded as an int with no range check; its accepted values are set by the
        // server.
        formData.addFormData("operType",operType);
        callApi("https://api.example:9000/service-api/api/hardPassAuth/pause_door_password", new TypeToken<ApiResponse<Void>>() {
        }.getType(), formData, new ApiCallbackListener<ApiResponse>() {
            @Override
            public void onCallback(ApiResponse apiResponse) {
                // Like the other Void requests, success reports null and a null listener is simply
                // skipped.
                if (actionCallbackListener != null) {
                    if (apiResponse.getCode() == 0) {
                        actionCallbackListener.onSuccess(null);
                    } else {
                        actionCallbackListener.onFailure(apiResponse.getCode(),
                                apiResponse.getMessage());
                    }
                }
            }
        });
    }
}
