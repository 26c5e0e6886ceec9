// Stand-in for Pangle's TTSplashAd: a blank splash view; the listener hears it shown, and its time over
// unless the app runs the countdown itself (setNotAllowSdkCountdown).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private final View view;
    private boolean sdkCountdown = true;

    TTSplashAd(Context context) {
        view = new View(context);
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        // Here shown and time-over fire at once, while Pangle reports show when the view is
        // displayed and time-over after its countdown.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(view, 1);
            if (sdkCountdown) listener.onAdTimeOver();
        });
    }
}
