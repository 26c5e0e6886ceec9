/*
 * Tests the settings screen: the update check, the download through DownLoadService, and logout. A
 * new version is published by uploading a file to the server's upload endpoint and adding a row to
 * its versions table. The screen then shows an update dialog whose button starts and binds the
 * download service. Robolectric does not run services by itself, so downloads() creates the
 * service and registers its binder before the tap, and each test delivers the start intent by
 * hand. Logout spans two activities: settings clears the user and finishes with a result, and main
 * clears the token once that result reaches it.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.setting.AboutUsActivity;
import com.selvanor.youkuang.ui.activitys.setting.SettingActivity;
import com.selvanor.youkuang.ui.servers.DownLoadService;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

public class SettingTest extends AccountTest {

    /** Puts a file on the stand-in's upload service and returns the address it serves it at. */
    private String served(File file) throws Exception {
        // Posts the file as the multipart field "file" and reads the first entry of data.path from
        // the JSON reply. A reply without that shape throws.
        AsyncHttpPostFormData form = new AsyncHttpPostFormData();
        form.addFormData("file", file);
        return JsonParser.parseString(form.post("https://upload.example:9092/upload")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("path").get(0).getAsString();
    }

    /** Taps "check for updates"; the row ignores taps within 500 ms of the last (wall-clock time). */
    private void checkVersion(SettingActivity screen) throws InterruptedException {
        // The debounce reads wall-clock time, which idling Robolectric's looper does not advance,
        // so the test really sleeps. 600 ms clears the 500 ms window.
        Thread.sleep(600);
        click(screen, R.id.lin_update);
    }

    /** Puts a newer version whose package is this file on the stand-in. */
    private JsonObject newVersion(File apk) throws Exception {
        // The first check in versionCheckDownloadsTheNewVersion runs before this row exists and
        // reports the latest version. The same check repeated after newVersion finds this row.
        JsonObject v = JsonParser.parseString("{\"appId\":\"2071\",\"vCode\":120,\"version\":\"1.1\",\"content\":\"新版本\",\"updateType\":1}").getAsJsonObject();
        v.addProperty("downUrl", served(apk));
        server.table("versions").add(v);
        return v;
    }

    /** The download service, bound in-process when the screen binds it. */
    private ServiceController<DownLoadService> downloads() {
        // Only create() runs here. onStartCommand is driven later with the intent the screen sent,
        // so the test decides when the download begins.
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class).create();
        // Without this mapping, bindService would not connect to this service instance. The
        // mapping must be in place before the update button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DownLoadService.class), service.get().onBind(null));
        return service;
    }

    @Test
    public void versionCheckDownloadsTheNewVersion() throws Exception {
        login("100001");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        checkVersion(screen);
        idleUntil(() -> toasted("已经是最新版本"));

        File apk = new File(photo("new.apk"));
        JsonObject v = newVersion(apk);
        checkVersion(screen);
        // The dialog appears only after the version reply, so the test waits for it. dialogShowing
        // finds it by its content text.
        idleUntil(() -> dialogShowing("新版本") != null);
        Dialog update = dialogShowing("新版本");

        ServiceController<DownLoadService> service = downloads();
        update.findViewById(R.id.btn_update).performClick();
        idle();
        // After the tap, the dialog replaces its buttons with the progress row.
        assertTrue(update.findViewById(R.id.lin_download).isShown());
        assertFalse(update.findViewById(R.id.lin_button).isShown());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The start intent must carry, under "apkUrl", the same address the version row
        // advertised.
        assertEquals(v.get("downUrl").getAsString(), start.getStringExtra("apkUrl"));
        // Runs onStartCommand with flags 0 and start id 1, which begins the download.
        service.withIntent(start).startCommand(0, 1);

        // When the download ends, the dialog closes and an installer intent with the
        // package-archive type is started. Its file must match the uploaded bytes exactly.
        idleUntil(() -> !update.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void leavingTheScreenWhileTheDownloadRunsLetsGoOfTheService() throws Exception {
        login("100001");
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        newVersion(new File(photo("new.apk")));
        checkVersion(screen.get());
        idleUntil(() -> dialogShowing("新版本") != null);
        Dialog update = dialogShowing("新版本");
        ServiceController<DownLoadService> service = downloads();
        update.findViewById(R.id.btn_update).performClick();
        idle();
        // btn_backstage hides the dialog while the download keeps running.
        update.findViewById(R.id.btn_backstage).performClick();
        assertFalse(update.isShowing());

        // Destroying the screen must release its service connection. The start intent is still
        // pending; delivered afterwards, the service still finishes and starts the installer by
        // itself.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void logoutFromTheMyTabClearsUserAndTokenAndAboutOpens() {
        login("100001");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // mainTab2 is the My tab. Its settings icon starts SettingActivity for a result, and that
        // same intent builds the screen so the result can be routed back.
        click(main, R.id.mainTab2);
        click(main, R.id.iv_newseting_black);
        Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        click(screen, R.id.lin_about);
        assertEquals(AboutUsActivity.class.getName(), nextClass(screen));

        click(screen, R.id.btn_exit);
        ((AlertDialog) dialogShowing(screen.getString(R.string.lab_logout_confirm))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // The settings screen removes the cached user itself, while the token survives until main
        // processes the result.
        assertNull(cacheManager.getUserInfo(context));
        // Results are not passed between separately built activities, so the settings result is
        // handed to main by hand. Main then finishes and clears the token from both the cache and
        // TokenManager.
        shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertTrue(main.isFinishing());
        assertNull(cacheManager.getTokenInfo(context));
        assertNull(TokenManager.getInstance().getToken());
    }
}
