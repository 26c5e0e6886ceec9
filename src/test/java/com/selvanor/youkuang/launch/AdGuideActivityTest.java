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

/** The splash: the ad shows with a skip countdown, then the main screen by skip or when the countdown ends. */
public class AdGuideActivityTest extends LaunchBase {

    @Test
    public void mainAfterSkipOrCountdown() {
        AdGuideActivity skipped = showAd();
        click(skipped, R.id.tv_timer);
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        AdGuideActivity waited = showAd();
        TextView timer = waited.findViewById(R.id.tv_timer);
        idleUntil(() -> timer.getText().toString().equals("跳过 4 s"));
        assertNull(shadowOf(waited).getNextStartedActivity());
        assertEquals(MainFragmentActivity.class.getName(), next());
        assertEquals("跳过 0 s", timer.getText().toString());
        assertTrue(waited.isFinishing());
    }

    private AdGuideActivity showAd() {
        AdGuideActivity screen = open(AdGuideActivity.class);
        idleUntil(() -> ((ViewGroup) screen.findViewById(R.id.mSplashContainer)).getChildCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_timer).getVisibility());
        return screen;
    }
}
