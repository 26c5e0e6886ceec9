/*
 * Checks the sign tip that the shell shows on launch: launched opens the shell and waits a bounded
 * time for the tip, and tip looks it up by its checkbox. Closing with the checkbox ticked stores
 * the status in ACache so later launches skip the tip. The go button switches to the me tab
 * without storing anything. A sign row for today stops the tip from showing at all.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.BackendServer;

/** The sign tip the shell shows on launch while the user can sign, and its two buttons. */
public class SignTipTest extends BackendTest {

    /** The showing sign tip, or null. */
    private static Dialog tip() {
        // Finds the showing dialog by the tip's checkbox id.
        return Home.shownDialog(R.id.tipCheckBox);
    }

    /** The shell once its launch calls have been answered. */
    private static MainFragmentActivity launched() {
        MainFragmentActivity a = launch();
        // Waits at most 1.5 s, so a launch that never shows the tip still returns; a null tip
        // afterwards means none appeared in that time.
        long until = System.currentTimeMillis() + 1500;
        idleUntil(() -> tip() != null || System.currentTimeMillis() > until);
        return a;
    }

    @Test
    public void closingWithDontRemindKeepsTheTipAwayForToday() {
        login("100001");
        launched();
        Dialog tip = tip();
        ((CheckBox) tip.findViewById(R.id.tipCheckBox)).setChecked(true);
        click(tip.findViewById(R.id.iv_close));
        assertFalse(tip.isShowing());
        assertEquals("YES", ACache.get().getString("signTipStatus", "NO"));
        assertFalse(SPUtils.getSharedPreferences("youKuang.sharedPreferences").getBoolean("signTipStatus", false));

        // A second launch reads that status and shows no tip.
        launched();
        assertNull(tip());
    }

    @Test
    public void goingToSignOpensTheMeTab() {
        login("100001");
        MainFragmentActivity a = launched();
        Dialog tip = tip();
        click(tip.findViewById(R.id.buy));
        assertFalse(tip.isShowing());
        LinearLayout tabs = a.findViewById(R.id.tabLayout);
        // Child 2 of the tab bar is the me tab, and its fragment is tagged myFragment.
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("myFragment").isVisible());
        // The box was not ticked, so the status stays at its default.
        assertEquals("NO", ACache.get().getString("signTipStatus", "NO"));
    }

    @Test
    public void aUserWhoSignedTodayGetsNoTip() {
        login("100001");
        // A sign row for today means the user cannot sign, so no tip is shown.
        server.table("userSigns").add(BackendServer.obj("userId", "100001", "date", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString(),
                "no", 1, "time", System.currentTimeMillis(), "id", "sg1"));
        launched();
        assertNull(tip());
    }
}
