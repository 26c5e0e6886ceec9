/*
 * Shows one mall product in a single RecyclerView laid out by VirtualLayoutManager. A one-item
 * header row holds the image banner, the name split over two lines, the prices, the coupon block
 * and the shop row, and a list of description images sits below it. buildConvertView builds both
 * adapters, then buildData reads the product from the intent extras and starts two queries: one
 * fills the description images, the other replaces goodsInfo and fills the header through
 * initView. checkToken renews the cached mall token when it is close to expiry and then calls
 * checkCollection to set the collection icon. Share and buy clicks go through showTip, which may
 * first offer an upgrade dialog, and then through receive, which requests a link and opens the
 * share screen or a web view page.
 */
package com.selvanor.youkuang.ui.activitys.mall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.adapter.SimpleDelegateAdapter;
import com.selvanor.youkuang.core.adapter.SingleDelegateAdapter;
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
import com.selvanor.youkuang.ui.activitys.mall.dialog.IntentDialog;
import com.selvanor.youkuang.ui.activitys.web.WebViewActivity;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.utils.DateUtil;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.BannerGlideImageLoader;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StatusBarUtils;
import com.zskj.sdk.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class GoodsDetailAct extends BaseActivity implements View.OnClickListener {
    @Override
    protected void buildListeners() {

    }



    private RecyclerView recyclerView;


    /**
     * These header views are assigned only inside the header adapter's onBindViewHolder, so they
     * stay null until the header row has been bound at least once.
     */
    private Banner bannerHome;
    private TextView textName1;
    private TextView textName2;
    private TextView tvPrice;
    private TextView tvPrice2;
    private TextView tvNum;
    private TextView tvCoupons;
    private LinearLayout linCoupons;
    private LinearLayout linShop;
    private LinearLayout linShare;
    private LinearLayout linBackHome;
    private TextView tvTime;
    private TextView tvExplain;
    private Button tvIntent;
    private TextView tvCouponsPrice;
    private LinearLayout linName;
    private ImageView imgBack;
    private TextView tvShopName ;
    private TextView tvJiFen;
    private TextView tvToShop;
    private TextView tvSearch;
    /**
     * Holds description image URLs; buildData's first query adds them, and each item is bound as
     * one full-width image.
     */
    SimpleDelegateAdapter simpleDelegateAdapter;

    private TextView tv_share;
    private ImageView imgCollection;
    private TextView tvCollection;
    private LinearLayout linCollection;
    private CacheManager cacheManager;
    private GoodsBill goodsBill;
    /**
     * Taken from the "gId" extra, but overwritten by the id of the goodsInfo extra when that
     * object is present; every query and the collection toggle send this value.
     */
    private String gId;
    /**
     * Starts as the object passed in the "data" extra (or null), then is replaced by the result of
     * the detail query; share, search, copy and shop clicks read it.
     */
    private GoodsBean.GoodsInfo goodsInfo;
    /**
     * Created in buildData on the thread that runs buildData, and used only for the 2000 ms delay
     * before opening the goods page.
     */
    private Handler handler;
    /**
     * initView first sets this to the coupon discount text or "0", then to that amount plus the
     * VIP commission; receive passes the final value to IntentDialog.
     */
    String coupons;


    @Override
    protected int loadLayResId() {
        // The status bar style is applied as a side effect before the layout id is returned.
        StatusBarUtils.initStatusBarStyle(this, false);
        return R.layout.act_mall_goods_detail;
    }

    @Override
    protected void buildConvertView() {
        linCoupons = findViewById(R.id.linCoupons);
        tvCoupons = findViewById(R.id.tvCoupons);
        tv_share = findViewById(R.id.tv_share);
        linBackHome = findViewById(R.id.linBackHome);
        linShare = findViewById(R.id.linShare);
        recyclerView = findViewById(R.id.recyclerView);
        tvJiFen = findViewById(R.id.tvJiFen);
        imgCollection = findViewById(R.id.imgCollection);
        tvCollection = findViewById(R.id.tvCollection);
        linCollection = findViewById(R.id.linCollection);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the shared pool at ten recycled holders for view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        // One-item header adapter; each bind looks up every header view again and reassigns the
        // fields and click listeners, so the fields always point at the currently bound row.
        SingleDelegateAdapter singleDelegateAdapter = new SingleDelegateAdapter(R.layout.act_mall_detail_head) {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                View view = holder.itemView;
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
                // Makes the banner square at the full screen width, e.g. a 1080 px wide display
                // gives a 1080 x 1080 banner.
                WindowManager windowManager = getWindowManager();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(displayMetrics);
                int displayWidth = displayMetrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = bannerHome.getLayoutParams();
                layoutParams.width = displayWidth;
                layoutParams.height = displayWidth;
                bannerHome.setLayoutParams(layoutParams);
                bannerHome.setBannerStyle(1);
                //设置图片加载器
                bannerHome.setImageLoader(new BannerGlideImageLoader());
                //设置banner动画效果
                bannerHome.setBannerAnimation(Transformer.Default);
                //设置指示器位置（当banner模式中有指示器时）
                bannerHome.setIndicatorGravity(6);
                // Some of these views (linCoupons, linBackHome, linShare, linCollection) were
                // found in buildConvertView, not in the header row, yet they only get their
                // listeners once the header binds.
                tvIntent.setOnClickListener(GoodsDetailAct.this);
                linCoupons.setOnClickListener(GoodsDetailAct.this);
                tvSearch.setOnClickListener(GoodsDetailAct.this);
                linBackHome.setOnClickListener(GoodsDetailAct.this);
                linShop.setOnClickListener(GoodsDetailAct.this);
                linShare.setOnClickListener(GoodsDetailAct.this);
                imgBack.setOnClickListener(GoodsDetailAct.this);
                linCollection.setOnClickListener(GoodsDetailAct.this);
                // Long press copies the full product name to the clipboard and shows a centered
                // toast; returning false leaves the long click reported as not consumed.
                linName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (goodsInfo == null) {
                            return false;
                        }
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", goodsInfo.getName());
                        clipboardManager.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(GoodsDetailAct.this.getApplicationContext(), "复制成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0); // 显示位置
                        toast.show(); //显示
                        return false;
                    }
                });
                // Covers the case where goodsInfo is already known when the header binds, either
                // from the intent extras or because the detail query finished before the first
                // bind.
                if (goodsInfo != null) {
                    initView(goodsInfo);
                }
            }
        };
        // Each item is an image URL; the image view is resized after loading so the picture keeps
        // its own aspect ratio at the view's width.
        simpleDelegateAdapter = new SimpleDelegateAdapter<String>(R.layout.item_mall_detal_image, new LinearLayoutHelper()) {
            @Override
            protected void bindData(RecyclerViewHolder holder, int position, String item) {
                ImageView imageView = holder.itemView.findViewById(R.id.img);
                com.zskj.sdk.utils.ImageViewUtil.loadImage(GoodsDetailAct.this.getApplication(),
                        item, 0, imageView, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            // The height is derived from the drawable's ratio: with a 1080 px
                            // inner width and a 750 x 1500 image, scale is 1.44 and the height
                            // becomes 2160 plus vertical padding.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (imageView == null) {
                                    return false;
                                }
                                // FIT_XY stretches the drawable into the computed box, which
                                // already has the image's ratio, so nothing is cropped or
                                // distorted.
                                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                                int vh = Math.round(resource.getIntrinsicHeight() * scale) +
                                        imageView.getPaddingTop() + imageView.getPaddingBottom();
                                params.height = vh;
                                imageView.setLayoutParams(params);
                                // Returning false lets Glide still deliver the drawable to the
                                // target as usual.
                                return false;
                            }
                        });
            }
        };
        // Adapters appear in the order they are added, so the header row comes first and the
        // description images follow it.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        delegateAdapter.addAdapter(singleDelegateAdapter);
        delegateAdapter.addAdapter(simpleDelegateAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void buildData() {
        cacheManager = new CacheManager(getApplicationContext());
        goodsBill = new GoodsBill();
        handler = new Handler();
        // Extras may carry the full product object under "data" or only its id under "gId".
        if (getIntent().getExtras() != null) {
            goodsInfo = (GoodsBean.GoodsInfo) getIntent().getExtras().get("data");
            gId = getIntent().getExtras().getString("gId", "");
        }
        if (goodsInfo != null) {
            gId = goodsInfo.getgId();
        }
        // This query contributes only the description images; an empty or missing list adds
        // nothing, so the image section stays empty.
        goodsBill.queryMallGoodsDetail(getApplicationContext(), 1, gId, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                if (data != null && data.getDesList() != null && data.getDesList().size() > 0) {
                    simpleDelegateAdapter.add(data.getDesList());
                    simpleDelegateAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), message);
            }
        });
        // This query supplies the data shown in the header. initView runs here only if the header
        // has already bound; otherwise the header's own bind calls it later with the stored
        // goodsInfo.
        goodsBill.queryJDGoodsDetail(getApplicationContext(), gId, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                goodsInfo = data;
                if (textName1 != null) {
                    initView(goodsInfo);
                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), message);
            }
        });
        // Runs alongside the two queries, so the collection state may appear before or after the
        // product details.
        checkToken();//检查token
    }

    /**
     * Fills every header view from data; it relies on the header views being bound and is called
     * only with the goodsInfo field.
     */
    private void initView(GoodsBean.GoodsInfo data) {
        // Posted so the split waits until textName1 has been measured; the first line's worth of
        // the name goes into textName1 and the rest into textName2, e.g. a 30-character name whose
        // first 18 characters fit gives 0 to 18 and 18 to 30.
        textName1.post(new Runnable() {
            @Override
            public void run() {
                int width = textName1.getMeasuredWidth();
                String text = data.getName();
                int limit = getLineMaxNumber(text, textName1.getPaint(), width);
                textName1.setText(text.substring(0, limit));
                textName2.setText(text.substring(limit));
            }
        });
        // Prices pass through subZeroAndDot, so "39.90" is shown as "39.9" and "39.00" as "39".
        tvPrice.setText(subZeroAndDot(String.valueOf(data.getAfterPrice())));
        tvPrice2.setText("京东价 ¥ " + subZeroAndDot(String.valueOf(data.getPrice())));
        // Draws the original price struck through next to the price after discount.
        tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置图片集合
        String images = data.getImageUrl();
        // The image field is a comma-separated list, e.g. "a.jpg,b.jpg" gives two banner pages; an
        // empty value leaves the banner untouched.
        if (!StringUtils.isEmpty(images)) {
            List<String> list = Arrays.asList(images.split(","));
            bannerHome.setImages(list);
            bannerHome.start();
        }
        tvNum.setText("已售" + data.getInOrderCount30Days() + "件");

        // Only the first coupon is used, and only when its discount is above zero; its start and
        // end times are parsed as longs and formatted as yyyy-MM-dd.
        if (data.getGoodsCouponList() != null && data.getGoodsCouponList().size() > 0 && data.getGoodsCouponList().get(0).getDiscount() > 0) {
            coupons = subZeroAndDot(String.valueOf(data.getGoodsCouponList().get(0).getDiscount()));
            tvCouponsPrice.setText(coupons);
            String startTime = DateUtil.format(NumberUtil.parseLong(data.getGoodsCouponList().get(0).getUseStartTime()), "yyyy-MM-dd");
            String endTimeStr = DateUtil.format(NumberUtil.parseLong(data.getGoodsCouponList().get(0).getUseEndTime()), "yyyy-MM-dd");
            tvTime.setText(startTime + " 至 " + endTimeStr);
            tvIntent.setText("立即领券");
            tvCoupons.setText("立即领券");
            tvExplain.setText("优惠券使用时间");
        } else {
            coupons = "0";
            tvCouponsPrice.setText("0");
            tvTime.setText("无需抵扣金余额可直接购买");
            tvIntent.setText("立即购买");
            tvCoupons.setText("立即购买");
            tvExplain.setText("暂无优惠券");
        }
        tvShopName.setText(goodsInfo.getShopName());
        tvJiFen.setText("下单可获得" + data.getYkjUserEnergy().stripTrailingZeros().toPlainString() + "能量值");
        // The shop link is shown only when the product carries a shop URL, which matches the check
        // in the shop click handler.
        if (StringUtils.isEmpty(goodsInfo.getShopUrl())) {
            tvToShop.setVisibility(View.GONE);
        } else {
            tvToShop.setVisibility(View.VISIBLE);
        }

        // Adds the VIP commission to the coupon amount, e.g. commission 1.5 with coupon "10" gives
        // 11.5 before formatting.
        coupons = NumberUtil.parseDecimalFormat(data.getYkjVipCommission() + NumberUtil.parseDouble(coupons));

        // This overwrites the coupon label set a few lines above, so the block always ends up
        // showing the points earned by buying for oneself.
        tvCoupons.setText("自购赚" + data.getYkjUserIntegral().stripTrailingZeros().toPlainString() + "积分");
        tv_share.setText("分享赚" + data.getYkjUserIntegral().stripTrailingZeros().toPlainString() + "积分");
    }

    @Override
    public void onClick(View view) {
        // The coupon block and the main button both lead to the buy flow (type 1); the share row
        // leads to the share flow (type 0).
        switch (view.getId()) {
            case R.id.linCoupons:
            case R.id.tvIntent:
                //判断VIP权限
                showTip(1);
                break;
            case R.id.linBackHome:
                // Opens the main screen with isBackHome set, using the base activity's
                // startActivity overload that takes a class and an intent.
                Intent homeIntent = new Intent();
                homeIntent.putExtra("isBackHome", true);
                GoodsDetailAct.this.startActivity(MainFragmentActivity.class, homeIntent);
                break;
            case R.id.linShop:
                //进入店铺页
                if (goodsInfo != null && !StringUtils.isEmpty(goodsInfo.getShopUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("title", "返回");
                    intent.putExtra("url", goodsInfo.getShopUrl());
                    GoodsDetailAct.this.startActivity(WebViewActivity.class, intent);
                }

                break;

            case R.id.imgBack:
                this.finish();
                break;
            case R.id.linShare:
                //判断VIP权限
                showTip(0);
                break;
            case R.id.linCollection:
                //收藏商品
                goodsBill.collectionGoods(getApplicationContext(), gId, cacheManager.getUserInfo().getMallUserToken(), 1, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
                    @Override
                    public void onSuccess(GoodsBean.GoodsInfo data) {
                        if (goodsInfo != null) {
                            goodsInfo.setIsCollected(data.getIsCollected());
                        }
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
                    public void onFailure(int errorEvent, String message) {
                        StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), message);
                    }
                });
                break;
            case R.id.tvSearch:
                //相似搜索
                if (goodsInfo == null) {
                    break;
                }
                Intent searchIntent = new Intent();
                searchIntent.putExtra("name", goodsInfo.getName());
                searchIntent.putExtra("source", 1);
                GoodsDetailAct.this.startActivity(MallSearchAct.class, searchIntent);
                break;
        }
    }

    UserBill userBill = new UserBill();

    private void checkToken() {
        //判断token是否失效;
        if (cacheManager.getUserInfo().getExpireTime() - System.currentTimeMillis() < 5 * 60 * 1000) {
            userBill.queryMallUserToken(getApplicationContext(), cacheManager.getUserInfo().getMallUserId(), cacheManager.getUserInfo().getMallUserPwd(), new ActionCallbackListener<MallUserTokenBean>() {
                @Override
                public void onSuccess(MallUserTokenBean data) {

                    // Reads the cached user through the overload that takes a context, updates the
                    // token fields and saves it back before the collection check, so that check
                    // sends the new token.
                    UserInfo userInfo = cacheManager.getUserInfo(getApplicationContext());
                    if (data != null) {
                        userInfo.setMallUserToken(data.getExpireTimeStr());
                        userInfo.setMallUserToken(data.getToken());
                        userInfo.setLessTimes(data.getLessTimes());
                        userInfo.setExpireTime(data.getExpireTime());
                        userInfo.setExpireTimeStr(data.getExpireTimeStr());
                    }
                    // Even a null response saves the unchanged user info and still moves on to the
                    // collection check; a failure only shows a toast, so the icon keeps its layout
                    // default.
                    cacheManager.saveUserInfo(getApplicationContext(), userInfo);
                    checkCollection();
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), message);
                }
            });
        } else {
            checkCollection();
        }

    }


    /**
     * Queries whether this product is collected under the current mall token; a null result leaves
     * the icon as it is, 0 means not collected and any other value means collected.
     */
    private void checkCollection() {
        goodsBill.queryMallGoodsCollection(getApplicationContext(), gId, cacheManager.getUserInfo().getMallUserToken(), 1, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                if (data != null) {
                    if (goodsInfo != null) {
                        goodsInfo.setIsCollected(data.getIsCollected());
                    }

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
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), message);
            }
        });
    }

    /**
     * Kept in a field so the dialog's own buttons can dismiss it; each showTip call that shows the
     * dialog replaces it.
     */
    MaterialDialog tipDialog = null;

    /**
     * type 0 means share and 1 means buy. Users whose gold VIP tag is 0 first see a dialog
     * offering an upgrade or a direct action. Everyone else goes straight to receive.
     */
    private void showTip(int type) {
        UserInfo baseUserInfo = cacheManager.getUserInfo(this);
        if (baseUserInfo.getGoldVipTag() == 0) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_mall_vip, null);
            // The upgrade button opens an in-app web page whose address carries the current token,
            // then closes the dialog.
            dialogView.findViewById(R.id.bt_up_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String aim_mall_url = "https://server.mall-app.example:7443/#/extra/vipWelfare?type=2&token=" + TokenManager.getInstance().getToken();
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString(XPageWebViewFragment.KEY_URL, aim_mall_url);
                    Intent resultIntent = new Intent(GoodsDetailAct.this, XuiWebViewActivity.class);
                    resultIntent.putExtras(resultBundle);
                    startActivity(resultIntent);
                    tipDialog.dismiss();
                }
            });
            Button agreeButton = dialogView.findViewById(R.id.bt_agree);
            if (type == 0) {
                agreeButton.setText("直接分享");
            } else {
                agreeButton.setText("直接购买");
            }
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the link request starts, so it is not left open
                    // while receive runs.
                    tipDialog.dismiss();
                    receive(type);
                }
            });

            tipDialog = new MaterialDialog.Builder(this)
                    .customView(dialogView, true)
                    .show();
            // Removes the padding around the custom view so the dialog layout fills the whole
            // dialog.
            tipDialog.getView().setPadding(0, 0, 0, 0);
            tipDialog.show();
        } else {
            receive(type);
        }
    }

    /**
     * Requests the goods link for the given type. For share (0), it opens the share screen with
     * the short URL. Otherwise, it shows IntentDialog with the coupons amount, waits 2000 ms, then
     * opens the full URL through the Kepler web view service.
     */
    private void receive(int type) {

        goodsBill.createCouponsURL(getApplicationContext(), cacheManager.getUserInfo().getMallUserToken(), 1, "", gId, 3, type, new ActionCallbackListener<GoodsBean.GoodsInfo>() {
            @Override
            public void onSuccess(GoodsBean.GoodsInfo data) {
                if (type == 0) {
                    Intent shareIntent = new Intent();
                    // The share screen gets the product object held at this moment plus the short
                    // link from the response.
                    shareIntent.putExtra("data", goodsInfo);
                    shareIntent.putExtra("url", data.getShortUrl());
                    GoodsDetailAct.this.startActivity(MallShareAct.class, shareIntent);
                } else {
                    IntentDialog dialog = new IntentDialog(GoodsDetailAct.this, 1, coupons);
                    // The delayed task closes the dialog and then asks the Kepler web view service
                    // to open the returned full URL.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            com.kepler.jd.sdk.bean.KeplerAttachParameter keplerAttachParameter = new com.kepler.jd.sdk.bean.KeplerAttachParameter();
                            OpenAppAction openAppAction = new OpenAppAction() {
                                @Override
                                public void onStatus(int status, String message) {

                                    // Status 3 falls back to opening the same URL through any app
                                    // that handles ACTION_VIEW; 4, 2 and -1100 show error toasts;
                                    // 0 and any other status do nothing.
                                    if (status == 3) {
                                        Intent viewIntent = new Intent();
                                        viewIntent.setAction(Intent.ACTION_VIEW);
                                        viewIntent.setData(Uri.parse(data.getUrl()));
                                        GoodsDetailAct.this.startActivity(viewIntent);
                                    } else if (status == 4) {
                                        StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), "不在白名单");
                                    } else if (status == 2) {
                                        StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), "协议错误");
                                    } else if (status == 0) {

                                    } else if (status == -1100) {
                                        StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), "网络异常");
                                    }
                                }
                            };
                            //调用此方法可实现跳转功能
                            KeplerApiManager.getWebViewService().
                                    openAppWebViewPage(GoodsDetailAct.this, data.getUrl(),
                                            keplerAttachParameter, openAppAction);
                        }
                    }, 2000);

                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(GoodsDetailAct.this.getApplicationContext(), message);
            }
        });
    }

    /**
     * Returns how many leading characters of str fit on the first line at the given width and
     * paint; null or empty text gives 0.
     */
    private int getLineMaxNumber(String str, TextPaint textPaint, int textViewWidth) {
        if (str == null || "".equals(str)) {
            return 0;
        }

        // The layout uses normal alignment with no extra line spacing; getLineEnd(0) is the offset
        // just past the first line, which equals the text length when the whole text fits, leaving
        // textName2 empty.
        StaticLayout staticLayout = new StaticLayout(str, textPaint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        //获取第一行内容的结束位置
        return staticLayout.getLineEnd(0);
    }

    /**
     * Removes trailing zeros and then a dangling dot, e.g. "12.50" becomes "12.5" and "12.00"
     * becomes "12"; values with no dot, or with the dot at index 0, are returned unchanged, so
     * "100" keeps its zeros.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
