/*
 * Shows one product's detail page: a square image banner with price, coupon and shop details sits
 * above a list of description images, with buttons to buy, share, search, collect and open the
 * shop. Data arrives in layers: product info passed in the launching intent is drawn at once, then
 * buildData fires separate requests for the description images and for the full product detail,
 * and the detail reply replaces goodsInfo and redraws through initView. checkToken refreshes the
 * cached mall token when it nears expiry and only then calls checkCollection, so the collected
 * state is fetched with a current token. Buy and share clicks go through showTip, which may first
 * show an upgrade dialog, and then through receive, which requests a generated link and either
 * opens the share screen or hands the link to an external app or browser.
 */
package com.selvanor.youkuang.ui.activitys.mall.pdd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.model.bo.MallUserTokenBean;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.mall.MallSearchAct;
import com.selvanor.youkuang.ui.activitys.mall.MallShareAct;
import com.selvanor.youkuang.ui.activitys.mall.adapter.MallDetailImageAdapter;
import com.selvanor.youkuang.ui.activitys.mall.dialog.IntentDialog;
import com.selvanor.youkuang.ui.activitys.web.WebViewActivity;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.utils.DateUtil;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.BannerGlideImageLoader;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StatusBarUtils;
import com.zskj.sdk.utils.StringUtils;

public class PddDetailAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout linCoupons,linBackHome,linShare,linShop;
    private LinearLayout linName,linCollection;
    private ListView listView;
    private TextView tvCoupons,textName1,textName2,tv_share,tvJiFen,tvShopName,
            tvNum,tvPrice,tvPrice2,tvTime,tvExplain,tvCouponsPrice,tvToShop,tvSearch;
    private TextView tvCollection;
    private ImageView imgBack,imgCollection;

    private Banner bannerHome;
    private MallDetailImageAdapter adapter;


    /**
     * Current product on screen. It is seeded from the intent extra, replaced wholesale by the
     * detail response and read by the click handlers, so each handler has to cope with it still
     * being null.
     */
    private GoodsBean.GoodsInfo goodsInfo;
    private Button tvIntent;
    /**
     * coupons holds text, not a number: initView first sets it to the coupon discount (or "0"),
     * then to that discount plus the VIP commission, and that final string is what receive hands
     * to IntentDialog. gId identifies the product in every request.
     */
    private String coupons,gId;
    private GoodsBill goodsBill;
    private CacheManager cacheManager;
    /**
     * Created in buildData on the activity's thread, so the delayed launch posted in receive runs
     * on the UI thread.
     */
    private Handler handler;
    private UserBill userBill;
    /**
     * Kept in a field so the dialog buttons' listeners, which are created before the dialog is
     * built, can dismiss it once it exists.
     */
    MaterialDialog tipDialog = null;
    @Override
    protected int loadLayResId() {
        StatusBarUtils.initStatusBarStyle(this,false);
        return R.layout.act_pdd_detail;
    }

    @Override
    protected void buildConvertView() {
        linCoupons = findViewById(R.id.linCoupons);
        tvCoupons = findViewById(R.id.tvCoupons);
        tv_share = findViewById(R.id.tv_share);
        linBackHome = findViewById(R.id.linBackHome);
        linShare = findViewById(R.id.linShare);
        listView = findViewById(R.id.listView);
        tvJiFen = findViewById(R.id.tvJiFen);
        linCollection = findViewById(R.id.linCollection);
        tvCollection = findViewById(R.id.tvCollection);
        imgCollection = findViewById(R.id.imgCollection);
        // The header is inflated on its own and its views are looked up in it rather than in the
        // activity, because it only joins the list at addHeaderView below.
        View view = View.inflate(this,R.layout.act_pdd_detail_head,null);
        bannerHome = view.findViewById(R.id.bannerHome);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvPrice2 = view.findViewById(R.id.tvPrice2);
        tvNum = view.findViewById(R.id.tvNum);
        textName1 = view.findViewById(R.id.textName1);
        textName2 = view.findViewById(R.id.textName2);
        tvTime = view.findViewById(R.id.tvTime);
        tvExplain = view.findViewById(R.id.tvExplain);
        tvIntent = view.findViewById(R.id.tvIntent);
        tvCouponsPrice = view.findViewById(R.id.tvCouponsPrice);
        linName = view.findViewById(R.id.linName);
        imgBack = view.findViewById(R.id.imgBack);
        tvShopName = view.findViewById(R.id.tvShopName);
        linShop = view.findViewById(R.id.linShop);
        tvToShop = view.findViewById(R.id.tvToShop);
        tvSearch = view.findViewById(R.id.tvSearch);

        //设置banner的宽和高

        WindowManager windowManager = this.getWindowManager();
        //屏幕的宽和高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The banner is made square at the full screen width, whatever size the header layout
        // declares: a 1080 px wide screen gives a 1080×1080 banner.
        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = bannerHome.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        bannerHome.setLayoutParams(layoutParams);
        bannerHome.setBannerStyle(1);
        bannerHome.setImageLoader(new BannerGlideImageLoader());
        bannerHome.setBannerAnimation(Transformer.Default);
        bannerHome.setIndicatorGravity(6);

        // As a list header, the banner and info block scroll together with the description images
        // that the adapter supplies.
        listView.addHeaderView(view);
    }

    @Override
    protected void buildListeners() {
        // These views are found in buildConvertView, so that method has to run before listeners
        // are attached. Every click lands in onClick below.
        tvIntent.setOnClickListener(this);
        linCoupons.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        linBackHome.setOnClickListener(this);
        linShop.setOnClickListener(this);
        linShare.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        linCollection.setOnClickListener(this);

        // Long-pressing the name area copies the full product name to the clipboard, not the two
        // split halves.
        linName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // There is nothing to copy until product data has been passed in or loaded.
                if (goodsInfo == null) {
                    return false;
                }
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData clipData = ClipData.newPlainText("Label", goodsInfo.getName());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(clipData);
                Toast toast = Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Returning false leaves the long press unconsumed, so other handling of the
                // gesture still runs.
                return false;
            }
        });
    }

    @Override
    protected void buildData() {
        cacheManager = new CacheManager(getApplicationContext());
        goodsBill = new GoodsBill();
        handler = new Handler();
        userBill = new UserBill();
        adapter = new MallDetailImageAdapter(this);
        listView.setAdapter(adapter);

        // The intent may carry either a whole product object under "data" or just an id under
        // "gId". gId defaults to an empty string when that extra is absent.
        if (getIntent().getExtras() != null) {
            goodsInfo = (GoodsBean.GoodsInfo) getIntent().getExtras().get("data");
            gId = getIntent().getExtras().getString("gId", "");
        }

        // A passed product takes precedence: its own id overwrites the gId extra, and it is drawn
        // immediately, before any network reply.
        if (goodsInfo != null) {
            gId = goodsInfo.getgId();
            initView(goodsInfo);
        }

        // This request only feeds the description images. The same list fills both the list
        // adapter and the banner, and it is copied into goodsInfo so that later screens such as
        // sharing receive it.
        goodsBill.queryMallGoodsDetail(getApplicationContext(), 3, gId, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                if (data != null) {
                    // An empty or missing image list leaves the banner and the list as they were.
                    if (data.getDesList() != null && data.getDesList().size() > 0) {
                        adapter.setListData(data.getDesList());
                        adapter.notifyDataSetChanged();
                        bannerHome.setImages(data.getDesList());
                        bannerHome.start();
                        if (goodsInfo != null) {
                            goodsInfo.setDesList(data.getDesList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });

        // The full detail response replaces goodsInfo entirely and redraws the header. It runs
        // independently of the image request, so the two may finish in either order.
        goodsBill.queryPddGoodsDetail(getApplicationContext(), gId, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                goodsInfo = data;
                initView(goodsInfo);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });

        // The token refresh and collection lookup run alongside the two product requests.
        checkToken();
    }

    /**
     * Can run twice, once for the intent data and again for the network detail, so every view it
     * touches is overwritten each time rather than appended to.
     */
    private void initView(GoodsBean.GoodsInfo data) {
        // The name is split only after layout, when textName1 has a measured width.
        // getLineMaxNumber returns where the first rendered line ends; for a name whose first line
        // holds 12 characters, textName1 gets characters 0–11 and textName2 gets the rest.
        textName1.post(new Runnable() {
            @Override
            public void run() {
                int textViewWidth = textName1.getMeasuredWidth();
                String goodsName = data.getName();
                int lineEnd = getLineMaxNumber(goodsName, textName1.getPaint(), textViewWidth);
                textName1.setText(goodsName.substring(0, lineEnd));
                textName2.setText(goodsName.substring(lineEnd));
            }
        });


        // Prices are shown through subZeroAndDot on their String form, and the list price is
        // struck through beside the price after discount.
        tvPrice.setText(NumberUtil.subZeroAndDot(String.valueOf(data.getAfterPrice())));
        tvPrice2.setText("拼多多价 ¥ " + NumberUtil.subZeroAndDot(String.valueOf(data.getPrice())));
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvNum.setText("已售" + data.getInOrderCount30Days() + "件");


        // A coupon counts only when the first list entry has a positive discount. Its start and
        // end times are parsed as longs and formatted as a date range.
        if (data.getGoodsCouponList() != null && data.getGoodsCouponList().size() > 0
                && data.getGoodsCouponList().get(0).getDiscount() > 0.00) {
            String price = NumberUtil.subZeroAndDot(String.valueOf(data.getGoodsCouponList().get(0).getDiscount()));
            coupons = price;
            tvCouponsPrice.setText(price);
            tvTime.setText(DateUtil.format(NumberUtil.parseLong(data.getGoodsCouponList().get(0).getUseStartTime()),"yyyy-MM-dd") +
                    " 至 " + DateUtil.format(NumberUtil.parseLong(data.getGoodsCouponList().get(0).getUseEndTime()),"yyyy-MM-dd"));
            tvIntent.setText("立即领券");
            tvCoupons.setText("立即领券");
            tvExplain.setText("优惠券使用时间");
        } else {
            // With no usable coupon the discount text is "0", so the sum further down still
            // parses.
            coupons = "0";
            tvCouponsPrice.setText("0");
            tvTime.setText("无需抵扣金余额可直接购买");
            tvExplain.setText("暂无优惠券");
            tvIntent.setText("立即购买");
            tvCoupons.setText("立即购买");
        }

        tvShopName.setText(goodsInfo.getShopName());
        tvJiFen.setText("下单可获得" + data.getYkjUserEnergy().stripTrailingZeros().toPlainString() + "能量值");

        if (StringUtils.isEmpty(goodsInfo.getShopUrl())) {
            tvToShop.setVisibility(View.GONE);
        } else {
            tvToShop.setVisibility(View.VISIBLE);
        }
        // The sum reads coupons back as a number: with a VIP commission of 1.5 and a discount of
        // "3", total is 4.5, and parseDecimalFormat turns that into the string IntentDialog shows
        // later.
        double total = data.getYkjVipCommission() + NumberUtil.parseDouble(coupons);
        coupons = NumberUtil.parseDecimalFormat(total);
        // This overwrites the tvCoupons text set in the coupon branch above, so the bottom button
        // ends up showing the points label rather than the buy or claim wording.
        tvCoupons.setText("自购赚" + data.getYkjUserIntegral().stripTrailingZeros().toPlainString() + "积分");
        tv_share.setText("分享赚" + data.getYkjUserIntegral().stripTrailingZeros().toPlainString() + "积分");
    }

    @Override
    public void onClick(View v) {
        // Both coupon entry points map to showTip(1), which is buy, and the share entry maps to
        // showTip(0). The other cases navigate or toggle the collected state directly.
        switch (v.getId()) {
            case R.id.linCoupons:
            case R.id.tvIntent:
                showTip(1);
                break;
            case R.id.tvSearch:
                // Search needs a product name, so it is ignored until goodsInfo exists.
                if (goodsInfo == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("name", goodsInfo.getName());
                // The value 3 matches the number passed to every goods request in this class.
                intent.putExtra("source", 3);
                startActivity(MallSearchAct.class, intent);
                break;
            case R.id.linBackHome:
                intent = new Intent();
                // Returns to the main screen, passing a flag extra.
                intent.putExtra("isBackHome", true);
                startActivity(MainFragmentActivity.class,intent);
                break;
            case R.id.linShop:
                if (goodsInfo != null && !StringUtils.isEmpty(goodsInfo.getShopUrl())) {
                    intent = new Intent();
                    intent.putExtra("title", "返回");
                    // The shop link may use the app's custom scheme. Swapping that prefix for the
                    // mobile web host lets the in-app WebView load it.
                    intent.putExtra("url", goodsInfo.getShopUrl().replace("pinduoduo://com.xunmeng.pinduoduo",
                            "https://mobile.yangkeduo.com"));
                    startActivity(WebViewActivity.class, intent);
                }
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.linCollection:
                // The toggle uses the cached token as it is, without the refresh that checkToken
                // performs. The reply's isCollected value, where 0 means not collected, sets the
                // icon, label and colour the same way checkCollection does.
                goodsBill.collectionGoods(getApplicationContext(), gId, cacheManager.getUserInfo().getMallUserToken(), 3, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsBean.GoodsInfo data) {
                        if (goodsInfo != null)
                            goodsInfo.setIsCollected(data.getIsCollected());
                        if (data.getIsCollected() == 0) {
                            imgCollection.setImageResource(R.drawable.img_goods_collection_uncheck);
                            tvCollection.setText("收藏");
                            tvCollection.setTextColor(getResources().getColor(R.color.text_gray));
                        } else {
                            imgCollection.setImageResource(R.drawable.img_goods_collection_check);
                            tvCollection.setText("已收藏");
                            tvCollection.setTextColor(getResources().getColor(R.color.app_main_style));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        StringUtils.toast(getApplicationContext(), message);
                    }
                });

                break;
            case R.id.linShare:
                showTip(0);
                break;
        }
    }


    private void checkToken() {
        // The token is refreshed when fewer than 5 minutes remain (5*60*1000 = 300000 ms). An
        // expiry 200000 ms away triggers a new token, while one 400000 ms away goes straight to
        // checkCollection. An expiry already passed gives a negative gap and also refreshes.
        long expireTime = cacheManager.getUserInfo().getExpireTime();
        long currentTime = System.currentTimeMillis();
        if ((expireTime - currentTime) < (5 * 60 * 1000)) {
            userBill.queryMallUserToken(getApplicationContext(), cacheManager.getUserInfo().getMallUserId(),
                    cacheManager.getUserInfo().getMallUserPwd(), new ActionCallbackListener<MallUserTokenBean>() {
                        @Override
                        public void onSuccess(MallUserTokenBean data) {
                            // The UserInfo is saved back even when data is null. checkCollection
                            // is called only after saving, so it reads the new token.
                            UserInfo  userInfo = cacheManager.getUserInfo(getApplicationContext());
                            if (data != null) {
                                userInfo.setMallUserToken(data.getExpireTimeStr());
                                userInfo.setMallUserToken(data.getToken());
                                userInfo.setLessTimes(data.getLessTimes());
                                userInfo.setExpireTime(data.getExpireTime());
                                userInfo.setExpireTimeStr(data.getExpireTimeStr());
                            }
                            cacheManager.saveUserInfo(getApplicationContext(),userInfo);
                            checkCollection();
                        }
                        @Override
                        public void onFailure(int errorCode, String message) {
                            StringUtils.toast(getApplicationContext(),message);
                        }
                    });
        } else {
            checkCollection();
        }
    }

    /**
     * Reads the product's collected flag with the current token, renders it, and also stores it in
     * goodsInfo when one exists. A null reply changes nothing.
     */
    private void checkCollection() {
        goodsBill.queryMallGoodsCollection(getApplicationContext(), gId, cacheManager.getUserInfo().getMallUserToken(), 3, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                if (data != null) {
                    if (goodsInfo != null)
                        goodsInfo.setIsCollected(data.getIsCollected());
                    if (data.getIsCollected() == 0) {
                        imgCollection.setImageResource(R.drawable.img_goods_collection_uncheck);
                        tvCollection.setText("收藏");
                        tvCollection.setTextColor(getResources().getColor(R.color.text_gray));
                    } else {
                        imgCollection.setImageResource(R.drawable.img_goods_collection_check);
                        tvCollection.setText("已收藏");
                        tvCollection.setTextColor(getResources().getColor(R.color.app_main_style));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });

    }

    private void showTip(int type) {
        // Users with a gold VIP tag of 0 see an upgrade dialog first; anyone else goes straight to
        // receive.
        if (cacheManager.getUserInfo(this).getGoldVipTag() == 0) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_mall_vip, null);
            dialogView.findViewById(R.id.bt_up_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the upgrade page in the app's web activity with the current token
                    // appended, then closes the tip.
                    String url = "https://app.example:7443/#/extra/vipWelfare?type=2&token=" + TokenManager.getInstance().getToken();
                    Bundle bundle = new Bundle();
                    bundle.putString(XPageWebViewFragment.KEY_URL, url);
                    Intent intent = new Intent(PddDetailAct.this, XuiWebViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    tipDialog.dismiss();
                }
            });

            // The agree button keeps the chosen action. Its label reflects share (type 0) or buy
            // (any other type), and it dismisses the tip before calling receive with the same
            // type.
            Button agreeButton = dialogView.findViewById(R.id.bt_agree);
            if (type == 0) {
                agreeButton.setText("直接分享");
            }else{
                agreeButton.setText("直接购买");
            }
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    receive(type);
                }
            });

            tipDialog = new MaterialDialog.Builder(this)
                    .customView(dialogView, true)
                    .show();
            // Removes the dialog's padding so the custom view fills it edge to edge.
            tipDialog.getView().setPadding(0, 0, 0, 0);
            tipDialog.show();
        }else{
            receive(type);
        }

    }

    /**
     * 生成链接后分享或领取优惠券
     */
    private void receive(int type) {
        // Requests a generated link for gId with the cached token. The type is sent in the request
        // and also decides what happens on success.
        goodsBill.createCouponsURL(getApplicationContext(), cacheManager.getUserInfo().getMallUserToken(), 3, "",
                gId, 3, type, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsBean.GoodsInfo data) {
                        if (type == 0) {
                            // Sharing hands the current product and the reply's short URL to the
                            // share screen.
                            Intent intent = new Intent();
                            intent.putExtra("data", goodsInfo);
                            intent.putExtra("url", data.getShortUrl());
                            startActivity(MallShareAct.class, intent);
                        } else {
                            // For buying, an IntentDialog built with the combined amount in
                            // coupons stays up for 2000 ms, and then the link from the reply
                            // opens.
                            IntentDialog intentDialog = new IntentDialog(PddDetailAct.this, 3, coupons);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    intentDialog.dismiss();
                                    String url = data.getUrl();
                                    // If the shopping app's package is absent, the custom-scheme
                                    // prefix is turned into the mobile web host so a browser can
                                    // open the link. If the package is present, the reverse swap
                                    // makes the link open in that app.
                                    if (!checkHasInstalledApp("com.xunmeng.pinduoduo")) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(url.replace("pinduoduo://com.xunmeng.pinduoduo",
                                                "https://mobile.yangkeduo.com"));
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    } else {
                                        String appUrl = url.replace("https://mobile.yangkeduo.com", "pinduoduo://com.xunmeng.pinduoduo");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(intent);
                                    }
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        StringUtils.toast(getApplicationContext(), message);
                    }
                });
    }

    /**
     * @param str        需要分割的文本
     * @param paint      textview的画笔
     * @param viewWidth  textview的宽度
     * @return int
     */
    private int getLineMaxNumber(String str, TextPaint paint, int viewWidth) {
        // Empty text yields 0, which gives initView an empty first line and leaves the whole text
        // for the second.
        if (str == null || "".equals(str)) {
            return 0;
        }
        // A StaticLayout at the view's width, with no extra line spacing, wraps the text the way
        // the TextView does. getLineEnd(0) is the offset just past the first line, for example 12
        // when the first line holds 12 characters.
        StaticLayout staticLayout = new StaticLayout(str, paint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        return staticLayout.getLineEnd(0);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed. That, or any
     * RuntimeException from the package manager, is reported as not installed.
     */
    public boolean checkHasInstalledApp(String packageName) {
        final PackageManager pm = getPackageManager();
        boolean isHasInstall = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            isHasInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            isHasInstall = false;
        } catch (RuntimeException exception) {
            isHasInstall = false;
        }
        return isHasInstall;
    }
}
