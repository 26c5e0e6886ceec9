/*
 * Tests the timed reward of the video feed and the closing of its page. Animation frames are
 * paused, so the feed's clock advances only when watch() idles the main looper in 100 ms steps.
 * The server's videoClocks record for user 100001 counts rewarded clock-ins. Pausing the page must
 * stop counting, resuming must earn a reward, and after ten rewards further watching earns
 * nothing. unpauseFrames restores frames after each test so other tests are unaffected.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.my.MyQrcodeFragment;
import com.selvanor.youkuang.ui.activitys.ylvideo.KSVideoActivity;
import com.xuexiang.xpage.base.XPageActivity;

import online.osslab.CircleProgressBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

public class VideoRewardTest extends AccountTest {

    private JsonObject clock() {
        return server.find("videoClocks", "userId", "100001");
    }

    /** Lets the feed play: the clock moves on frame by frame (10 frames a second). */
    private static void watch(double seconds) {
        // The step count is seconds × 10, rounded: 31 seconds gives 310 steps of 100 ms, and 0.1
        // gives one step.
        for (int i = 0; i < Math.round(seconds * 10); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void unpauseFrames() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void watchingTheFeedEarnsTheTimedReward() {
        login("100001");
        ShadowChoreographer.setPaused(true); // animation frames follow the clock, which only the user's watching moves
        ActivityController<XPageActivity> page = Robolectric.buildActivity(XPageActivity.class, page(KSVideoActivity.class, null)).setup();
        CircleProgressBar ring = page.get().findViewById(R.id.normal_progress);
        // Each round advances 100 ms and then checks the ring, so the wait ends at the first frame
        // after the clock-in reply.
        idleUntil(() -> {
            watch(0.1);
            return ring.getProgress() > 0; // the first clock-in answered: the reward ring fills
        });
        // The first clock-in only starts the timer and counts nothing.
        assertEquals(0, clock().get("count").getAsInt());

        page.pause();
        // While the page is paused, 31 seconds pass without a reward.
        watch(31);
        assertEquals(0, clock().get("count").getAsInt());

        page.resume();
        watch(31);
        idleUntil(() -> toasted("恭喜您获得视频奖励2积分"));
        assertEquals(1, clock().get("count").getAsInt());
        // toPlainString avoids exponent notation, so the comparison with the expected balance is
        // an exact string match.
        assertEquals("122.5", server.find("users", "userId", "100001").get("ykjIntegral").getAsBigDecimal().toPlainString());

        // Setting the server count to 9 makes the next reward the tenth, so the toast reports the
        // day's reward as done.
        clock().addProperty("count", 9);
        watch(31);
        idleUntil(() -> toasted("温馨提醒，今天的视频奖励已完成"));
        assertEquals(10, clock().get("count").getAsInt());
        // Past ten, another 31 seconds leave the count unchanged, and the page stays added.
        watch(31);
        assertEquals(10, clock().get("count").getAsInt());
        assertTrue(shown(page.get(), KSVideoActivity.class).isAdded());
    }

    @Test
    public void closingTheVideoPageOverAnotherEndsItsFeed() {
        login("100001");
        XPageActivity host = Robolectric.buildActivity(XPageActivity.class, page(MyQrcodeFragment.class, null)).setup().get();
        // The video page opens over the QR page in the same host. Its feed is a child fragment
        // placed in the content view.
        shown(host, MyQrcodeFragment.class).openPage(KSVideoActivity.class);
        idle();
        KSVideoActivity video = shown(host, KSVideoActivity.class);
        // FragmentManager.findFragment returns the fragment that owns the first child of the
        // content view.
        Fragment feed = FragmentManager.findFragment(((ViewGroup) video.getView().findViewById(R.id.content)).getChildAt(0));
        assertTrue(feed.isResumed());

        // The close icon pops the video page, which shows the QR page again and removes the feed
        // fragment.
        video.getView().findViewById(R.id.iv_pay_close).performClick();
        idle();
        assertTrue(shown(host, MyQrcodeFragment.class).isVisible());
        assertFalse(feed.isAdded());
    }
}
