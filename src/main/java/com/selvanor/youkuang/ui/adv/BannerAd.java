/*
 * Adds a unified banner ad from the com.qq.e SDK to a caller's container and starts loading it.
 * The banner spans the window's width and its height is width / 6.4, rounded. For example, 1080 px
 * wide gives round(168.75) = 169 px high. One eager static instance serves all callers. Each
 * initBannerAd call adds a new banner view without clearing the container. Only a failed load is
 * handled, by logging its message.
 */
package com.selvanor.youkuang.ui.adv;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Reached through getInstance; the instance is created when the class loads.
 */
public class BannerAd {
    private static final String TAG = BannerAd.class.getSimpleName();

    private static BannerAd instance = new BannerAd();
    public static BannerAd getInstance() {
        return instance;
    }

    private int index=0;

    public static final String GDT_POS_ID = "YOUR_GDT_BANNER_POS_ID";
    private static final int AD_TIME_OUT = 1000;

    //初始化banner广告
    public void initBannerAd(Activity activity, ViewGroup viewGroup) {
        // Each call builds and adds a further banner, so the caller decides how often this runs.
        initGDT(activity, viewGroup);
    }

    private void initGDT(Activity activity, ViewGroup viewGroup) {
        // Of all the listener methods, only onNoAD acts, by logging. Receive, exposure, click and
        // overlay events are ignored.
        UnifiedBannerView banner = new UnifiedBannerView(activity, GDT_POS_ID, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                //bannder暂时不切换
                Log.i(TAG,"onNoAD "+adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // 1. 将 banner 广告加入到容器中
        Point p = new Point();
        // 从当前所在窗口获取宽度数据
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        // 宽度为屏幕宽度, 高度根据Banner100x640的比例来算
        viewGroup.addView(banner, new RelativeLayout.LayoutParams(p.x, Math.round(p.x / 6.4F)));

        // 2. 拉取广告，这一步必须要做
        banner.loadAD();
    }


}
