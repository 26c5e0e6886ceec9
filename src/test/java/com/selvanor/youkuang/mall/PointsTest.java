/*
 * Checks the points screens against the backend stub. They are the tabbed list in
 * IntegralListFragment, the claim on its detail page IntegralInfoFragment, and
 * IntegralInfoActivity opened by id from a push payload. tab finds a tab's list by the type
 * argument each child fragment carries, so lists are reached by type, not by tab position. Lists
 * and texts fill only after the server replies, so every check waits through idleUntil first.
 */
package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.message.IntegralInfoActivity;
import com.selvanor.youkuang.ui.activitys.message.IntegralInfoFragment;
import com.selvanor.youkuang.ui.activitys.message.IntegralListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class PointsTest extends BackendTest {

    /** The list of the tab of that type (0 all, 10 claimed, 11 to claim). */
    private static RecyclerView tab(FragmentActivity act, int type) {
        // Looks through the child fragments of the top page and matches them by their "type"
        // argument. A child without arguments throws a NullPointerException here.
        for (Fragment f : top(act).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return f.requireView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void pointsTabsListThenAClaimAfterTheRewardAd() {
        login("100001");
        FragmentActivity act = page(IntegralListFragment.class, new Bundle());
        TabLayout tabs = act.findViewById(R.id.tab1);
        assertEquals(3, tabs.getTabCount());
        assertEquals("已领取", tabs.getTabAt(1).getText().toString());
        RecyclerView all = tab(act, 0);
        // The all tab holds two seeded records: one with 20 points still to claim and one with 8
        // points already claimed.
        idleUntil(() -> all.getAdapter().getItemCount() == 2);
        assertEquals("未领取", text(item(all, 0), R.id.tv_receive_state));
        assertEquals("您有20个积分未领取", text(item(all, 0), R.id.tv_receive_dec));
        assertEquals("您已成功领取8个积分", text(item(all, 1), R.id.tv_receive_dec));
        // Selecting tab 1 brings up the claimed list (type 10), which holds only the 8-point
        // record.
        tabs.getTabAt(1).select();
        RecyclerView claimed = tab(act, 10);
        idleUntil(() -> claimed.getAdapter().getItemCount() == 1);
        assertEquals("您已成功领取8个积分", text(item(claimed, 0), R.id.tv_receive_dec));
        tabs.getTabAt(0).select();

        // Clicking the unclaimed item opens its detail in the same container, so top(act) becomes
        // IntegralInfoFragment.
        item(all, 0).performClick();
        idleUntil(() -> top(act) instanceof IntegralInfoFragment && top(act).getView() != null);
        assertEquals("您有20个积分未领取", text(act, R.id.tv_jifen_info));
        click(act, R.id.bt_sign_in);
        // The claim has gone through once the button reads 已领取. It is then disabled, and a tip
        // dialog shows the 20 points added.
        idleUntil(() -> "已领取".equals(text(act, R.id.bt_sign_in)));
        assertFalse(act.findViewById(R.id.bt_sign_in).isEnabled());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("领取成功\n\n+ 20积分", text(tip.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void aPushedClaimIsReadFromTheServerById() {
        login("100001");
        // The push payload is a JSON string in the data extra. Its id picks the record that the
        // page reads from the server.
        FragmentActivity act = start(IntegralInfoActivity.class, new Intent().putExtra("data", "{\"id\":\"15002\",\"type\":\"40\"}"));
        idleUntil(() -> "您有已领取8个积分".equals(text(act, R.id.tv_jifen_info)));
        assertEquals(View.GONE, act.findViewById(R.id.bt_sign_in).getVisibility());
        // A record with state 99 shows 领取时间已过期 on its page, and the claim button is hidden, as for
        // a record already claimed.
        server.table("commissionTemps").add(BackendServer.obj("id", "15003", "userId", "100001", "state", 99, "userRewardIntegral", "5",
                "money", 0.30, "createDate", "1746000000000"));
        FragmentActivity expired = start(IntegralInfoActivity.class, new Intent().putExtra("data", "{\"id\":\"15003\",\"type\":\"40\"}"));
        idleUntil(() -> "领取时间已过期".equals(text(expired, R.id.tv_jifen_info)));
        assertEquals(View.GONE, expired.findViewById(R.id.bt_sign_in).getVisibility());
        // An id the server does not have ends in the 查询失败 toast.
        start(IntegralInfoActivity.class, new Intent().putExtra("data", "{\"id\":\"99999\",\"type\":\"40\"}"));
        awaitToast("查询失败");
    }
}
