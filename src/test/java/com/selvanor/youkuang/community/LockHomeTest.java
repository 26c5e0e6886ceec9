/*
 * Exercises the lock home page and the lock screens it leads to, against the in-process backend.
 * Tests count the user's devices through KeyCache, which the page fills after each query, so
 * waiting on that count shows when a load or refresh has landed. The cases cover buttons whose
 * target depends on which locks the user holds, adding a lock by hand or by QR scan, and reloading
 * after the server's tables change. They also cover a reply arriving after the page closed, and
 * the password, details and room-phone screens.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.devices.*;
import com.selvanor.youkuang.ui.activitys.key.AddLockActivity;
import com.selvanor.youkuang.ui.activitys.key.LockListActivity;
import com.selvanor.youkuang.ui.fragment.devices.LockHomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xpage.base.XPageActivity;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LockHomeTest extends BackendTest {

    /**
     * Reads the device list the page has cached for this user. Its size changes only after a
     * query's reply has been stored, so tests poll it instead of the views.
     */
    private int cached() {
        return new KeyCache().getMyDeviceList("100001").size();
    }

    @Test
    public void locksRefreshAddAndOpenTheirPages() {
        login("100001");
        // Clearing the cache first keeps the wait for five devices from passing on a list left by
        // an earlier run.
        new KeyCache().saveDeviceList(null, "100001");
        Bundle args = new Bundle();
        args.putBoolean("isShowTitle", true);
        FragmentActivity act = openPage(LockHomeFragment.class, args);
        Fragment home = top(act);
        // Five cached devices means the page's first query has been answered and stored. The
        // button expectations below rest on how those devices split between owned and shared
        // locks.
        idleUntil(() -> cached() == 5);
        tap(home, R.id.tv_device_user); // one lock of mine: its users at once
        Intent users = started(act, LockListActivity.class);
        assertEquals("YK15100001", users.getStringExtra("hardEquiId"));
        assertTrue(users.getBooleanExtra("isOwner", false));
        tap(home, R.id.tv_device_share); // two family locks: chosen first
        assertEquals(1, started(act, DeviceChooseAct.class).getIntExtra("type", 0));
        tap(home, R.id.tv_device_equipment);
        started(act, DeviceMyAct.class);

        tap(home, R.id.lin_add_lock);
        // The add screen runs inside `answer`, which passes its result back to the home page. The
        // finish button shows only after the backend accepted the serial and name typed into the
        // manual dialog.
        answer(act, started(act, AddLockActivity.class), AddLockActivity.class, add -> {
            tap(add, R.id.btnInput);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etLockNum)).setText("YK15100003");
            ((EditText) dialog.findViewById(R.id.etLockName)).setText("书房门锁");
            tap(dialog.findViewById(R.id.btnSure));
            idleUntil(() -> add.findViewById(R.id.btnFinish).isShown());
            tap(add, R.id.btnFinish);
        });
        // A sixth cached device shows that the home page reloaded after the add screen returned,
        // not merely that the server stored the lock.
        idleUntil(() -> cached() == 6);
        assertEquals("100001", server.find("devices", "hardEquiId", "YK15100003").get("ownerId").getAsString());

        // Dropping the first user id from that device's server record removes it from this user's
        // list. The pulled refresh should therefore bring the cached count back to five.
        server.find("devices", "id", "5005").getAsJsonArray("userIds").remove(0); // 李娜 takes her lock back
        ((SmartRefreshLayout) home.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
        idleUntil(() -> cached() == 5);
    }

    @Test
    public void theLockSectionComesBackWithTheLocks() {
        login("100001");
        // The real devices table is kept aside and replaced with an empty array, so the first load
        // finds no locks and hides the section. Restoring it before the refresh checks that the
        // section shows again rather than staying hidden.
        JsonArray locks = server.table("devices");
        server.state().add("devices", new JsonArray());
        Bundle args = new Bundle();
        args.putBoolean("isShowTitle", true);
        Fragment home = top(openPage(LockHomeFragment.class, args));
        View section = home.requireView().findViewById(R.id.lin_lock);
        idleUntil(() -> section.getVisibility() == View.GONE);
        server.state().add("devices", locks);
        ((SmartRefreshLayout) home.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
        idleUntil(() -> section.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anAnswerAfterThePageIsClosedIsDropped() throws Exception {
        login("100001");
        // Without its session token the page's query fails, which gives a failure callback to
        // deliver after the page is gone.
        server.delete("tokens", server.find("tokens", "token", "tk-seed-100001")); // the query fails
        Bundle args = new Bundle();
        args.putBoolean("isShowTitle", true);
        Intent open = new Intent().setClassName("com.selvanor.youkuang", XPageActivity.class.getName())
                .putExtra(XPageActivity.KEY_PAGE, LockHomeFragment.class.getName()).putExtra(XPageActivity.KEY_ARGS, args);
        // While this thread holds the monitor on `server`, any backend code synchronizing on it
        // waits. The activity is therefore destroyed before its reply can be produced.
        synchronized (server) { // a slow server: the page is closed before the answer
            Robolectric.buildActivity(XPageActivity.class, open).setup().pause().stop().destroy();
        }
        // About a second of sleeping and idling lets the late reply reach the main looper. The
        // test passes as long as delivering it to the destroyed page throws nothing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void sharedPasswordIsShownListedAndTheLockDetailsAndRoomsShow() {
        login("100001");
        // The lock is taken from the same device query the screens use, so it has the type they
        // expect under "data". The one intent is reused for three screens by changing only its
        // target class.
        HardAuthKey.HardInfoFamilyQueryVo lock = devices(context).getList().stream().filter(d -> "5003".equals(d.getId())).findFirst().get();
        Intent in = new Intent().putExtra("data", lock);
        DevicePwdShareAct share = Robolectric.buildActivity(DevicePwdShareAct.class, in.setClass(context, DevicePwdShareAct.class)).setup().get();
        ((EditText) share.findViewById(R.id.etFirst)).setText("30");
        ((EditText) share.findViewById(R.id.etSecond)).setText("朋友来访");
        // Submitting a period and a remark creates a password on the server. The result screen
        // receives it as "password", and the server record is looked up by that value to check
        // that the remark was stored.
        tap(share, R.id.btnOk);
        Intent result = started(share, DevicePwdShareResultAct.class);
        String password = result.getStringExtra("password");
        assertEquals("朋友来访", server.find("doorPasswords", "password", password).get("remark").getAsString());
        assertTrue(text(Robolectric.buildActivity(DevicePwdShareResultAct.class, result).setup().get(), R.id.tvContent).contains("开门密码：" + password));
        DevicePwdManageAct manage = Robolectric.buildActivity(DevicePwdManageAct.class, in.setClass(context, DevicePwdManageAct.class)).setup().get();
        ListView passwords = manage.findViewById(R.id.listView);
        idleUntil(() -> passwords.getCount() == 3); // newest first, after the two of the seed
        assertTrue(passwords.getItemAtPosition(0).toString().startsWith(password + "  使用中  朋友来访"));
        // The details screen takes the same "data" extra and shows the device's serial in its
        // content text.
        DeviceInfoAct info = Robolectric.buildActivity(DeviceInfoAct.class, in.setClass(context, DeviceInfoAct.class)).setup().get();
        assertTrue(text(info, R.id.tvContent).contains("设备编号：YK15100001"));

        // The room screen needs only a community id and lists that community's rooms from the
        // server.
        DeviceMyRoomAct rooms = Robolectric.buildActivity(DeviceMyRoomAct.class,
                new Intent(context, DeviceMyRoomAct.class).putExtra("communityId", "2001")).setup().get();
        ListView list = rooms.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 1);
        list.performItemClick(list, 0, 0);
        // The dialog's text field has no id, so it is found by type. Confirming writes the phone
        // to house 4001, which is polled because the save is asynchronous.
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        first(phone.getWindow().getDecorView(), EditText.class).setText("13811112222");
        tap(phone.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> "13811112222".equals(server.find("houses", "id", "4001").get("callPhone").getAsString()));
    }

    @Test
    public void aLockNeedsASerialANameAndAKnownDevice() throws Exception {
        login("100001");
        // Opened with no extras, so the add screen starts straight at its entry choices.
        AddLockActivity add = Robolectric.buildActivity(AddLockActivity.class).setup().get();
        tap(add, R.id.btnInput);
        Dialog manual = ShadowDialog.getLatestDialog();
        // Confirming an empty manual dialog is refused locally with a toast, before any request is
        // made.
        tap(manual.findViewById(R.id.btnSure));
        toast("请输入序列号");
        tap(manual.findViewById(R.id.imgDismiss));
        tap(add, R.id.btnQrCode);
        Intent scan = started(add, CaptureActivity.class);
        // A scan result with no device code is refused with a toast. The second result carries a
        // code, which lands in the serial field of a new dialog.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "http://shop.example/p?id=42"));
        toast("未检测到设备编码");
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "http://lock.example/d/ZSSW-0042"));
        Dialog scanned = ShadowDialog.getLatestDialog();
        assertEquals("ZSSW-0042", ((EditText) scanned.findViewById(R.id.etLockNum)).getText().toString());
        tap(scanned.findViewById(R.id.btnSure));
        toast("请输入设备名称");
        ((EditText) scanned.findViewById(R.id.etLockName)).setText("车库门锁");
        tap(scanned.findViewById(R.id.btnSure));
        // Serial and name now pass the local checks, but the server knows no such device. The
        // error toast appears and the dialog stays open for correction.
        toast("设备不存在，请核对序列号");
        assertTrue(scanned.isShowing());
    }
}
