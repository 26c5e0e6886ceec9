/*
 * Checks MainFragmentActivity, the tab shell. After login it starts on tab 0, the tab bar switches
 * among three pages, and back must be pressed twice to leave. assertShown idles the main looper
 * first so that pending fragment transactions are applied, then requires exactly one selected tab
 * and exactly one visible fragment. The second test keeps a controller for a running shell, opens
 * a goods detail beside it, and delivers the detail's home intent to that same instance through
 * newIntent.
 */
package com.selvanor.youkuang.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.home.fragment.NewHomeKeyFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.NewMyFragment;
import com.selvanor.youkuang.ui.activitys.mall.fragment.MallSelectedFragment;
import com.selvanor.youkuang.ui.activitys.mall.pdd.PddDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main shell: tab 0 first, the tab bar switches pages, back twice leaves, "首页" elsewhere comes back to it. */
public class MainFragmentActivityTest extends LaunchBase {
    private MainFragmentActivity screen;

    @Test
    public void tabsSwitchAndBackTwiceLeaves() throws InterruptedException {
        login("100001");
        screen = open(MainFragmentActivity.class);
        assertShown(0, MallSelectedFragment.class);
        click(screen, R.id.tab_key_h);
        assertShown(1, NewHomeKeyFragment.class);
        click(screen, R.id.mainTab2);
        assertShown(2, NewMyFragment.class);
        click(screen, R.id.mainTab0);
        assertShown(0, MallSelectedFragment.class);

        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advances the looper clock a full second; the first press alone must not finish the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        Thread.sleep(1000); // the second press comes a second later, within the 2 s the app allows
        back();
        // Gives the second press 300 ms of looper time before checking that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeFromAGoodsDetailBringsBackTheRunningShellOnTab0() throws Exception {
        login("100001");
        // Kept as a controller so that newIntent can later target this exact running instance.
        ActivityController<MainFragmentActivity> shell = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        screen = shell.get();
        // Moves off tab 0 first, so returning to tab 0 proves the home intent switched the tab.
        click(screen, R.id.mainTab2);
        assertShown(2, NewMyFragment.class);
        // The detail screen needs the parsed mallGoods row as its data extra as well as its gId.
        GoodsBean.GoodsInfo goods = new Gson().fromJson(server.find("mallGoods", "gId", "p3001"), GoodsBean.GoodsInfo.class);
        PddDetailAct detail = Robolectric.buildActivity(PddDetailAct.class,
                new Intent(context, PddDetailAct.class).putExtra("data", goods).putExtra("gId", "p3001")).setup().get();
        click(detail, R.id.linBackHome);
        Intent home = shadowOf(detail).getNextStartedActivity();
        // singleTask: the system hands the intent to the running shell, closing what lies above it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, context.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        // newIntent on the controller returns the existing activity, and the shell must then
        // select tab 0 again.
        assertSame(screen, shell.newIntent(home).get());
        assertShown(0, MallSelectedFragment.class);
    }

    private void back() {
        // A full key press, down then up, so the shell sees the back key whichever event it
        // handles.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Only the tab at index is selected, and the only page shown is one of page. */
    private void assertShown(int index, Class<? extends Fragment> page) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = screen.findViewById(R.id.tabLayout);
        // For index 1, child 1 must be selected and children 0 and 2 must not be.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(i == index, tabs.getChildAt(i).isSelected());
        }
        int shown = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown++;
                assertEquals(page, f.getClass());
            }
        }
        // Zero visible pages means the page was never shown; two means the old page was not
        // hidden.
        assertEquals(1, shown);
    }
}
