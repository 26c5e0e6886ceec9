/*
 * Checks the splash screen: showAd opens it and waits until the ad view is added and the skip
 * timer shows. The main screen must follow a tap on the timer, or the end of the countdown. It
 * must not start while the splash is stopped behind the ad's page, and it starts as soon as the
 * splash comes back.
 */
package com.selvanor.youkuang.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.init.AdGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The splash: the ad shows with a skip countdown, then the main screen by skip or when the countdown ends. */
public class AdGuideActivityTest extends LaunchBase {

    @Test
    public void mainAfterSkipOrCountdown() {
        AdGuideActivity skipped = showAd();
        // Skipping starts the main screen at once, as the splash's own shadow records, and closes
        // the splash.
        click(skipped, R.id.tv_timer);
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        AdGuideActivity waited = showAd();
        TextView timer = waited.findViewById(R.id.tv_timer);
        // At 4 s nothing has started yet; next() then idles until the main screen starts, by which
        // time the timer reads 0.
        idleUntil(() -> timer.getText().toString().equals("跳过 4 s"));
        assertNull(shadowOf(waited).getNextStartedActivity());
        assertEquals(MainFragmentActivity.class.getName(), next());
        assertEquals("跳过 0 s", timer.getText().toString());
        assertTrue(waited.isFinishing());
    }

    @Test
    public void noMainWhileTheAdsPageIsInFront() {
        ActivityController<AdGuideActivity> controller = Robolectric.buildActivity(AdGuideActivity.class).setup();
        AdGuideActivity screen = controller.get();
        // The ad view being added marks the point at which the countdown runs.
        idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.mSplashContainer)).getChildCount() == 1);
        controller.pause().stop(); // the user tapped the ad: its landing page covers the splash
        // Waits 5.5 s, longer than the countdown runs, while the splash is stopped.
        long until = System.currentTimeMillis() + 5500;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Coming back to the front starts the main screen at once, without waiting out any
        // countdown.
        controller.restart().resume(); // back from the landing page
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // This controller was not built through open, so the test destroys it itself.
        controller.pause().stop().destroy();
    }

    private AdGuideActivity showAd() {
        AdGuideActivity screen = open(AdGuideActivity.class);
        // One child in the container means the ad view has been added.
        idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.mSplashContainer)).getChildCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_timer).getVisibility());
        return screen;
    }
}
