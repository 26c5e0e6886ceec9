/*
 * Runs a rewarded video for the sign flow through three ad SDKs, named CSJ, GDT and KS in the
 * code, and reports the result via PolymerizedADListener. A single shared instance keeps the bean,
 * the listener and a source index, which starts random. Each init method sets the index to the
 * next source, so repeated initAD calls cycle through CSJ, GDT and KS. During one call a load
 * failure cascades from CSJ to GDT to KS, and a KS load error finishes with endCallBack. Callbacks
 * look up the listener and bean fields only when they fire.
 */
package com.selvanor.youkuang.ui.adv;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SignRewardAD
{
    /**
     * GDT position id for the RewardVideoAD constructor.
     */
    public static final String POS_ID = "5012648622256395";
    /**
     * KS scene id used to build the reward video request.
     */
    public static final long KS_POS_ID = 6601000001L;
    /**
     * CSJ code id for the AdSlot.
     */
    public static final String AdSlot_CODEID = "946892789";
    private static final String TAG = SignRewardAD.class.getSimpleName();
    /**
     * Built eagerly and shared by all callers, so its state belongs to whichever initAD call came
     * last.
     */
    private static SignRewardAD instance = new SignRewardAD();
    /**
     * Read at callback time, so calling initAD again before an earlier ad closes makes that
     * earlier ad report to the newer listener.
     */
    private PolymerizedADListener polymerizedADListener;
    /**
     * The onADLoad callback calls showAD on this field, which is assigned before loadAD is called,
     * so the field is set by then.
     */
    private RewardVideoAD rewardVideoAD;
    private Random random = new Random();
    /**
     * Decides only the first source: nextInt(3) returns 0, 1 or 2, one per switch case.
     */
    private int index = random.nextInt(3);
    /**
     * Source of the user id and custom data for all three SDKs, overwritten on each initAD call.
     */
    private RewardADBean rewardADBean;

    public static SignRewardAD getInstance()
    {
        return instance;
    }

    public void initAD(Activity activity, RewardADBean rewardADBean, PolymerizedADListener polymerizedADListener)
    {
        // Stored ahead of the switch because the chosen source and all later callbacks use these
        // fields.
        this.rewardADBean = rewardADBean;
        this.polymerizedADListener = polymerizedADListener;
        // Example: with index drawn as 2, the first call runs KS, which sets index to 0, so the
        // second call runs CSJ.
        switch (index)
        {
            case 1:
                initGDTAD(activity);
                break;
            case 2:
                initKSAD(activity);
                break;
            case 0:
            default:
                initCSJAD(activity);
        }
    }

    private void initCSJAD(Activity activity)
    {
        // Updated before the request so the following call begins with GDT even if this one
        // succeeds; a fallback to GDT changes it again to 2.
        index = 1;
        final TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Asks for a vertical reward video at a 500 by 500 express size, attaching the bean's user
        // id and custom data.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdSlot_CODEID).setExpressViewAcceptedSize(500f, 500f).setUserID(rewardADBean.getmUserId()).setMediaExtra(rewardADBean.getmCustomData()).setOrientation(TTAdConstant.VERTICAL).build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                // When CSJ fails to load, the same call continues with GDT, which can itself fall
                // back to KS.
                initGDTAD(activity);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                // Attaches the interaction listener only; the ad is displayed from
                // onRewardVideoCached(ad).
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener()
                {
                    @Override
                    public void onAdShow()
                    {
                    }

                    @Override
                    public void onAdVideoBarClick()
                    {
                    }

                    @Override
                    public void onAdClose()
                    {
                        // The skip and error callbacks here are empty, so closing the ad is the
                        // CSJ path's end signal.
                        polymerizedADListener.endCallBack();
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        System.out.println("------onVideoComplete");
                    }

                    @Override
                    public void onVideoError()
                    {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg)
                    {
                        // Forwards just the verification flag; the reward details and the code are
                        // discarded.
                        polymerizedADListener.onRewardVerify(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                    }
                });
            }

            @Override
            public void onRewardVideoCached()
            {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad)
            {
                // The CSJ ad is displayed after caching completes, with a fixed custom scene
                // label.
                ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }

    private void initGDTAD(Activity activity)
    {
        // Next initAD call will start at KS.
        index = 2;
        rewardVideoAD = new RewardVideoAD(activity, POS_ID, new RewardVideoADListener()
        {
            @Override
            public void onADLoad()
            {
                Log.i(TAG, "onADLoad");
                // Displays the GDT ad immediately on load.
                rewardVideoAD.showAD(activity);
            }

            @Override
            public void onVideoCached()
            {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow()
            {
                Log.i(TAG, "onADShow");
            }

            @Override
            public void onADExpose()
            {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map)
            {
                // Logged only; GDT rewards are not passed to the caller's onRewardVerify.
                Log.i(TAG, "onReward");
            }

            @Override
            public void onADClick()
            {
                Log.i(TAG, "onADClick");
            }

            @Override
            public void onVideoComplete()
            {
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose()
            {
                polymerizedADListener.endCallBack();
            }

            @Override
            public void onError(AdError adError)
            {
                Log.i(TAG, adError.getErrorMsg());
                // On a GDT error the chain continues to KS, the final source.
                initKSAD(activity);
            }
        }, true);
        // Applied before loadAD so GDT gets the same user id and custom data as the other SDKs.
        rewardVideoAD.setServerSideVerificationOptions(
                new ServerSideVerificationOptions.Builder()
                        .setCustomData(rewardADBean.getmCustomData())
                        .setUserId(rewardADBean.getmUserId())
                        .build());
        rewardVideoAD.loadAD();
    }

    private void initKSAD(Activity activity)
    {
        // Resets the rotation to CSJ for the next call.
        index = 0;
        KsScene.Builder sceneBuilder = new KsScene.Builder(KS_POS_ID);
        // KS receives the user id and custom data as reward callback extra data, keyed thirdUserId
        // and extraData.
        Map<String, String> thirdInfo = new HashMap<>();
        thirdInfo.put("thirdUserId", rewardADBean.getmUserId());
        thirdInfo.put("extraData", rewardADBean.getmCustomData());
        sceneBuilder.rewardCallbackExtraData(thirdInfo);
        KsScene scene = sceneBuilder.build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String msg)
            {
                Log.i(TAG, "激励视频广告请求失败" + code + msg);
                // Since KS is last in the chain, a load error here ends the request by calling
                // endCallBack.
                polymerizedADListener.endCallBack();
            }

            @Override
            public void onRequestResult(int adNumber)
            {
                Log.i(TAG, "激励视频广告请求结果返回 " + adNumber);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list)
            {
                // Only the first returned ad is shown, and only if it is non-null and enabled;
                // otherwise nothing is reported to the caller.
                if (list != null && list.size() > 0)
                {
                    KsRewardVideoAd rewardVideoAd = list.get(0);

                    if (rewardVideoAd != null && rewardVideoAd.isAdEnable())
                    {
                        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener()
                        {
                            @Override
                            public void onAdClicked()
                            {
                                Log.i(TAG, "激励视频广告点击");
                            }

                            @Override
                            public void onPageDismiss()
                            {
                                Log.i(TAG, "激励视频广告关闭");
                                // Dismissing the KS page tells the caller the ad is over.
                                polymerizedADListener.endCallBack();
                            }

                            @Override
                            public void onVideoPlayError(int i, int i1)
                            {
                                Log.i(TAG, "激励视频广告播放出错");
                            }

                            @Override
                            public void onVideoPlayEnd()
                            {
                                Log.i(TAG, "激励视频广告播放完成");
                            }

                            @Override
                            public void onVideoPlayStart()
                            {
                                Log.i(TAG, "激励视频广告播放开始");
                            }

                            @Override
                            public void onRewardVerify()
                            {
                                // Logged only; the KS reward is not forwarded to onRewardVerify.
                                Log.i(TAG, "激励视频广告获取激励");

                            }
                        });
                        // Displayed right after loading, with null show options.
                        rewardVideoAd.showRewardVideoAd(activity, null);
                    }
                }
            }
        });

    }

    /**
     * endCallBack fires on close from any source, or when the last source tried fails to load.
     * onRewardVerify fires only from the CSJ source.
     */
    public interface PolymerizedADListener
    {
        void onRewardVerify(boolean rewardVerify);

        void endCallBack();
    }


}
