/*
 * Tests the door-access hub and its community picker, using helpers statically imported from
 * Screens. Users are logged in through BackendTest, and the app's caches are filled directly:
 * communities through cacheCommunities and devices through KeyCache, so the screens find them in
 * the cache. A user whose identity tag is changed from the resident value 10 sees the staff tools.
 * The community chosen there then drives the call, bulletin and password-sharing entries.
 * Residents see only the activation entry, and an empty community cache shows the empty page. The
 * picker, opened with a requestCode, returns its pick as the activity result.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.activation.ActivationCodeAct;
import com.selvanor.youkuang.ui.activitys.devices.DeviceMyRoomAct;
import com.selvanor.youkuang.ui.activitys.devices.DevicePwdShareResultAct;
import com.selvanor.youkuang.ui.fragment.devices.AccessControlFragment;
import com.selvanor.youkuang.ui.fragment.devices.MyCommunityFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccessControlTest extends BackendTest {

    /** A property-staff user (not identity 10) with the communities and devices the app caches. */
    private void staff() {
        // The identity is changed and saved back to the cache, because the screens read the cached
        // user.
        UserInfo me = login("100001");
        me.setIdentityTag(1);
        cacheManager.saveUserInfo(context, me);
        cacheCommunities(context);
        // The device list is saved under 100001, the same id the login used.
        new KeyCache().saveDeviceList(devices(context).getList(), "100001");
    }

    @Test
    public void chosenCommunityDrivesNavigationAndPublicKeySharing() {
        staff();
        // The intent names the fragment through KEY_PAGE and passes an empty KEY_ARGS bundle.
        Intent open = new Intent().setClassName("com.selvanor.youkuang", XPageActivity.class.getName())
                .putExtra(XPageActivity.KEY_PAGE, AccessControlFragment.class.getName()).putExtra(XPageActivity.KEY_ARGS, new Bundle());
        ActivityController<XPageActivity> run = Robolectric.buildActivity(XPageActivity.class, open).setup();
        FragmentActivity act = run.get();
        Fragment hub = top(act);
        assertEquals("龙湖春森彼岸", text(hub, R.id.tv_name_community));
        // Choosing opens MyCommunityFragment on top in the same activity. Tapping row 1 pops the
        // picker and delivers the pick to the same hub instance, as assertSame checks.
        tap(hub, R.id.tv_choice_community);
        Fragment picker = top(act);
        assertTrue(picker instanceof MyCommunityFragment);
        RecyclerView rows = picker.requireView().findViewById(R.id.recyclerView);
        tap(rows.findViewHolderForAdapterPosition(1).itemView);
        assertSame(hub, top(act));
        assertEquals("融创白象街", text(hub, R.id.tv_name_community));
        // The lifecycle round trip checks that the pick is kept instead of being reset to the
        // first cached community.
        run.pause().stop().restart().start().resume(); // to the background and back: the pick stays
        assertEquals("融创白象街", text(hub, R.id.tv_name_community));

        tap(hub, R.id.tv_device_call);
        // The call entry passes the chosen community's id, 2002.
        assertEquals("2002", started(act, DeviceMyRoomAct.class).getStringExtra("communityId"));
        tap(hub, R.id.tv_bulletin);
        // The bulletin entry opens a web page whose URL ends with the user, target and chosen
        // community.
        Intent web = started(act, XPageActivity.class);
        assertTrue(web.getBundleExtra(XPageActivity.KEY_ARGS).getString("com.xuexiang.xuidemo.base.webview.key_url")
                .endsWith("userId=100001&urlTo=bulletin&communityId=2002"));
        tap(hub, R.id.tv_device_share); // 融创白象街 has one door: its 20-minute password is made and shown
        Intent shared = started(act, DevicePwdShareResultAct.class);
        // The password shown must equal the one the server recorded for that door.
        assertEquals(server.find("doorPasswords", "hardEquId", "YK13200201").get("password").getAsString(), shared.getStringExtra("password"));
        assertEquals("白象街正门", ((HardAuthKey.HardInfoFamilyQueryVo) shared.getSerializableExtra("data")).getName());
    }

    @Test
    public void residentsSeeOnlyActivationAndNoCommunityShowsTheEmptyPage() {
        login("100001"); // identity 10: a resident
        cacheCommunities(context);
        FragmentActivity act = openPage(AccessControlFragment.class, new Bundle());
        Fragment hub = top(act);
        // Residents get the normal-user block and no door-app block.
        assertEquals(View.VISIBLE, hub.requireView().findViewById(R.id.normalUserLin).getVisibility());
        assertEquals(View.GONE, hub.requireView().findViewById(R.id.doorAppLin).getVisibility());
        tap(hub, R.id.confirm);
        started(act, ActivationCodeAct.class);

        // Removing the ACache entry "m" leaves no cached communities, so a freshly opened hub
        // shows the empty box instead of its content.
        ACache.get().remove("m");
        Fragment empty = top(openPage(AccessControlFragment.class, new Bundle()));
        assertEquals(View.VISIBLE, empty.requireView().findViewById(R.id.emptyBox).getVisibility());
        assertEquals(View.GONE, empty.requireView().findViewById(R.id.content).getVisibility());
    }

    @Test
    public void communityPickerListsTheCacheAndReturnsThePick() {
        login("100001");
        Bundle args = new Bundle();
        args.putString("requestCode", "101"); // as the home pages open it in a new container
        // Before any communities are cached, the picker shows its empty box.
        assertEquals(View.VISIBLE, top(openPage(MyCommunityFragment.class, args)).requireView().findViewById(R.id.emptyBox).getVisibility());
        cacheCommunities(context);
        FragmentActivity act = openPage(MyCommunityFragment.class, args);
        RecyclerView rows = top(act).requireView().findViewById(R.id.recyclerView);
        // The two cached communities give two rows, and row 0 is the first one.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("重庆市江北区北滨一路388号", text(first, R.id.tvCommunityAddress));
        tap(first);
        // With a requestCode argument, a tap finishes the container with result code 100 and the
        // community's id and name as extras.
        assertTrue(act.isFinishing());
        assertEquals(100, shadowOf(act).getResultCode());
        assertEquals("2001", shadowOf(act).getResultIntent().getStringExtra("id"));
        assertEquals("龙湖春森彼岸", shadowOf(act).getResultIntent().getStringExtra("name"));
    }
}
