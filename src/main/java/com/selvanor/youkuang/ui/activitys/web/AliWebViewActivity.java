/*
 * Opens a Taobao OAuth authorization page through the Baichuan trade SDK inside the bound WebView,
 * asking the SDK to prefer the native Taobao client. buildConvertView binds the view and creates
 * the cache manager. buildData reads both, builds the show parameters and a URL whose redirect
 * ends with the current user id, and hands everything to AlibcTrade.openByUrl. The SDK reports the
 * outcome through the trade callback, which only logs it or shows a toast. buildData depends on
 * ali_web and cacheManager, so it must run after buildConvertView.
 */
package com.selvanor.youkuang.ui.activitys.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.google.gson.Gson;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.zskj.sdk.ui.BaseActivity;

import java.util.HashMap;

//申请百川接口的页面
public class AliWebViewActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in buildConvertView and handed to the SDK as the page host, so
     * it is null until then.
     */
    @BindView(R.id.ali_web)
    WebView ali_web;//传一个view进去

    /**
     * Source of the user id appended to the authorization redirect URI in buildData.
     */
    private CacheManager cacheManager;
    private UserBill userBill;

    /**
     * Passed to openByUrl as the page client; it only logs each resource URL the page loads and
     * otherwise defers to the default behaviour.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i("AppMonitorDelegate", "aliweb: onLoadResource" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    @Override
    protected int loadLayResId() {
        return R.layout.aliweb_lay;
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    protected void buildConvertView() {
        // Binding has to happen before buildData, which passes ali_web to the SDK.
        ButterKnife.bind(this);
        cacheManager = new CacheManager(getApplicationContext());
        userBill = new UserBill();
    }

    @Override
    protected void buildData() {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Native open type with client "taobao" tells the SDK to try the Taobao app first; when
        // that fails, the fail mode makes it jump to a download instead.
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");//指定客户端跳转
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        HashMap<String, String> exParams = new HashMap<>();

        // The redirect URI carries the user id as its last path segment, e.g. user id 42 ends the
        // URL with .../taobao_auth_x/42.
        String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&state=1212&view=wap&redirect_uri=https://shop.example/promotion-weixin-api-release/api/mallUser/taobao_auth_x/" + cacheManager.getUserInfo().getUserId();

        // Loads url into ali_web with the client above, a default chrome client and the show and
        // taoke parameters; the result arrives only through the callback below.
        AlibcTrade.openByUrl(this, "", url, ali_web, webViewClient,
                new WebChromeClient(), alibcShowParams,
                alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        // The whole trade result is serialized with Gson so it can be inspected in
                        // the log.
                        Log.i("taobaologin", new Gson().toJson(tradeResult));
                        AlibcLogger.i("AppMonitorDelegate", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("AppMonitorDelegate", "code=" + code + ", msg=" + msg);
                        // Only failure code -1 is shown to the user as a toast; every other code
                        // is just logged.
                        if (code == -1) {
                            Toast.makeText(AliWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
