/*
 * Shows one interstitial per initADV call, rotating among three SDKs: the TTAdSdk full-screen
 * video, the UnifiedInterstitialAD and the KsAdSDK interstitial. index picks the SDK, and each
 * init method sets index to the next one before loading. So calls cycle 0 → 1 → 2 → 0 from a
 * random start. Closing any shown ad calls onRewardVerify(true) on the listener saved by the
 * latest initADV. A no-ad result from the UnifiedInterstitialAD falls back to the KsAdSDK within
 * the same call. Load errors from the other two SDKs end the request silently.
 */
package com.selvanor.youkuang.ui.adv;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Random;

/**
 * 插屏广告：穿山甲全屏视频、广点通插屏、快手插屏轮流展示
 */
public class InterstitialAd {
    private static final String TAG = InterstitialAd.class.getSimpleName();

    /**
     * The one shared instance keeps index, so the rotation continues across callers.
     */
    private static InterstitialAd instance = new InterstitialAd();
    public static InterstitialAd getInstance() {
        return instance;
    }

    /**
     * Replaced on every initADV. Callbacks from an earlier request that arrive later go to the
     * newest listener.
     */
    private PolymerizedADListener polymerizedADListener;
    /**
     * Set when a video is cached, and only cleared by onDestroyAd.
     */
    private TTFullScreenVideoAd mFullScreenVideoAd;
    private Random random = new Random();

    public static final String CSJ_POS_ID = "YOUR_CSJ_POS_ID";
    public static final long KS_POS_ID = 0L;
    public static final String GDT_POS_ID = "YOUR_GDT_INTERSTITIAL_POS_ID";

    /**
     * random is declared above, so it is initialised before this initializer runs. Moving this line
     * above random would throw NullPointerException. The starting provider is random among 0, 1 and 2.
     */
    private int index=random.nextInt(3);

    /**
     * Kept so onRenderSuccess can show it and onDestroyAd can close and destroy it.
     */
    private UnifiedInterstitialAD iad = null;

    /**
     * For example, with index 0 this call runs initCSJ, which sets index to 1, and the next call
     * runs initGDT.
     */
    public void initADV(Activity activity, PolymerizedADListener listener) {
        this.polymerizedADListener = listener;
        switch (index){
            case 2:
                initKS(activity);
                break;
            case 1:
                initGDT(activity);
                break;
            case 0:
            default:
                initCSJ(activity);
                break;
        }
    }

    /**
     * Clears the video reference and tears down the UnifiedInterstitialAD. No KsAdSDK ad is held,
     * so nothing is done for it.
     */
    public void onDestroyAd() {
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd = null;
        }
        if (iad!=null){
            iad.close();
            iad.destroy();
            iad = null;
        }
    }



    private void initCSJ(Activity activity) {
        // index advances before loading, so the next call moves to the next SDK even if this load
        // fails.
        index = 1;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CSJ_POS_ID)
                .setExpressViewAcceptedSize(250,500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // On error the listener is not called; the next initADV tries the
            // UnifiedInterstitialAD.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            //视频广告与下载提示的素材的加载完成的回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {

            }

            //视频缓存完成后展示广告
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd videoAd) {
                // The video is shown as soon as it is cached, and its interaction listener is set
                // right after the show call.
                if (videoAd != null) {
                    mFullScreenVideoAd = videoAd;
                    videoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        // 视频广告展示
                        @Override
                        public void onAdShow() {
                        }

                        //视频播放结束，此回调不一定执行
                        @Override
                        public void onVideoComplete() {
                        }

                        //广告关闭
                        @Override
                        public void onAdClose() {
                            // A close counts as a verified reward, whether or not the video was
                            // completed or skipped.
                            polymerizedADListener.onRewardVerify(true);
                        }

                        //点击了视频bar
                        @Override
                        public void onAdVideoBarClick() {
                        }

                        //跳过视频
                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                }
            }
        });
    }
    private void initGDT(final Activity activity) {
        // Set to 2 first; if onNoAD falls back, initKS overwrites it with 0.
        index = 2;
        iad = new UnifiedInterstitialAD(activity, GDT_POS_ID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i(TAG,"onADReceive ");
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG,"onNoAD "+adError.getErrorMsg());
                // Fallback within the same call. initKS sets index to 0, so the next initADV
                // starts with the TTAdSdk video.
                initKS(activity);
            }

            @Override
            public void onADOpened() {
                Log.i(TAG,"onADOpened ");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG,"onADExposure ");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG,"onADClicked ");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG,"onADLeftApplication ");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG,"onADClosed ");
                // As with the other SDKs, closing the ad reports true.
                polymerizedADListener.onRewardVerify(true);

            }

            @Override
            public void onRenderSuccess() {
                // onDestroyAd nulls iad, so a render that completes after teardown does not show
                // the ad.
                if (iad != null) {
                    iad.show(activity);
                }
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG,"onRenderFail ");
            }
        });
        // iad is assigned before loadAD, so the callbacks above see a non-null field.
        iad.loadAD();
    }

    private void initKS(final Activity activity) {
        // Completes the cycle: the next initADV runs initCSJ.
        index = 0;
        KsScene scene = new KsScene.Builder(KS_POS_ID).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // A null or empty list ends the request with no ad and no listener call.
                if (list!=null && list.size()>0){
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    // The interstitial video plays with its sound enabled.
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
                    // The interaction listener is set before showInterstitialAd, so the close
                    // event is caught.
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing this ad also reports a verified reward.
                            polymerizedADListener.onRewardVerify(true);
                        }

                        @Override
                        public void onPageDismiss() {
                        }

                        @Override
                        public void onSkippedAd() {
                        }

                        @Override
                        public void onVideoPlayStart() {
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                        }
                    });
                    ksInterstitialAd.showInterstitialAd(activity, playConfig);
                }
            }
        });
    }


    /**
     * onRewardVerify is called with true when an ad closes. endCallBack is never called from this
     * class.
     */
    public interface PolymerizedADListener {
        void onRewardVerify(boolean rewardVerify);
        void endCallBack();
    }
}
