/*
 * Drives the key tab of the launched shell for user 100001, whose cached communities are 2001 with
 * two doors and 2002 with one. openKeyTab launches and waits for the launch sync to cache the
 * communities under "m". It then switches tab and waits for the first door's label. It also
 * consumes the storage-permission request, so later reads of the started queue see only the tab's
 * own screens. Sharing depends on KeyCache holding the community's doors: with two doors the tap
 * opens a chooser, and with one it asks the server for a password.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.clickItem;
import static com.selvanor.youkuang.home.Home.launch;
import static com.selvanor.youkuang.home.Home.next;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.chooseCommunity;
import static com.selvanor.youkuang.home.Home.shown;
import static com.selvanor.youkuang.home.Home.target;
import static com.selvanor.youkuang.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The key tab: door access of the chosen community, door passwords, community choice, the service rows. */
public class KeyTabTest extends BackendTest {

    /** Launches, lets the launch sync store my communities, then opens the key tab. */
    private MainFragmentActivity openKeyTab() {
        login("100001");
        MainFragmentActivity a = launch();
        idleUntil(() -> ACache.get().getSerializable("m", null) != null);
        click(a, R.id.tab_key_h);
        idleUntil(() -> "当前：东门门禁".equals(text(a, R.id.tv_door_name)));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction()); // storage, asked by the key tab
        return a;
    }

    @Test
    public void doorsOfMyCommunityOpenAndShareThroughTheChoice() {
        MainFragmentActivity a = openKeyTab();
        assertEquals("龙湖春森彼岸", text(a, R.id.tv_name_community));
        RecyclerView doors = a.findViewById(R.id.recyclerView);
        assertEquals(2, doors.getAdapter().getItemCount());
        assertTrue(shown(a, R.id.lin_door_select) && shown(a, R.id.iv_finger));

        // Row 1 is the second door, and the finger entry is hidden for it.
        clickItem(doors, 1);
        assertEquals("当前：地库门禁", text(a, R.id.tv_door_name));
        assertFalse(shown(a, R.id.iv_finger));
        click(a, R.id.iv_door);
        idleUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The open is checked on the server side too: this user's first log row names the chosen
        // door's device.
        List<JsonObject> opened = server.rows("openLogs", o -> "100001".equals(o.get("userId").getAsString()));
        assertEquals("YK13200102", opened.get(0).get("hardEquId").getAsString());

        // Waits until both doors are in the key cache for community 2001, so the share tap takes
        // the chooser path with type 10.
        idleUntil(() -> new KeyCache().getPublicLock("100001", "2001").size() == 2);
        click(a, R.id.tv_device_share);
        Intent choose = next();
        assertEquals("DeviceChooseAct", target(choose));
        assertEquals(10, choose.getIntExtra("type", 0));
        assertEquals("2001", choose.getStringExtra("communityId"));
    }

    @Test
    public void anotherCommunityIsChosenAndItsOnlyDoorGivesAPassword() {
        MainFragmentActivity a = openKeyTab();
        click(a, R.id.tv_choice_community);
        Intent pick = next();
        assertEquals("MyCommunityFragment", target(pick));
        // Row 1 of the picker is community 2002, whose single door leaves no door selector.
        chooseCommunity(a, pick, 1);
        idleUntil(() -> "当前：白象街正门".equals(text(a, R.id.tv_door_name)));
        assertEquals("融创白象街", text(a, R.id.tv_name_community));
        assertFalse(shown(a, R.id.lin_door_select));

        // With one cached door, the share tap creates a password on the server and starts the
        // result screen after that answer, so next is polled.
        idleUntil(() -> new KeyCache().getPublicLock("100001", "2002").size() == 1);
        click(a, R.id.tv_device_share);
        Intent[] share = new Intent[1];
        idleUntil(() -> (share[0] = next()) != null);
        assertEquals("DevicePwdShareResultAct", target(share[0]));
        // The newest doorPasswords row is the one this share made, so its password must match the
        // extra.
        JsonObject password = server.table("doorPasswords").get(server.table("doorPasswords").size() - 1).getAsJsonObject();
        assertEquals("YK13200201", password.get("hardEquId").getAsString());
        assertEquals(password.get("password").getAsString(), share[0].getStringExtra("password"));
        assertEquals("YK13200201", ((HardAuthKey.HardInfoFamilyQueryVo) share[0].getSerializableExtra("data")).getHardEquiId());
    }

    @Test
    public void serviceRowsOpenTheirPages() {
        MainFragmentActivity a = openKeyTab();
        // Each service row opens this portal with its own urlTo value.
        String portal = "XPageWebViewFragment https://portal.example/gat-smartaccess-wxpublic-new-release/#/?fromApp=1&userId=100001&urlTo=";
        click(a, R.id.iv_finger);
        // The finger page gets the current door's community, device id and name, with the token
        // masked.
        assertEquals("XPageWebViewFragment https://api.example:7443/#/extra/fingerPass?communityId=2001&hardId=5001&doorName=东门门禁&token=T", nextTarget());
        click(a, R.id.tv_device_repair);
        assertEquals(portal + "repair", nextTarget());
        click(a, R.id.tv_bulletin);
        assertEquals(portal + "bulletin&communityId=2001", nextTarget());
        click(a, R.id.tv_device_suggestion);
        assertEquals(portal + "suggestions", nextTarget());
        click(a, R.id.tvRoomCard);
        Bundle card = next().getBundleExtra(XPageActivity.KEY_ARGS);
        assertEquals("2001", ((CommunityInfo.CommunityInfoBo) card.getSerializable("data")).getId());
        // The room card page is told it opens for door access.
        assertTrue(card.getBoolean("isEntranceGuardCard"));
        click(a, R.id.tv_device_person);
        assertEquals("MemberListFragment", nextTarget());
        click(a, R.id.tv_device_call);
        assertEquals("2001", next().getStringExtra("communityId"));
        click(a, R.id.tv_device_life);
        assertEquals("PropertyCostCommunityAct", nextTarget());

        click(a, R.id.myLockRl);
        // The lock tab hides the open-door button, and the door tab brings it back.
        assertFalse(shown(a, R.id.iv_door));
        click(a, R.id.myDoorRl);
        assertTrue(shown(a, R.id.iv_door));
    }
}
