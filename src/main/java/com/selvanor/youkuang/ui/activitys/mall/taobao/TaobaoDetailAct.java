/*
 * Shows one Taobao goods item: a square image banner, the name split across two text views,
 * prices, coupon and reward texts, and a list of description images under a header. The views
 * found in buildConvertView must exist before buildListeners and buildData use them. buildData
 * takes the item from the launching intent, draws it at once, then redraws it from the server
 * detail. In parallel it loads description images over OkHttp and refreshes the mall token before
 * reading the collected state. A buy or share tap passes through these checks in order: Taobao app
 * installed, Taobao relation, VIP tip. It then asks the server for a coupon URL, which opens
 * either the share screen or the Taobao client.
 */
package com.selvanor.youkuang.ui.activitys.mall.taobao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.model.bo.MallUserBean;
import com.selvanor.youkuang.model.bo.MallUserTokenBean;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.login.LoginActivity;
import com.selvanor.youkuang.ui.activitys.mall.MallSearchAct;
import com.selvanor.youkuang.ui.activitys.mall.MallShareAct;
import com.selvanor.youkuang.ui.activitys.mall.adapter.MallDetailImageAdapter;
import com.selvanor.youkuang.ui.activitys.mall.dialog.AuthDialog;
import com.selvanor.youkuang.ui.activitys.mall.dialog.IntentDialog;
import com.selvanor.youkuang.ui.activitys.web.AliWebViewActivity;
import com.selvanor.youkuang.ui.activitys.web.TaoBaoShopWebViewAct;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.ui.common.dialog.ProgressDialog;
import com.selvanor.youkuang.utils.AppUtils;
import com.selvanor.youkuang.utils.DateUtil;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.BannerGlideImageLoader;
import com.zskj.sdk.utils.JSONUtils;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StatusBarUtils;
import com.zskj.sdk.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One onClick switch serves every tap target registered in buildListeners; only the long press on
 * the name row has its own listener.
 */
public class TaobaoDetailAct extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for opening AliWebViewActivity after a successful Alibc login in
     * taobaoAuthLogin.
     */
    private static final int MY_REQUEST_CODE = 9001;
    private LinearLayout linCoupons, linBackHome, linShare, linShop;
    private ListView listView;
    private TextView tvNum, tv_share;
    private TextView tvCoupons, tvTime, textName1, textName2, tvCollection;
    private Button tvIntent;
    private GoodsBill goodsBill;
    /**
     * Current item: first taken from the intent, then replaced by the server detail. Click
     * handlers and callbacks check it for null because the detail reply may not have arrived yet.
     */
    private GoodsBean.GoodsInfo goodsInfo;
    private MallDetailImageAdapter adapter;
    private Banner bannerHome;
    /**
     * Goods id sent with every server call on this screen. The intent's goods object supplies it
     * when present, otherwise the gId extra does.
     */
    private String gId;
    private CacheManager cacheManager;
    /**
     * initView first sets this to the coupon discount text or "0", then rebuilds it from the VIP
     * commission and that value. jumpToTaobaoClient hands the final value to IntentDialog.
     */
    private String coupons;
    private TextView tvCouponsPrice, tvExplain, tvShopName, tvPrice, tvPrice2, tvToShop, tvJiFen;
    private TextView tvSearch;
    private ImageView imgCollection, imgIcon, imgBack;
    private LinearLayout linCollection;
    /**
     * Cached user read once in buildData and used by onResume for the user id; the auth, token and
     * VIP checks reread the cache on every call instead.
     */
    private UserInfo userInfo;
    /**
     * Created in buildData on the main thread and used only to delay the Taobao launch in
     * jumpToTaobaoClient.
     */
    private Handler handler;
    private UserBill userBill;
    private LinearLayout linName;

    @Override
    protected int loadLayResId() {
        StatusBarUtils.initStatusBarStyle(this, false);
        return R.layout.act_taobao_detail;
    }

    @Override
    protected void buildConvertView() {
        linCoupons = findViewById(R.id.linCoupons);
        tvCoupons = findViewById(R.id.tvCoupons);
        tv_share = (TextView) findViewById(R.id.tv_share);
        linBackHome = (LinearLayout) findViewById(R.id.linBackHome);
        linShare = (LinearLayout) findViewById(R.id.linShare);
        listView = findViewById(R.id.listView);
        tvJiFen = (TextView) findViewById(R.id.tvJiFen);
        linCollection = findViewById(R.id.linCollection);
        tvCollection = (TextView) findViewById(R.id.tvCollection);
        imgCollection = findViewById(R.id.imgCollection);
        // The detail header is inflated on its own and added as a ListView header below, so the
        // banner and item info scroll together with the description images.
        View head = View.inflate(this, R.layout.act_taobao_detail_head, null);
        bannerHome = head.findViewById(R.id.bannerHome);
        tvPrice = (TextView) head.findViewById(R.id.tvPrice);
        tvPrice2 = (TextView) head.findViewById(R.id.tvPrice2);
        tvNum = head.findViewById(R.id.tvNum);
        textName1 = (TextView) head.findViewById(R.id.textName1);
        textName2 = (TextView) head.findViewById(R.id.textName2);
        tvTime = (TextView) head.findViewById(R.id.tvTime);
        tvExplain = (TextView) head.findViewById(R.id.tvExplain);
        tvIntent = head.findViewById(R.id.tvIntent);
        tvCouponsPrice = head.findViewById(R.id.tvCouponsPrice);
        linName = head.findViewById(R.id.linName);
        imgBack = (ImageView)head.findViewById(R.id.imgBack);
        tvShopName = (TextView)head.findViewById(R.id.tvShopName);
        linShop = head.findViewById(R.id.linShop);
        tvToShop = head.findViewById(R.id.tvToShop);
        tvSearch = head.findViewById(R.id.tvSearch);
        imgIcon = head.findViewById(R.id.imgIcon);
        // The banner is made square at the full screen width. For example, a 1080-pixel-wide
        // display gives a 1080 by 1080 banner.
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        ViewGroup.LayoutParams params = bannerHome.getLayoutParams();
        params.width = widthPixels;
        params.height = widthPixels;
        bannerHome.setLayoutParams(params);
        bannerHome.setBannerStyle(1);
        //设置图片加载器
        bannerHome.setImageLoader(new BannerGlideImageLoader());
        //设置动画
        bannerHome.setBannerAnimation(Transformer.Default);
        bannerHome.setIndicatorGravity(6);
        // Added here, before buildData sets the adapter, because older Android versions reject a
        // header added after setAdapter.
        listView.addHeaderView(head);
    }

    @Override
    protected void buildListeners() {
        tvIntent.setOnClickListener(this);
        linCoupons.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        linBackHome.setOnClickListener(this);
        linShop.setOnClickListener(this);
        linShare.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        linCollection.setOnClickListener(this);
        // A long press copies the full name to the clipboard and shows a centered toast. Returning
        // false leaves the event unconsumed.
        linName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Until some goods data has arrived there is no name to copy.
                if (goodsInfo == null) {
                    return false;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", goodsInfo.getName()));
                Toast toast = Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        });
    }

    @Override
    protected void buildData() {
        cacheManager = new CacheManager(getApplicationContext());
        userInfo = cacheManager.getUserInfo(this);
        // Without a cached user, LoginActivity opens with isFinish and this screen closes. The
        // return skips all setup below, so the bills, handler and adapter are not created.
        if (cacheManager.getUserInfo() == null) {
            Intent intent = new Intent();
            intent.putExtra("isFinish", true);
            startActivity(LoginActivity.class, intent);
            finish();
            return;
        }
        goodsBill = new GoodsBill();
        handler=new Handler();
        userBill=new UserBill();

        adapter = new MallDetailImageAdapter(this);
        listView.setAdapter(adapter);
        // The intent may carry a full goods object under "data" or only a "gId" string. The
        // object's own id wins when both are present.
        if (getIntent().getExtras() != null) {
            goodsInfo = (GoodsBean.GoodsInfo) getIntent().getExtras().get("data");
            gId = getIntent().getExtras().getString("gId", "");
        }
        // The intent copy is drawn immediately so the screen is not blank while the detail request
        // runs.
        if (goodsInfo != null) {
            gId = goodsInfo.getgId();
            initView(goodsInfo);
        }
        // The server detail replaces goodsInfo and redraws every field. On failure, whatever the
        // intent supplied stays on screen.
        goodsBill.queryTaobaoGoodsDetail(getApplicationContext(), gId, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                goodsInfo = data;
                initView(goodsInfo);
            }

            @Override
            public void onFailure(int errorEvent, String message) {

            }
        });
        // Both calls start asynchronous work that runs in parallel, and both rely on gId having
        // been set above.
        getTaobaoGoodsImageUrl();
        checkToken();
    }

    private void getTaobaoGoodsImageUrl() {
        // Builds the description request with gId placed inside a JSON "data" query parameter. A
        // fresh OkHttpClient is made for this single call.
        String url="https://acs.m.taobao.com//h5//mtop.taobao.detail.getdesc//6.0//?data={\"id\":\""+gId+"\"}";
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the network fails, the list falls back to the comma-separated imageUrl of
                // the goods. OkHttp calls this on a background thread too, so the adapter is updated
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (goodsInfo != null && !StringUtils.isEmpty(goodsInfo.getImageUrl())) {
                            List<String> imageUrls = Arrays.asList(goodsInfo.getImageUrl().split(","));
                            adapter.setListData(imageUrls);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs off the UI thread, so the body is read and parsed here and only
                // the adapter update is posted to the UI thread. The body is read whatever the
                // HTTP status is.
                String result = response.body().string();
                System.out.println(result);
                JSONObject dataObject = JSONUtils.getJSONObject(result, "data", null);
                // When the reply has no "data" object, nothing is posted and the list stays as it
                // was.
                if (dataObject != null) {
                    String finalString = JSONUtils.getString(dataObject, "pcDescContent", "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Images matched in the pcDescContent HTML take priority. When none
                            // match, the comma-separated imageUrl of the goods is used instead, so
                            // "a.jpg,b.jpg" gives two rows.
                            List<String> imageUrls = getImageList(finalString);
                            if(imageUrls!=null&&imageUrls.size()>0){
                                adapter.setListData(imageUrls);
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                String urls=goodsInfo==null?null:goodsInfo.getImageUrl();
                                if(!StringUtils.isEmpty(urls)){
                                    List<String> imageUrls1 = Arrays.asList(urls.split(","));
                                    adapter.setListData(imageUrls1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void initView(GoodsBean.GoodsInfo data) {
        // A type value of 201 picks the img_tmall_icon drawable; every other value picks
        // img_taobao_icon.
        if(data.getType()==201){
            imgIcon.setImageResource(R.drawable.img_tmall_icon);
        }
        else {
            imgIcon.setImageResource(R.drawable.img_taobao_icon);
        }
        // Posted so it runs after layout, when textName1 has a measured width. The name is cut
        // where the first wrapped line ends: a 30-character name whose first line holds 18
        // characters puts characters 0 to 17 in textName1 and the rest in textName2.
        textName1.post(new Runnable() {
            @Override
            public void run() {
                int width = textName1.getMeasuredWidth();
                String name = data.getName();
                int maxNumber = getLineMaxNumber(name, textName1.getPaint(), width);
                textName1.setText(name.substring(0, maxNumber));
                textName2.setText(name.substring(maxNumber));
            }
        });
        tvPrice.setText(NumberUtil.subZeroAndDot(String.valueOf(data.getAfterPrice())));
        tvPrice2.setText("淘宝价 ¥ "+NumberUtil.subZeroAndDot(String.valueOf(data.getPrice())));
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        String urls = data.getImageUrl();
        // The banner is filled and started only when imageUrl is non-empty. A later initView call
        // with new data restarts it with the new list.
        if(!StringUtils.isEmpty(urls)){
            List<String> images = Arrays.asList(urls.split(","));
            bannerHome.setImages(images);
            bannerHome.start();
        }
        // Shows the 30-day order count inside the sold-count text.
        tvNum.setText("已售" + data.getInOrderCount30Days() + "件");
        // A coupon counts only when the list has a first entry whose discount is positive, and
        // only that first entry is used. Its start and end times are parsed as numbers and
        // formatted as yyyy-MM-dd, joined by 至.
        if (data.getGoodsCouponList() != null&&data.getGoodsCouponList().size() > 0&&data.getGoodsCouponList().get(0).getDiscount()>0) {
            coupons = NumberUtil.subZeroAndDot(String.valueOf(data.getGoodsCouponList().get(0).getDiscount()));
            tvCouponsPrice.setText(coupons);
            tvTime.setText(DateUtil.format(NumberUtil.parseLong(data.getGoodsCouponList().get(0).getUseStartTime()),"yyyy-MM-dd") +" 至 "+DateUtil.format(NumberUtil.parseLong(data.getGoodsCouponList().get(0).getUseEndTime()),"yyyy-MM-dd"));
            tvIntent.setText("立即领券");
            tvCoupons.setText("立即领券");
            tvExplain.setText("优惠券使用时间");
        } else {
            // With no usable coupon, coupons becomes "0" so the parseDouble below still gets a
            // number.
            coupons="0";
            tvCouponsPrice.setText("0");
            tvTime.setText("无需抵扣金余额可直接购买");
            tvExplain.setText("暂无优惠券");
            tvIntent.setText("立即购买");
            tvCoupons.setText("立即购买");
        }
        tvShopName.setText(goodsInfo.getShopName());
        // The energy value is a BigDecimal. stripTrailingZeros plus toPlainString turns 12.500
        // into "12.5" and 10.00 into "10" rather than "1E+1".
        tvJiFen.setText("下单可获得"+data.getYkjUserEnergy().stripTrailingZeros().toPlainString()+"能量值");
        // The shop link is hidden when no shop URL exists; the linShop tap handler also checks
        // this before opening the shop page.
        if(StringUtils.isEmpty(goodsInfo.getShopUrl())){
            tvToShop.setVisibility(View.GONE);
        }
        else {
            tvToShop.setVisibility(View.VISIBLE);
        }
        // After this line, coupons no longer holds just the discount. It holds the value built
        // from getYkjVipCommission and the parsed coupon value.
        coupons = NumberUtil.parseDecimalFormat(data.getYkjVipCommission() + NumberUtil.parseDouble(coupons));
        // This overwrites the tvCoupons text set in either branch above with the self-purchase
        // integral text.
        tvCoupons.setText("自购赚"+data.getYkjUserIntegral().stripTrailingZeros().toPlainString()+"积分");
        tv_share.setText("分享赚"+data.getYkjUserIntegral().stripTrailingZeros().toPlainString()+"积分");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no Taobao relation is cached, the mall user info is queried again. This lets a
        // relation made in the auth web page take effect when the user returns to this screen.
        if (!checkUserAuth()) {
            queryMallUserInfo(userInfo.getUserId());
        }
    }

    private void queryMallUserInfo(String userId) {
        // On success, only the two relation fields are copied into a freshly read cached user and
        // saved. checkUserAuth reads that cache, so the next buy or share tap sees the change.
        userBill.queryMallUserInfo(getApplicationContext(), 3, userId, new ActionCallbackListener<MallUserBean>() {
            @Override
            public void onSuccess(MallUserBean data) {
                UserInfo userInfoCache = cacheManager.getUserInfo(getApplicationContext());
                userInfoCache.setTaobaoRelation(data.getTaobaoRelation());
                userInfoCache.setTaobaoRelationId(data.getTaobaoRelationId());
                cacheManager.saveUserInfo(getApplicationContext(), userInfoCache);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // A failure only toasts and logs; the cached relation stays unchanged.
                XToastUtils.info("查询商城用户信息失败");
                Log.e("InitActivity", "queryMallUserInfo失败:" + message);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // One intent is built per tap; the buy and share branches replace it with an ACTION_VIEW
        // intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.imgBack: {
                finish();
                break;
            }
            // Returns to the main screen with isBackHome set, without finishing this screen.
            case R.id.linBackHome: {
                intent.putExtra("isBackHome", true);
                startActivity(MainFragmentActivity.class, intent);
            }
            break;
            case R.id.linCollection: {
                // Toggles the collected state with the cached mall token. The reply's isCollected
                // drives the icon: 0 shows the unchecked icon, gray "收藏" text; any other value
                // shows the checked icon, "已收藏" in the main color.
                goodsBill.collectionGoods(getApplicationContext(),gId,cacheManager.getUserInfo().getMallUserToken(),2,new ActionCallbackListener<GoodsBean.GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsBean.GoodsInfo data) {
                        if(goodsInfo!=null){
                            goodsInfo.setIsCollected(data.getIsCollected());
                        }
                        if(data.getIsCollected()==0){
                            imgCollection.setImageResource(R.drawable.img_goods_collection_uncheck);
                            tvCollection.setText("收藏");
                            tvCollection.setTextColor(getResources().getColor(R.color.text_gray));
                        }
                        else {
                            imgCollection.setImageResource(R.drawable.img_goods_collection_check);
                            tvCollection.setText("已收藏");
                            tvCollection.setTextColor(getResources().getColor(R.color.app_main_style));
                        }
                    }

                    @Override
                    public void onFailure(int errorEvent, String message) {
                        StringUtils.toast(getApplicationContext(),message);
                    }
                });
                break;
            }
            case R.id.linShop: {
                // Opening the shop needs both a loaded item and a shop URL; otherwise the tap only
                // logs.
                if(goodsInfo!=null&&!StringUtils.isEmpty(goodsInfo.getShopUrl())){
                    intent.putExtra("title", "返回");
                    intent.putExtra("url", goodsInfo.getShopUrl());
                    startActivity(TaoBaoShopWebViewAct.class, intent);
                }
                else {
                    Log.e("TaoBaoDetailAct","未获取到商铺地址");
                }
                break;
            }
            case R.id.linCoupons:
            case R.id.tvIntent:{
                // The buy flow checks in this order. If the Taobao app is missing, a Taobao web
                // page opens in a browser. If the app is there but no relation is cached, the auth
                // dialog opens. Otherwise showTip(1) runs.
                if (!AppUtils.isAppInstalled(getApplicationContext(), "com.taobao.taobao")) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://mos.m.taobao.com/activity_newer?from=pub&pid=YOUR_PID&union_lens=lensId%3APUB%401574912558%400b19bc93_0d38_16eb01a84be_0a6d%4001");
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    if (!checkUserAuth()) {
                        taobaoAuthLogin();
                    } else {
                        showTip(1);
                    }
                }
                break;
            }
            case R.id.linShare: {
                // The share flow uses the same checks as buy, ending in showTip(0).
                if (!AppUtils.isAppInstalled(getApplicationContext(), "com.taobao.taobao")) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://mos.m.taobao.com/activity_newer?from=pub&pid=YOUR_PID&union_lens=lensId%3APUB%401574912558%400b19bc93_0d38_16eb01a84be_0a6d%4001");
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    if (!checkUserAuth()) {
                        taobaoAuthLogin();
                    } else {
                        showTip(0);
                    }
                }
                break;
            }
            case R.id.tvSearch:{
                // The search needs the item name, so the tap does nothing before any goods data
                // exists. Source 2 is passed with the name.
                if (goodsInfo == null) {
                    break;
                }
                intent.putExtra("name", goodsInfo.getName());
                intent.putExtra("source", 2);
                startActivity(MallSearchAct.class, intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows AuthDialog. Confirming it runs the Alibc login; success opens AliWebViewActivity for a
     * result, and failure toasts the SDK message. The relation itself is picked up later by
     * onResume through queryMallUserInfo.
     */
    public void taobaoAuthLogin(){
        Log.i("AppMonitorDelegate", "taobaoAuthLogin_taobaoAuthLogin:");

            new AuthDialog(TaobaoDetailAct.this, new AuthDialog.AuthClickCallbackListener() {
                @Override
                public void auth() {
                    Log.i("AppMonitorDelegate", "taobaoAuthLogin_auth:");

                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        public void onSuccess(int loginResult, String openId, String nickname) {
                            Log.i("AppMonitorDelegate", "获取淘宝用户信息成功");
                            Intent intent=new Intent();
                            intent.setClass(TaobaoDetailAct.this, AliWebViewActivity.class);
                            startActivityForResult(intent,MY_REQUEST_CODE);
                        }
                        public void onFailure(int code, String msg) {
                            Log.i("AppMonitorDelegate", "taobaoAuthLogin_onFailure:" + code +",s:" +msg);
                            StringUtils.toast(getApplicationContext(),msg);
                        }
                    });
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Rereads the cached user on each call; any nonzero taobaoRelation counts as authorized.
     */
    private boolean checkUserAuth() {
        return cacheManager.getUserInfo(this).getTaobaoRelation() != 0;
    }

    /**
     * Refreshes the mall token when it expires less than 300000 ms (5 minutes) from now. For
     * example, 120000 ms left is below the limit and triggers a refresh; a time already past gives
     * a negative gap and also refreshes. checkCollection then runs with the stored token. If the
     * refresh fails, the collected state is not checked.
     */
    private void checkToken() {
        long expireTime = cacheManager.getUserInfo(this).getExpireTime();
        long now = System.currentTimeMillis();
        if (expireTime - now < 1000 * 60 * 5) {
            userBill.queryMallUserToken(getApplicationContext(), cacheManager.getUserInfo().getMallUserId(), cacheManager.getUserInfo().getMallUserPwd(), new ActionCallbackListener<MallUserTokenBean>() {
                @Override
                public void onSuccess(MallUserTokenBean data) {
                    UserInfo userInfo = cacheManager.getUserInfo(getApplicationContext());
                    if (data != null) {
                        userInfo.setMallUserToken(data.getExpireTimeStr());
                        userInfo.setMallUserToken(data.getToken());
                        userInfo.setLessTimes(data.getLessTimes());
                        userInfo.setExpireTime(data.getExpireTime());
                        userInfo.setExpireTimeStr(data.getExpireTimeStr());
                    }
                    // The user is saved and the collection check still runs even when the reply
                    // body is null.
                    cacheManager.saveUserInfo(getApplicationContext(), userInfo);
                    checkCollection();
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    StringUtils.toast(getApplicationContext(), message);
                }
            });
        }
        else {
            checkCollection();
        }
    }

    /**
     * Reads the mall token from the cache at call time, so it has to run after checkToken has
     * stored a fresh token. A null reply leaves the collect button as it is.
     */
    private void checkCollection(){
        goodsBill.queryMallGoodsCollection(getApplicationContext(),gId,cacheManager.getUserInfo().getMallUserToken(),2,new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                if(data!=null){
                    if(goodsInfo!=null){
                        goodsInfo.setIsCollected(data.getIsCollected());
                    }
                    if(data.getIsCollected()==0){
                        imgCollection.setImageResource(R.drawable.img_goods_collection_uncheck);
                        tvCollection.setText("收藏");
                        tvCollection.setTextColor(getResources().getColor(R.color.text_gray));
                    }
                    else {
                        imgCollection.setImageResource(R.drawable.img_goods_collection_check);
                        tvCollection.setText("已收藏");
                        tvCollection.setTextColor(getResources().getColor(R.color.app_main_style));
                    }
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(),message);
            }
        });
    }

    /**
     * Kept as a field so the buttons inside the dialog can dismiss it. It is assigned right after
     * the listeners are set, before any tap can reach them.
     */
    MaterialDialog tipDialog=null;

    //0-分享，1-立即购买
    private void showTip(final int type) {
        // Only users whose goldVipTag is 0 see the VIP upsell dialog; all others go straight to
        // receive.
        if (cacheManager.getUserInfo(this).getGoldVipTag() == 0 ) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_mall_vip, null);
            Button upVipButton = dialogView.findViewById(R.id.bt_up_vip);
            upVipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upgrade page gets the current session token as a query parameter and
                    // opens in XuiWebViewActivity, and the tip dialog closes.
                    String url = "https://server.shop-portal.example:7443/#/extra/vipWelfare?type=2&token=" + TokenManager.getInstance().getToken();
                    Bundle args = new Bundle();
                    args.putString(XPageWebViewFragment.KEY_URL, url);
                    // 跳转至 XuiWebViewActivity
                    Intent webviewIntent = new Intent(TaobaoDetailAct.this, XuiWebViewActivity.class);
                    webviewIntent.putExtras(args);
                    startActivity(webviewIntent);
                    tipDialog.dismiss();
                }
            });
            Button agreeButton = dialogView.findViewById(R.id.bt_agree);
            // The agree button's text and its later receive call both follow the same type: 0
            // means share, any other value means buy.
            if (type == 0) {
                agreeButton.setText("直接分享");
            } else {
                agreeButton.setText("直接购买");
            }
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    receive(type);
                }
            });
            tipDialog = new MaterialDialog.Builder(this)
                    .customView(dialogView, true)
                    .show();
            tipDialog.getView().setPadding(0, 0, 0, 0);
            tipDialog.show();
        } else {
            receive(type);
        }
    }

    /**
     * type is the showTip type. 0 opens the share screen with the short URL, and any other
     * value opens Taobao with the full URL.
     */
    private void receive(final int type) {
        // The same type goes to the server and picks which returned URL is used. The share screen
        // also receives goodsInfo as loaded so far.
        goodsBill.createCouponsURL(getApplicationContext(), cacheManager.getUserInfo().getMallUserToken(), 2, "", gId, 3, type, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                dismissProgressDialog();
                if (type == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("data", goodsInfo);
                    intent.putExtra("url", data.getShortUrl());
                    startActivity(MallShareAct.class, intent);
                } else {
                    jumpToTaobaoClient(data.getUrl());
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                dismissProgressDialog();
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    /**
     * An IntentDialog built with the coupons value is dismissed after 2000 ms. The URL then opens
     * through AlibcTrade in the native Taobao client, and the failure mode is set to jump to
     * download if the native open fails. This relies on the handler created in buildData.
     */
    private void jumpToTaobaoClient(String url) {
        IntentDialog dialog=new IntentDialog(TaobaoDetailAct.this,2,coupons);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                    AlibcShowParams showParams = new AlibcShowParams();
                    showParams.setOpenType(OpenType.Native);
                    showParams.setClientType("taobao");
                    showParams.setBackUrl("alisdk://");
                    showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
                    AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
                    HashMap<String, String> trackParams = new HashMap<>();
                    AlibcTrade.openByUrl(TaobaoDetailAct.this, "", url,
                            null,
                            new WebViewClient(),
                            new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    System.out.println("TaoBao:request success");
                                    AlibcLogger.i("AppMonitorDelegate","request success");
                                }
                                @Override
                                public void onFailure(int code, String msg) {
                                    AlibcLogger.e("AppMonitorDelegate","code=" + code + ", msg=" + msg);
                                    System.out.println("TaoBao:code=" + code + ", msg=" + msg);
                                    // Only error code -1 shows a toast; other failures are only
                                    // logged.
                                    if(code == -1){
                                        Toast.makeText(TaobaoDetailAct.this,msg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
            }
        },2000);
    }

    /**
     * 获取指定宽度下textview第一行能显示的字符数
     * @param msg 文字
     * @param paint 文字画笔
     * @param width 指定宽度
     * @return 第一行结束位置，文字为空时返回0
     */
    private int getLineMaxNumber(String msg,TextPaint paint,int width){
        if(msg==null||"".equals(msg)){
            return 0;
        }
        // The message is wrapped at the given width the same way a TextView would wrap it.
        // getLineEnd(0) is the character offset just past the first line, which initView uses as
        // the split point.
        StaticLayout layout=new StaticLayout(msg,paint,width, Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,false);
        return layout.getLineEnd(0);
    }

    /**
     * Collects image links from description HTML; empty content gives an empty list.
     */
    public List<String> getImageList(String content) {
        List<String> pics = new ArrayList<String>();
        if (StringUtils.isEmpty(content)) {
            return pics;
        }

        //正则表达式规则
        String regex = "//img.(.*?).jpg";
        //规则对象
        Pattern pattern = Pattern.compile(regex);
        //用规则匹配字符串对象
        Matcher matcher = pattern.matcher(content);
        // Each match starts at "//img" and ends at the first following "jpg" that comes after any
        // single character. Since the matches have no scheme, "http:" is prefixed to each. Images
        // that don't end this way are not found.
        while (matcher.find()) {
            String group = matcher.group();
            pics.add("http:"+group);
            System.out.println(group);
        }
        return pics;
    }

    ProgressDialog progressDialog;
    /**
     * Creates a ProgressDialog with the given message; showing it is up to that class.
     */
    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this,msg);
    }

    private void dismissProgressDialog(){
        // Safe to call with no dialog created or shown: it only dismisses one that is currently
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
