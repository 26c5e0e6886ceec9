/*
 * Tests the device list and the device chooser. Five extra devices are inserted on the server so
 * the user has ten, the count at which the list shows its search box. DeviceMyAct loads them,
 * caches them in KeyCache under the user id, filters them by name and opens DeviceInfoAct for a
 * row. DeviceChooseAct with type 2 lists only the family locks and passes the chosen lock to
 * DevicePwdManageAct.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.devices.DeviceChooseAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceInfoAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceMyAct;
import com.selvanor.youkuang.ui.activitys.devices.DevicePwdManageAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import static backend.BackendServer.obj;

public class DeviceMyTest extends BackendTest {

    @Test
    public void myDevicesAreListedCachedAndFilteredAndOneIsChosen() {
        login("100001");
        for (int i = 1; i <= 5; i++) { // ten devices in all: the search box shows from ten on
            // Appending i to a common prefix gives five distinct ids, all in group 2001.
            server.insert("devices", obj("hardEquiId", "YK132009" + i, "name", "侧门门禁" + i, "type", 13, "groupId", "2001", "groupName", "龙湖春森彼岸"));
        }
        DeviceMyAct act = Robolectric.buildActivity(DeviceMyAct.class).setup().get();
        ListView list = act.findViewById(android.R.id.list);
        // The list loads asynchronously. Ten rows means the five seeded devices plus the five
        // inserted here.
        idleUntil(() -> list.getCount() == 10);
        // The loaded list must also be written to the cache under 100001.
        assertEquals(10, new KeyCache().getMyDeviceList("100001").size());
        EditText search = act.findViewById(R.id.etSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Filtering follows the text change, so the test waits until only the matching device
        // remains.
        search.setText("大门");
        idleUntil(() -> list.getCount() == 1);
        assertEquals("家里大门", ((HardAuthKey.HardInfoFamilyQueryVo) list.getItemAtPosition(0)).getName());
        // A click on position 0 opens DeviceInfoAct with that row's device under "data".
        list.performItemClick(list, 0, 0);
        Intent info = started(act, DeviceInfoAct.class);
        assertEquals("YK15100001", ((HardAuthKey.HardInfoFamilyQueryVo) info.getSerializableExtra("data")).getHardEquiId());

        DeviceChooseAct choose = Robolectric.buildActivity(DeviceChooseAct.class,
                new Intent(context, DeviceChooseAct.class).putExtra("type", 2)).setup().get();
        ListView locks = choose.findViewById(R.id.listView);
        assertEquals(2, locks.getCount()); // the family locks 家里大门 and 李娜家门锁
        // Position 1 picks the second family lock.
        locks.performItemClick(locks, 1, 1);
        assertEquals("李娜家门锁", ((HardAuthKey.HardInfoFamilyQueryVo) started(choose, DevicePwdManageAct.class).getSerializableExtra("data")).getName());
    }
}
