/*
 * Bridges commands from the web page into native actions. The page calls exec with a JSON string
 * holding a name and a params object, and exec dispatches on the name to navigation, sharing,
 * image picking or saving, withdrawal pages, a reward video, a WeChat mini program, or a payment
 * flow. Payment commands first add the recharge mobile and product id to the same params object.
 * showSimpleBottomSheetGrid then lets the user pick a pay method, and a pay* builder turns params
 * into a JsPayBean for JsPay. Alipay binding chains a server signature request, AuthTask on a pool
 * thread, mHandler, and a bind request.
 */
package com.selvanor.youkuang.core.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.AuthTask;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.http.callback.TipCallBack;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.pay.alipay.AliPay;
import com.selvanor.youkuang.pay.alipay.AuthResult;
import com.selvanor.youkuang.pay.js.JsPay;
import com.selvanor.youkuang.pay.js.JsPayBean;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeFragment;
import com.selvanor.youkuang.ui.activitys.my.MyQrcodeFragment;
import com.selvanor.youkuang.ui.adv.RewardAD;
import com.selvanor.youkuang.ui.adv.RewardADBean;
import com.selvanor.youkuang.ui.fragment.my.MyShopQrcodeFragment;
import com.selvanor.youkuang.ui.fragment.my.WithdrawalFragment;
import com.selvanor.youkuang.utils.ShareUtils;
import com.selvanor.youkuang.utils.SystemUtil;
import com.selvanor.youkuang.utils.ThreadPoolUtils;
import com.selvanor.youkuang.utils.Utils;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.net.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与js 交互
 */
public class AndroidInterface {
    private AgentWeb agent;
    /**
     * Supplies the context and the navigation calls (openNewPage, popToBack) for every command,
     * and receives image picker results.
     */
    private XPageWebViewFragment fragment;
    /**
     * Loads userInfo in the constructor and saves it again after a successful Alipay bind.
     */
    private CacheManager cacheManager = new CacheManager();
    /**
     * Snapshot of the cached user, read once in the constructor. The payment, share, ad and Alipay
     * paths read it, and bindAilPay updates and re-saves it. Changes made elsewhere after
     * construction are not seen here.
     */
    private UserInfo userInfo;

    public AndroidInterface(AgentWeb agent, XPageWebViewFragment fragment) {
        this.agent = agent;
        this.fragment = fragment;
        userInfo = cacheManager.getUserInfo(fragment.getContext());
    }

    /**
     * 接收js指令 exec({"name":"xxxx","params":{"xxx":"dfdfdf"}})
     */
    @JavascriptInterface
    public void exec(String data) throws JSONException {
        // A missing name becomes "", which matches no case, so the call does nothing. A missing
        // params object becomes null and is passed on as it is.
        String name = JSONUtils.getString(data, "name", "");
        JSONObject params = JSONUtils.getJSONObject(data, "params", null);
        Log.i("AndroidInterface:", String.valueOf(params));
        // Payment names (becomeGoldenVIP, buySilverCard, buyYkjPartner, goStorePay) pass the name
        // along so the pay sheet can route the chosen method back to the matching builder.
        switch (name) {
            case "pageJump":
                this.pageJump(params);
                break;
            case "share":
                this.share(params);
                break;
            case "callTel":
                this.callPhone(params);
                break;
            case "uploadImageByApp":
                this.uploadImageByApp(params);
                break;
            case "navigateBack":
                fragment.popToBack();
                break;
            case "openBrowser":
                this.openBrowser(params);
                break;
            case "saveImage":
                this.saveImage(params);
                break;
            case "becomeGoldenVIP":
                this.becomeGolden(params, name);
                break;
            case "buySilverCard":   //购买银卡
                this.buySilverCard(params, name);
                break;
            case "JumpCashCoupon":  //现金券
                this.jumpCashCoupon();
                break;
                case "buyYkjPartner":  //购买合伙人卡
                this.buyYkjPartnerCard(params,name);
                break;
                case "goStorePay":  //扫码支付
                    this.goStorePay(params);
                    break;
                case "storePayCode":  //门店收款码
                    this.savePayCode(params);
                    break;
                case "closePage": //关闭页面
                    this.openClosePage(params);
                    break;
                case "promotionCode": //门店推广码
                    this.promotionCode(params);
                    break;

            case "activationCode":  //激活码页面
                // jsCallBack=true is handed to the activation page, and this web page is popped
                // right after opening it.
                Bundle bundle=new Bundle();
                bundle.putBoolean("jsCallBack",true);
                fragment.openNewPage(ActivationCodeFragment.class, bundle);
                fragment.popToBack();
                break;

            case "distributorWithdraw":  //分销商提现--->佣金提现
                // The int is sent as the string extra "type". distributorWithdraw and
                // distributorCommissionWithdraw both send 7; for example, friendWithdraw opens
                // WithdrawalFragment with type "6".
                this.getMoney(name,7);
                break;
                case "friendWithdraw":  //友客提现--->分成收益提现
                    this.getMoney(name,6);
                    break;
                case "partnerWithdraw":  //合伙人提现--->抽佣提现
                    this.getMoney(name,5);
                    break;
                case "distributorPromotionWithdraw":  //分销商提现--->推广收益提现
                    this.getMoney(name,2);
                    break;
                case "distributorCommissionWithdraw":  //分销商提现--->佣金收益提现
                    this.getMoney(name,7);
                    break;
                case "ailAuth":
                    this.ailAuthV();
                    break;
                    case "openVideoAdv": //广告
                            this.openVideoAdv();
                        break;

        }
    }

    /**
     * 推广码
     */
    private void promotionCode(JSONObject params) {
        Bundle bundle = new Bundle();
        // A missing serviceStationId becomes "", and the page is told it is a shop code through
        // type "shop".
        String id=JSONUtils.getString(   params,"serviceStationId","");
        bundle.putString("serviceStationId",id);
        bundle.putString("type", "shop");
        fragment.openNewPage(MyQrcodeFragment.class,bundle);
    }

    /**
     * 扫码支付
     */
    private void goStorePay(JSONObject params) {
        // Reuses buySilverCard for the params enrichment and the sheet. The name goStorePay makes
        // the sheet call goStorePay(params, payWay, name), which charges by orderId instead of
        // productId.
        buySilverCard(params, "goStorePay");
    }

    /**
     * 品牌收款码
     */
    private void savePayCode(JSONObject params) {
        Bundle bundle = new Bundle();
        String id=JSONUtils.getString(   params,"serviceStationId","");
        // The same serviceStationId value is passed here under the key shopId.
        bundle.putString("shopId",id);
        fragment.openNewPage(MyShopQrcodeFragment.class,bundle);
    }

    /*
     * 关闭H5页面 刷新页面
     *
     * */
    private void openClosePage(JSONObject params) {
        // The flag and the full params JSON are written to MMKV before popping, so they persist
        // after this page is gone.
        MMKVUtils.put("js_Refresh",true);
        String js_openClosePageRefresh=params.toString();
        MMKVUtils.put("js_openClosePageRefresh",js_openClosePageRefresh);
        fragment.popToBack();
    }

    /**
     * 跳转现金券
     */
    private void jumpCashCoupon() {
        IWXAPI api = WXAPIFactory.createWXAPI(fragment.getActivity(), "YOUR_WECHAT_APP_ID");
        // The mini program path and type are fixed; nothing from the page's params is used.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "/pages/goods/couponGet/index?source=app&property=2";
        req.miniprogramType=0;
        api.sendReq(req);
    }

    /*
     * 金币广告
     *
     * */
    private void openVideoAdv() {
        RewardADBean rewardADBean=new RewardADBean();

        // Only the user id varies; the custom data is a fixed JSON string.
        rewardADBean.setmUserId(userInfo.getUserId());
        rewardADBean.setmCustomData("{\"type\":\"integralExchange\",\"id\":\"\"}");
        RewardAD.getInstance().initAD(fragment.getActivity(), rewardADBean, new RewardAD.PolymerizedADListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify) {
            }
            @Override
            public void endCallBack() {
                // Set whenever the ad ends, whatever the reward verification reported.
                MMKVUtils.put("js_Refresh",true);
            }
        });

    }

    /**
     * 合伙人卡支付
     */
    private void buyYkjPartnerCard(JSONObject params, String from) {
        try {
            // The mobile comes from the cached userInfo. A JSONException is only logged, and the
            // sheet still opens with params as they are.
            params.put("rechargeUserMobile",userInfo.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showSimpleBottomSheetGrid(params,from);
    }

    /**
     * 发起分享
     */
    private void share(JSONObject params) {

        String shareUrl=JSONUtils.getString(params, "shareUrl", "");
        // Exact match only. Any other value, including "", shares the page-supplied title,
        // introduction and shareUrl, each defaulting to "".
        if(shareUrl.equals("extra/superVip")){
            ShareUtils.ShareItem shareInfo = new ShareUtils.ShareItem();
            shareInfo.setTitle("示例应用、超级赚、超级省");
            shareInfo.setDescription("任务赚钱、视频赚钱、游戏赚钱、看电影省钱、加油省钱、话费省钱、购物省钱···");
            StringBuffer registerUrl=new StringBuffer();
            registerUrl.append( "https://server.app.example:7443/#/" ) ;
            registerUrl.append("extra/register" ) ;
            // The invite code is the user's serial number, and the current time in milliseconds is
            // appended as time, so each share produces a different link.
            registerUrl.append("?appId=2071&invite_code=" ).append(userInfo.getSerialNo()).append("&time=").append(System.currentTimeMillis()) ;
            shareInfo.setWebpageUrl(registerUrl.toString());
            share(shareInfo);
        }else {
            ShareUtils.ShareItem shareInfo = new ShareUtils.ShareItem();
            shareInfo.setTitle(JSONUtils.getString(params, "title", ""));
            shareInfo.setDescription(JSONUtils.getString(params, "introduction", ""));
            shareInfo.setWebpageUrl(JSONUtils.getString(params, "shareUrl", ""));
            share(shareInfo);
        }


    }

    private void share(ShareUtils.ShareItem shareInfo) {
        ShareUtils.showShareBottomSheetGrid(fragment.getContext(), shareInfo);
    }

    /**
     * 保存图片
     */
    private void saveImage(JSONObject params) {
        String image = JSONUtils.getString(params, "image", "");
        // The image string from params goes to Utils.saveImage unchanged; a missing value becomes
        // "".
        Utils.saveImage(fragment.getActivity(), image);
    }

    /**
     * 打开提现页面
     */
    private void getMoney(String name, int type) {
        fragment.openNewPage(WithdrawalFragment.class, "type", type + "");
    }

    /**
     * 打电话
     */
    private void callPhone(JSONObject params) {
        String tel = JSONUtils.getString(params, "tel", "");
        Utils.callPhone(tel);
    }

    /**
     * 成为会员
     */
    private void becomeGolden(JSONObject params, String name) {
        // Unlike buySilverCard, this reads the mobile from shared preferences, not from userInfo.
        // An empty value stops here with an error toast and no sheet.
        String mobile = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("rechargeUserMobile", "");
        if (ObjectUtils.isEmpty(mobile)) {
            XToastUtils.error("操作失败,当前成员没有手机号码");
            return;
        }
        try {
            String vipProductObj = SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("vipProductObj", "");
            // When a VIP product is stored, its id overrides any productId in params. Otherwise
            // params keeps whatever productId the page sent, and payGoldenCard falls back to "". A
            // malformed stored JSON throws into the catch below, which only logs, so no sheet
            // appears.
            if (!ObjectUtils.isEmpty(vipProductObj)) {
                ActivationCodeInfo.ActivationCodeBo activationCodeBo = new Gson().fromJson(vipProductObj, ActivationCodeInfo.ActivationCodeBo.class);
                params.put("productId", activationCodeBo.getId());
            }
            params.put("rechargeUserMobile", mobile);
            showSimpleBottomSheetGrid(params, name);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 购买银卡
     */
    private void buySilverCard(JSONObject params, String name) {
        try {
            params.put("rechargeUserMobile", userInfo.getMobile());
            // Copies the page's id into productId, the key payGoldenCard reads; a missing id
            // becomes "".
            params.put("productId", JSONUtils.getString(params, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showSimpleBottomSheetGrid(params, name);
    }

    /**
     * 页面跳转
     */
    private void pageJump(JSONObject params) {
        String path = JSONUtils.getString(params, "path", "");
        int source = JSONUtils.getInt(params, "source", 0);
        // Any path containing "http" anywhere is treated as a full URL. A URL on one of the two
        // hosts isAppServerUrl accepts gets the token appended; a URL on any other host is opened
        // unchanged, without the token.
        if (path.indexOf("http") >= 0 || path.indexOf("https") >= 0) {
            if (!isAppServerUrl(path)) {
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, path);
            } else if (path.indexOf("?") > 0) {
                String url = path + "&token=" + TokenManager.getInstance().getToken();
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
            } else {
                String url = path + "?token=" + TokenManager.getInstance().getToken();
                fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, url);
            }

        } else {
            // Relative paths go under a base URL. Source 1 selects the app server; any other
            // value, including the missing default 0, selects the reward service. The token is
            // always appended. For example, source 1 with path "a/b?x=1" opens the app server base
            // + "a/b?x=1&token=" + token.
            if (source == 1) {
                if (path.indexOf("?") > 0) {
                    fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://server.app.example:7443/#/" + path + "&token=" + TokenManager.getInstance().getToken());
                } else {
                    fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://server.app.example:7443/#/" + path + "?token=" + TokenManager.getInstance().getToken());
                }
            } else {
                if (path.indexOf("?") > 0) {
                    fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://reward.service.example:7443/#/" + path + "&token=" + TokenManager.getInstance().getToken());
                } else {
                    fragment.openNewPage(XPageWebViewFragment.class, XPageWebViewFragment.KEY_URL, "https://reward.service.example:7443/#/" + path + "?token=" + TokenManager.getInstance().getToken());
                }
            }
        }

    }

    /**
     * Returns true only for an http or https URL whose host equals, ignoring case, one of the two
     * server hosts. No scheme, no host, or any other scheme gives false. Port and path are not
     * checked.
     */
    private boolean isAppServerUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return "server.app.example".equalsIgnoreCase(host) || "reward.service.example".equalsIgnoreCase(host);
    }

    /**
     * 打开外部浏览器
     */
    private void openBrowser(JSONObject params) {
        String path = JSONUtils.getString(params, "path", "");
        Utils.openBrowser(path);
    }

    /**
     * 获取第三方图片
     */
    private void uploadImageByApp(JSONObject params) {
        // Mode 1 adds a square (1.0 ratio) crop. Any other value, including a missing mode, picks
        // a single image without cropping. The picked image comes back to the fragment under
        // REQUEST_SELECT_IMAGE.
        int mode = JSONUtils.getInt(params, "mode", 0);
        if (mode == 1) {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true)  //设置是否单选
                    .canPreview(true) //是否点击放大图片查看,，默认为true
                    .setCropRatio(1.0f)  //图片裁剪比例，默认1，仅单选模式下生效
                    .setCrop(true)  // 是否裁剪图片，仅单选模式下生效
                    .start(fragment, XPageWebViewFragment.REQUEST_SELECT_IMAGE);
        } else {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true)  //设置是否单选
                    .canPreview(true) //是否点击放大图片查看,，默认为true
                    .start(fragment, XPageWebViewFragment.REQUEST_SELECT_IMAGE);
        }

    }

    /**
     * Shows the pay-method sheet. params and name are captured by the button listeners, so the
     * enrichment done before this call is what the payment sees. pay_weipay passes payWay 2 and
     * pay_alipay passes 1 to the same builder for the name. An unrecognised name only dismisses
     * the sheet, and the close button dismisses without paying.
     */
    private void showSimpleBottomSheetGrid(JSONObject params, String name) {
        final BottomSheet bottomSheet = new BottomSheet(fragment.getContext());
        @SuppressLint("InflateParams") View view = View.inflate(fragment.getContext(), R.layout.msv_bottom_sheet_pay, null);
        view.findViewById(R.id.pay_weipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (name) {
                    case "buySilverCard":  //购买银卡
                        payGoldenCard(params, 2, name);
                        break;
                    case "becomeGoldenVIP":
                        payGoldenCard(params, 2, name);
                        break;
                    case "buyYkjPartner":
                        payYkjPartnerCard(params, 2, name);
                        break;
                        case "goStorePay":
                            goStorePay(params, 2, name);
                            break;
                    default:
                        break;
                }

                // Dismissed after starting the payment, whether or not the name matched a case.
                bottomSheet.dismiss();
            }
        });
        view.findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (name) {
                    case "buySilverCard":  //购买银卡
                        payGoldenCard(params, 1, name);
                        break;
                    case "becomeGoldenVIP":
                        payGoldenCard(params, 1, name);
                        break;
                    case "buyYkjPartner": //合伙人卡
                        payYkjPartnerCard(params, 1, name);
                        break;
                        case "goStorePay": //扫码支付
                            goStorePay(params, 1, name);
                            break;
                    default:
                        break;
                }

                bottomSheet.dismiss();
            }
        });
        view.findViewById(R.id.bottom_sheet_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * 合伙人卡
     */
    private void payYkjPartnerCard(JSONObject params, int payWay, String name) {
        // The goods name falls back to a default title when params has no name; no productId is
        // set for this card.
        JsPayBean jsPayBean = new JsPayBean();
        jsPayBean.setName(name);
        jsPayBean.setTargetUserMobile(JSONUtils.getString(params, "rechargeUserMobile", ""));
        jsPayBean.setGoodsName(JSONUtils.getString(params, "name", "升级代理商"));
        new JsPay(jsPayBean, fragment, payWay).pay();
    }

    /**
     * 购买会员卡
     */
    private void payGoldenCard(JSONObject params, int payWay, String name) {
        JsPayBean jsPayBean = new JsPayBean();
        // Reads the keys added by buySilverCard or becomeGolden, rechargeUserMobile and productId,
        // each "" if absent.
        jsPayBean.setTargetUserMobile(JSONUtils.getString(params, "rechargeUserMobile", ""));
        jsPayBean.setProductId(JSONUtils.getString(params, "productId", ""));
        jsPayBean.setName(name);
        jsPayBean.setGoodsName(JSONUtils.getString(params, "name", "购买会员卡"));
        new JsPay(jsPayBean, fragment, payWay).pay();
    }

    /**
     * 扫码支付
     */
    private void goStorePay(JSONObject params, int payWay, String name) {
        JsPayBean jsPayBean = new JsPayBean();
        // Store payments carry no target mobile. The page's orderId travels in the productId slot,
        // and the title is fixed.
        jsPayBean.setTargetUserMobile("");
        jsPayBean.setProductId(JSONUtils.getString(params, "orderId", ""));
        jsPayBean.setName(name);
        jsPayBean.setGoodsName("扫码支付");//标题
        new JsPay(jsPayBean, fragment, payWay).pay();
    }

    /**
     * 支付宝授权
     */
    public void ailAuthV() {
        // An already bound account (tag 1) stops with a toast. Otherwise js_Refresh is set at
        // once, before the server reply or the auth result is known.
        if (userInfo.getAlipayBindTag() == 1) {
            XToastUtils.success("支付宝已经绑定");
            return;
        }
        MMKVUtils.put("js_Refresh",true);
        String pid = "YOUR_ALIPAY_PID";
        String alipayAppId = "YOUR_ALIPAY_APP_ID";
        // info is the unsigned auth string. The server returns a signature for it, which is
        // URL-encoded and appended as &sign= to form the string AuthTask consumes.
        Map<String, String> map = AliPay.buildAuthInfoMap(pid, alipayAppId);
        String info = AliPay.buildOrderParam(map, false);
        // TreeMap keeps the request keys in sorted order.
        Map<String, Object> params = new TreeMap<>();
        params.put("appVersion", SystemUtil.getVersionName(fragment.getActivity()));
        params.put("appId", 2071);
        params.put("alipayAppId", alipayAppId);
        params.put("content", info);
        CustomPostRequest.post("https://server.app.example:9000/service-kamen-weixin/api/onlinePay/alipay_querysign")
                .keepJson(true)
                .params(params)
                .execute(new NoTipCallBack<String>() {
                    @Override
                    public void onSuccess(String result) throws Throwable {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // A non-zero code shows the server's message (default text if absent)
                            // and stops; an empty sign also stops with a toast. Any other parsing
                            // failure is caught and only logged.
                            if (obj.getInt("code") != 0) {
                                XToastUtils.error(JSONUtils.getString(obj, "message", "操作错误"));
                                return;
                            }
                            JSONObject data = JSONUtils.getJSONObject(obj, "data", null);
                            String sign = JSONUtils.getString(data, "sign", "");
                            if (ObjectUtils.isEmpty(sign)) {
                                XToastUtils.error("未查询到签名");
                                return;
                            }
                            try {
                                // Java always supports UTF-8, so the sign is always encoded here.
                                sign = URLEncoder.encode(sign, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            String authInfo = info + "&sign=" + sign;
                            // authV2 blocks until the Alipay flow returns, so it runs on the pool.
                            // Its result map goes back through mHandler with what 17, which must
                            // match the case in handleMessage.
                            ThreadPoolUtils.submit(new Runnable() {
                                @Override
                                public void run() {
                                    AuthTask authTask = new AuthTask(fragment.getActivity());
                                    Map<String, String> authResult = authTask.authV2(authInfo, true);
                                    Message msg = new Message();
                                    msg.what = 17;
                                    msg.obj = authResult;
                                    mHandler.sendMessage(msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Created during construction, so it is bound to the Looper of the thread that builds this
     * object, and results from the pool thread are handled there. Returning false lets the
     * Handler's own handleMessage also run.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝授权结果
                case 17: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Binding goes ahead only when both resultStatus and resultCode equal the
                    // literals checked. Any other outcome is dropped without a message.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        bindAilPay(authResult);
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Sends the auth code with the access token. On success it copies the three Alipay fields from
     * the response into the shared userInfo and saves it, so a later ailAuthV sees the new bind
     * tag.
     */
    private void bindAilPay(AuthResult authResult) {
        Map<String, Object> params = new TreeMap<>();
        params.put("alipayAppId", "YOUR_ALIPAY_APP_ID");
        params.put("auth_code", authResult.getAuthCode());
        CustomPostRequest.post("https://server.app.example:9000/service-app-api/api/user/alipay/bind_by_alipay").params(params).accessToken(true).execute(new TipCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) throws Throwable {
                userInfo.setAlipayBindTag(response.getAlipayBindTag());
                userInfo.setAlipayName(response.getAlipayName());
                userInfo.setAlipayPhoto(response.getAlipayPhoto());
                cacheManager.saveUserInfo(fragment.getActivity(), userInfo);
                XToastUtils.success("支付宝绑定成功");
            }

            @Override
            public void onError(ApiException e) {
                // Base handling runs first, then the exception's display message is shown as a
                // toast.
                super.onError(e);
                XToastUtils.error(e.getDisplayMessage());
            }
        });
    }
}
