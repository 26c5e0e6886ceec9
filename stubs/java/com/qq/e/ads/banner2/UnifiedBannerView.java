// Stand-in for GDT's UnifiedBannerView: a blank FrameLayout whose load reports the ad received and shown.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        // No request is made, so onNoAD never fires, unlike GDT.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADReceive();
            listener.onADExposure();
        });
    }
}
