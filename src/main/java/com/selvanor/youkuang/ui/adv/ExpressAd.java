/*
 * Loads a native express ad from the com.qq.e SDK into a caller's container. initExpressAd first
 * empties the container, then requests ads. On success the first ad returned is rendered, added to
 * the container and made visible. On no ad, the container is set to GONE. A null container is
 * allowed: the request still runs, but nothing is added or hidden.
 */
package com.selvanor.youkuang.ui.adv;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通信息流广告
 */
public class ExpressAd {
    /**
     * The log tag is the simple class name.
     */
    private static final String TAG = ExpressAd.class.getSimpleName();

    private static ExpressAd instance = new ExpressAd();
    public static ExpressAd getInstance() {
        return instance;
    }

    private int index=0;

    public static final String GDT_POS_ID = "YOUR_GDT_EXPRESS_POS_ID";
    /**
     * Holds the latest ad shown; each successful load overwrites it.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * Removing the old views first keeps repeated calls from stacking ads in the same container.
     */
    public void initExpressAd(Activity activity, ViewGroup viewGroup) {
        if (viewGroup != null){
            viewGroup.removeAllViews();
        }
        initGDT(activity, viewGroup);
    }

    private void initGDT(final Activity activity, final ViewGroup viewGroup) {
        // The height uses WRAP_CONTENT so the ad's own rendered height decides it.
        ADSize adSize = new ADSize(-1, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度自适应屏幕宽度，高度自适应

// 1. 初始化NativeExpressAD
        NativeExpressAD mADManager = new NativeExpressAD(activity, adSize, GDT_POS_ID,
// 2 设置广告监听器
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // GONE collapses the container so an empty ad slot takes no space.
                        Log.i(TAG, "onNoAD " + error.getErrorMsg());
                        if (viewGroup != null){
                            viewGroup.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // 3. 拉取广告成功,调用如下代码展示广告
                        nativeExpressADView = adList.get(0);
                        // adList.get(0) throws IndexOutOfBoundsException on an empty list. The
                        // view is rendered before it is added.
                        nativeExpressADView.render();
// 把广告View加入到ViewGroup中，viewGroup为承载广告的容器
                        if (viewGroup != null){
                            viewGroup.addView(nativeExpressADView);
                            // Making the container visible undoes a GONE left by an earlier
                            // onNoAD.
                            viewGroup.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        // A failed render is only logged. The view stays in the container as added
                        // in onADLoaded.
                        Log.i(TAG, "nativeExpressADView ");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }

                });
        // Up to 5 ads may be returned, but onADLoaded displays only the first.
        mADManager.loadAD(5);
    }


}
