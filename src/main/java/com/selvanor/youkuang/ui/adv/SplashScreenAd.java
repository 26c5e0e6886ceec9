/*
 * Loads a launch-screen ad and tells the caller, through SplashADListener, either to place an ad
 * view or to move on to the main screen. initSplashAd stores the listener, then dispatches on
 * index after resetting it to 0. CSJ's load error or timeout leads straight to goMainCallBack
 * rather than to another source. CSJ and KS hand their ad view to showSplashAdCallBack, while GDT
 * draws into the ViewGroup passed in. Errors, timeouts, skips, time-overs, dismissals and the end
 * of display all finish with goMainCallBack.
 */
package com.selvanor.youkuang.ui.adv;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.selvanor.youkuang.utils.PxUtils;
import com.selvanor.youkuang.utils.TTAdManagerHolder;

import java.util.Random;

public class SplashScreenAd
{
    /**
     * Code id for the CSJ splash AdSlot.
     */
    public static final String CSJ_POS_ID = "887485565";
    /**
     * Position id for the GDT SplashAD.
     */
    public final static String GDT_POS_ID = "2002312114795023";
    /**
     * Scene id for the KS splash request.
     */
    public final static long KS_POS_ID = 6601000010L;
    private static final String TAG = SplashScreenAd.class.getSimpleName();
    /**
     * Passed as the timeout argument to CSJ loadSplashAd; when it expires, onTimeout sends the
     * caller to the main screen.
     */
    private static final int AD_TIME_OUT = 1000;
    /**
     * Eagerly created shared instance, so the listener field belongs to the latest initSplashAd
     * call.
     */
    private static SplashScreenAd instance = new SplashScreenAd();
    private SplashAD splashAD;
    /**
     * Read by each source's callbacks when they fire, and replaced on every initSplashAd call.
     */
    private SplashADListener splashADListener;
    private Random random = new Random();
    /**
     * Drawn as 0, 1 or 2 at construction, then overwritten by initSplashAd before it is ever read.
     */
    private int index = random.nextInt(3);

    public static SplashScreenAd getInstance()
    {
        return instance;
    }

    public void initSplashAd(Activity activity, ViewGroup viewGroup, SplashADListener splashADListener)
    {
        // Stored first because every SDK callback reaches the caller through this field.
        this.splashADListener = splashADListener;
        // The splash ad always starts with the CSJ source
        index = 0;
        switch (index)
        {
            case 1:
                initGDT(activity, viewGroup);
                Log.i(TAG, "source" + index);
                break;
            case 2:
                Log.i(TAG, "source" + index);
                initKS(activity);
                break;
            case 0:
            default:
                initCSJ(activity);
                Log.i(TAG, "source" + index);
                break;
        }
    }

    private void initCSJ(Activity activity)
    {
        index = 1;
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        // The image size is the full screen width by the screen height minus
        // PxUtils.dip2px(activity, 120); for example, if that conversion returns 360 on a
        // 2340-pixel-tall screen, the requested height is 1980.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_POS_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels - PxUtils.dip2px(activity, 120))
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                Log.d(TAG, message);
                // A CSJ load error goes straight to the main screen instead of trying another
                // source.
                splashADListener.goMainCallBack();
            }

            @Override
            public void onTimeout()
            {
                splashADListener.goMainCallBack();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad)
            {
                ad.setNotAllowSdkCountdown();

                View view = ad.getSplashView();
                // The caller gets the view before the interaction listener is attached; a skip or
                // time-over later sends it to the main screen.
                splashADListener.showSplashAdCallBack(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener()
                {
                    @Override
                    public void onAdClicked(View view, int i)
                    {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int i)
                    {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip()
                    {
                        Log.d(TAG, "onAdSkip");
                        splashADListener.goMainCallBack();
                    }

                    @Override
                    public void onAdTimeOver()
                    {
                        Log.d(TAG, "onAdTimeOver");
                        splashADListener.goMainCallBack();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    private void initGDT(Activity activity, ViewGroup viewGroup)
    {
        index = 2;
        splashAD = new SplashAD(activity, GDT_POS_ID, new com.qq.e.ads.splash.SplashADListener()
        {
            @Override
            public void onADClicked()
            {
            }

            @Override
            public void onADDismissed()
            {
                splashADListener.goMainCallBack();
            }

            @Override
            public void onNoAD(AdError adError)
            {
                Log.i(TAG, "onNoAD" + adError.getErrorMsg());
                splashADListener.goMainCallBack();

            }

            @Override
            public void onADPresent()
            {

            }

            @Override
            public void onADTick(long millisUntilFinished)
            {
                // A tick reporting zero time left is treated as the end of the ad, alongside
                // onADDismissed.
                if (millisUntilFinished == 0)
                {
                    splashADListener.goMainCallBack();
                }
            }

            @Override
            public void onADExposure()
            {
            }

            @Override
            public void onADLoaded(long l)
            {

            }
        });
        // Resizes the container to screen width by screen height minus 120 dp, the same area the
        // CSJ request asks for, before fetchAndShowIn loads and draws the ad into it.
        viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels - PxUtils.dip2px(activity, 120)));
        splashAD.fetchAndShowIn(viewGroup);
    }

    private void initKS(Activity activity)
    {
        index = 0;
        KsScene scene = new KsScene.Builder(KS_POS_ID).needShowMiniWindow(true).build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener()
        {
            @Override
            public void onError(int i, String s)
            {
                splashADListener.goMainCallBack();
            }

            @Override
            public void onRequestResult(int i)
            {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd)
            {
                // The interaction listener is handed to getView, so it is in place before the view
                // reaches the caller.
                View view = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener()
                {
                    @Override
                    public void onAdClicked()
                    {
                    }

                    @Override
                    public void onAdShowError(int i, String s)
                    {
                        splashADListener.goMainCallBack();
                    }

                    @Override
                    public void onAdShowStart()
                    {
                    }

                    @Override
                    public void onAdShowEnd()
                    {

                        // A normal end, a skip and a show error all send the caller to the main
                        // screen.
                        splashADListener.goMainCallBack();
                    }

                    @Override
                    public void onSkippedAd()
                    {
                        splashADListener.goMainCallBack();
                    }
                });

                splashADListener.showSplashAdCallBack(view);
            }
        });

    }

    public void onDestroyAd()
    {

    }

    /**
     * goMainCallBack is the exit signal on every path; showSplashAdCallBack is called only from
     * the CSJ and KS paths, because GDT renders into the ViewGroup passed to initSplashAd.
     */
    public interface SplashADListener
    {
        void goMainCallBack();

        void showSplashAdCallBack(View view);
    }

}
