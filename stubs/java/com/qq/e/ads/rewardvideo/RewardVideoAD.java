// Stand-in for GDT's RewardVideoAD: loads at once (unless a test has set no fill); showAD() plays nothing and reports
// shown, rewarded and closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private static volatile boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    /** Test hook: while on, loads answer onError, as when there is no ad to give. */
    public static void setNoFillForTest(boolean on) {
        noFill = on;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        main.post(() -> {
            if (noFill) {
                listener.onError(new AdError(5004, "no fill"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        // Plays nothing and always rewards, even without loadAD; GDT needs a loaded ad and a
        // watched video.
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            if (options != null) {
                reward.put("userId", options.userId);
                reward.put("customData", options.customData);
            }
            listener.onReward(reward);
            listener.onADClose();
        });
    }
}
