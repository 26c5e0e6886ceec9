/*
 * Places an advance payment order from the property-cost page. The test waits for the default
 * room, checks that confirming without an amount is refused, and switches room through the grid
 * box. It then picks the water fee, enters an amount and checks the bill the backend stored.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.livepay.PropertyCostCommunityAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayInAdvanceTest extends BackendTest {

    @Test
    public void roomFeeAndAmountMakeAnOrder() throws Exception {
        login("100001");
        FragmentActivity act = Robolectric.buildActivity(PropertyCostCommunityAct.class).setup().get();
        Fragment page = top(act);
        // The room name is filled by the page's query. Polling it keeps the first confirm from
        // running before any room is known.
        idleUntil(() -> "1栋1单元1201".equals(text(page, R.id.roomNo)));
        tap(page, R.id.confirm);
        toast("请输入预缴金额");
        tap(page, R.id.selectRoom);
        View box = page.requireView().findViewById(R.id.box);
        assertEquals(View.VISIBLE, box.getVisibility());
        GridView grid = page.requireView().findViewById(R.id.gridView);
        // Grid position 1 is the second room. Choosing it closes the box, and its house id 4003 is
        // the key under which the bill is found below.
        grid.performItemClick(grid, 1, 1);
        assertEquals("A座803", text(page, R.id.roomNo));
        assertEquals(View.GONE, box.getVisibility());
        tap(page, R.id.shuifei);
        ((EditText) page.requireView().findViewById(R.id.money)).setText("200");
        tap(page, R.id.confirm);
        toast("下单成功");
        JsonObject bill = server.find("costBills", "houseId", "4003");
        assertEquals("水费", bill.get("costType").getAsString());
        assertEquals(200, bill.get("costMoney").getAsDouble(), 0);
        // A new order is stored unpaid, with state 0 and the entered amount as a number.
        assertEquals(0, bill.get("state").getAsInt());
    }
}
