// Stand-in for GDT's UnifiedInterstitialAD: loads at once; show() reports the ad opened, exposed and closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (destroyed) return;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void show(Activity activity) {
        main.post(() -> {
            if (destroyed) return;
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void close() {
        // Only drops queued callbacks; GDT's close() dismisses the interstitial on screen.
        main.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        destroyed = true;
    }
}
