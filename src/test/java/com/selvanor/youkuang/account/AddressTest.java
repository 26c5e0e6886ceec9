/*
 * Drives the address screens against the server. The list screen opens the add form for a new
 * address and again for an existing row, and the server's addresses table is checked after each
 * save or delete. The second test builds the field-by-field edit screen directly from a changed
 * copy of a stored row, fills fields through single-field sub-screens and the area picker, and
 * checks both the screen's result and the stored row. pickArea clicks one level per name, and each
 * click loads the next level into the same list.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.selvanor.youkuang.ui.activitys.address.MyAddressActivity;
import com.selvanor.youkuang.ui.activitys.address.MyAddressAddActivity;
import com.selvanor.youkuang.ui.activitys.address.MyAddressEditActivity;
import com.selvanor.youkuang.ui.activitys.address.MyAddressModifyActivity;
import com.selvanor.youkuang.ui.activitys.address.SelectAreaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressTest extends AccountTest {

    private ListView addressList(MyAddressActivity screen) {
        return screen.findViewById(android.R.id.list);
    }

    /** Taps the rows of SelectAreaActivity by name, level by level. */
    private static void pickArea(SelectAreaActivity area, String... names) {
        ListView list = area.findViewById(R.id.list_view);
        for (String name : names) {
            int i = 0;
            while (!name.equals(((CityInfo) list.getItemAtPosition(i)).getCityName())) i++;
            shadowOf(list).performItemClick(i);
        }
    }

    @Test
    public void addWithAreaDrillDownThenEditAndDeleteFromTheList() {
        login("100001");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // The user starts with one address; waiting on the count covers the asynchronous load.
        idleUntil(() -> addressList(screen).getCount() == 1);
        click(screen, R.id.img_right);
        returnFrom(screen, MyAddressAddActivity.class, add -> {
            assertTrue(add.findViewById(R.id.etName).isShown() && !add.findViewById(R.id.relay_name).isShown());
            type(add, R.id.etName, "李娜");
            type(add, R.id.etPhone, "13900001111");
            type(add, R.id.etAddress, "解放碑8号");
            // Saving before an area is chosen only toasts, and the form stays open for the area
            // pick that follows.
            click(add, R.id.btnSave);
            assertTrue(toasted("请选择所在地区"));
            click(add, R.id.linCity);
            // The same name appears at the first two levels, once per level; the third pick
            // completes the area and closes the picker.
            returnFrom(add, SelectAreaActivity.class, area -> pickArea(area, "重庆市", "重庆市", "沙坪坝区"));
            // The label joins the three picked names with commas.
            assertEquals("重庆市,重庆市,沙坪坝区", text(add.getWindow().getDecorView(), R.id.tvCity));
            click(add, R.id.btnSave);
            idleUntil(add::isFinishing);
        });
        JsonObject added = server.find("addresses", "name", "李娜");
        // The picked district reaches the server as sysAreaId.
        assertEquals("500106", added.get("sysAreaId").getAsString());
        // The list reloads once the add form returns, now with two rows.
        idleUntil(() -> addressList(screen).getCount() == 2);

        // Row order is not assumed, so the new address is located by name; the same index is
        // reused for the delete step below.
        int row = ((AddressInfo.AddressInfoBo) addressList(screen).getItemAtPosition(0)).getName().equals("李娜") ? 0 : 1;
        shadowOf(addressList(screen)).performItemClick(row);
        // Tapping a row opens the same add screen, this time holding that row's data.
        returnFrom(screen, MyAddressAddActivity.class, edit -> {
            type(edit, R.id.etAddress, "民权路1号");
            click(edit, R.id.btnSave);
            idleUntil(edit::isFinishing);
        });
        // added is the server's own row object, found before the edit, so it now reads the updated
        // value.
        assertEquals("民权路1号", added.get("address").getAsString());

        shadowOf(addressList(screen)).performItemClick(row);
        returnFrom(screen, MyAddressAddActivity.class, edit -> {
            click(edit, R.id.tv_right);
            // Deletion asks for confirmation in a dialog found by its title text, and its submit
            // button confirms.
            dialogShowing("删除收货地址").findViewById(R.id.submit_butt).performClick();
            idleUntil(edit::isFinishing);
        });
        assertNull(server.find("addresses", "name", "李娜"));
        idleUntil(() -> addressList(screen).getCount() == 1);
    }

    @Test
    public void fieldByFieldEditSavesThenDeletes() {
        login("100001");
        // deepCopy leaves the server's row intact while the copy loses its name.
        JsonObject row = server.find("addresses", "id", "14001").deepCopy();
        row.remove("name");   // a row whose name is empty: save refuses it until it is filled
        Intent open = new Intent(context, MyAddressModifyActivity.class).putExtra("data", new Gson().fromJson(row, AddressInfo.AddressInfoBo.class));
        MyAddressModifyActivity screen = Robolectric.buildActivity(MyAddressModifyActivity.class, open).setup().get();
        assertTrue(screen.findViewById(R.id.relay_phone).isShown());
        assertEquals("13800138000", text(screen.getWindow().getDecorView(), R.id.tv_phone));
        click(screen, R.id.btn_save);
        assertTrue(toasted("收货人姓名不能为空"));
        // The empty name is caught on the screen, which stays open.
        assertFalse(screen.isFinishing());

        click(screen, R.id.relay_name);
        returnFrom(screen, MyAddressEditActivity.class, edit -> {
            type(edit, R.id.edit, "王芳");
            click(edit, R.id.btn_sure);
        });
        click(screen, R.id.relay_phone);
        returnFrom(screen, MyAddressEditActivity.class, edit -> {
            // A lone space counts as empty, so the input is trimmed before the check.
            type(edit, R.id.edit, " ");
            click(edit, R.id.btn_sure);
            assertTrue(toasted("所填内容不能为空"));
            type(edit, R.id.edit, "13900002222");
            click(edit, R.id.btn_sure);
        });
        assertEquals("13900002222", text(screen.getWindow().getDecorView(), R.id.tv_phone));
        click(screen, R.id.relay_city);
        returnFrom(screen, SelectAreaActivity.class, area -> pickArea(area, "四川省", "成都市", "锦江区"));
        assertEquals("四川省,成都市,锦江区", text(screen.getWindow().getDecorView(), R.id.tv_areaName));
        click(screen, R.id.btn_save);
        idleUntil(screen::isFinishing);
        // Save ends with the same result code that the delete below also returns.
        assertEquals(1002, shadowOf(screen).getResultCode());
        JsonObject saved = server.find("addresses", "id", "14001");
        assertEquals("王芳", saved.get("name").getAsString());
        assertEquals("13900002222", saved.get("mobile").getAsString());
        // allName joins the three area names with no separator, unlike the comma-joined label on
        // screen.
        assertEquals("四川省成都市锦江区", saved.get("allName").getAsString());

        // Reopened from the same intent, which still carries the copy without a name, so deleting
        // does not require valid fields.
        MyAddressModifyActivity again = Robolectric.buildActivity(MyAddressModifyActivity.class, open).setup().get();
        click(again, R.id.tv_right);
        idleUntil(again::isFinishing);
        assertEquals(1002, shadowOf(again).getResultCode());
        assertNull(server.find("addresses", "id", "14001"));
    }
}
