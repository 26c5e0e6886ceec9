/*
 * Drives the face-fee screen against the in-process backend. In the first case the screen is
 * opened for a community and waits for the members who owe a fee. It then selects one, checks the
 * running total and the extras handed to the payment screen, and feeds back a successful result.
 * The second case opens it for a community the backend rejects and checks that select-all and pay
 * start nothing while no list has loaded.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.community.FaceCostAct;
import com.selvanor.youkuang.ui.activitys.community.FaceCostPayAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FaceCostTest extends BackendTest {

    @Test
    public void membersWithAFeeArePickedAndHandedToPayment() {
        login("100001");
        Intent in = new Intent(context, FaceCostAct.class).putExtra("communityId", "2001").putExtra("address", "龙湖春森彼岸");
        FaceCostAct cost = Robolectric.buildActivity(FaceCostAct.class, in).setup().get();
        ListView list = cost.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 1); // 张小明 pays; the owner 张伟 is no family member
        assertEquals("龙湖春森彼岸", text(cost, R.id.tvRoomName));
        assertEquals("合计:0.00", text(cost, R.id.tvTotal));
        // Clicking row 0 adds that member to the selection, which moves the total from zero to the
        // member's fee. The pay screen then receives that same amount and the member's id.
        list.performItemClick(list, 0, 0);
        assertEquals("合计:10.00", text(cost, R.id.tvTotal));
        tap(cost, R.id.tvPay);
        Intent pay = started(cost, FaceCostPayAct.class);
        assertEquals("10.00", pay.getStringExtra("price"));
        assertEquals("7002", pay.getStringExtra("memberIds"));
        // Delivering RESULT_OK, as if the payment had gone through, is what makes the fee screen
        // finish itself.
        shadowOf(cost).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(cost.isFinishing());
    }

    @Test
    public void selectAllAndPayDoNothingWithoutTheList() throws Exception {
        login("100001");
        Intent in = new Intent(context, FaceCostAct.class).putExtra("communityId", "2999").putExtra("address", "龙湖春森彼岸");
        FaceCostAct cost = Robolectric.buildActivity(FaceCostAct.class, in).setup().get();
        // The toast wait lets the failed community query be handled first, so the taps below act
        // on a screen with no list.
        toast("小区不存在");
        tap(cost, R.id.tvAll);
        tap(cost, R.id.tvPay);
        // No intent of any class is recorded, so neither button started anything.
        assertNull(shadowOf(cost).getNextStartedActivity());
    }
}
