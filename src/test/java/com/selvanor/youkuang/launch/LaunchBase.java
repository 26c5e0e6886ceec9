/*
 * Shared base for the launch tests. open builds each screen fully and records its controller, so
 * closeScreens can pause, stop and destroy every screen after the test. next idles until the app
 * starts another screen and keeps that intent in lastStarted. installWeChat and answerLogin stand
 * in for the WeChat app: the first makes its package visible, and the second delivers an
 * authorisation reply to WXEntryActivity.
 */
package com.selvanor.youkuang.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the launch tests: opens screens and destroys them after the test (so their EventBus subscriptions
 * don't outlive it), plays the WeChat app, and waits for the next screen the app starts.
 */
public abstract class LaunchBase extends BackendTest {
    static final String WECHAT = "com.tencent.mm";
    /**
     * Controllers of the screens opened by this test, in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The intent of the screen last returned by next(). */
    protected Intent lastStarted;

    protected <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, so no screen outlives it.
        opened.forEach(controller -> controller.pause().stop().destroy());
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits for the next screen the app starts and names it: its class, or WECHAT for the WeChat app. */
    protected String next() {
        // getNextStartedActivity removes the intent it returns, so each start is reported only
        // once; the assignment inside the lambda keeps that intent for lastStarted.
        idleUntil(() -> (lastStarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        String pkg = lastStarted.getComponent().getPackageName();
        // A start aimed at the WeChat package is reported as WECHAT rather than a class name.
        return pkg.equals(WECHAT) ? WECHAT : lastStarted.getComponent().getClassName();
    }

    /** Installs the WeChat app; the app's WeChat SDK checks no signature, only that the package is there. */
    protected void installWeChat() {
        // A PackageInfo with just the package name is enough for the package manager to report the
        // package as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = WECHAT;
        shadowOf(context.getPackageManager()).installPackage(wx);
    }

    /** WeChat answers the authorisation: it starts the app's WXEntryActivity with its SendAuth.Resp, checksummed as the SDK checks. */
    protected static void answerLogin(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        // The reply's fields go into the extras through the SDK's own toBundle.
        resp.toBundle(extras);
        // The same version value goes into both the extras and the checksum call, so the two must
        // stay equal.
        int sdkVersion = 638058496;
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdkVersion, WECHAT));
        // setup runs WXEntryActivity's creation with this intent, which is where it reads the
        // reply.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
