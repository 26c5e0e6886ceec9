// Stand-in for Kuaishou's KsSplashScreenAd: a blank splash view that reports it started and ended.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String msg);
        void onAdShowStart();
        void onAdShowEnd();
        void onSkippedAd();
    }

    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // Ends at once; Kuaishou's splash ends after its countdown or a skip.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return new View(context);
    }
}
