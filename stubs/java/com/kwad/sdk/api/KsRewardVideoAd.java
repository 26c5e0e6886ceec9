// Stand-in for Kuaishou's KsRewardVideoAd: showing reports the video played, the reward earned and the page closed.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int what, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onRewardVerify();
    }

    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        // Nothing plays and the reward is always verified; Kuaishou verifies it only after the
        // video is watched.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }
}
