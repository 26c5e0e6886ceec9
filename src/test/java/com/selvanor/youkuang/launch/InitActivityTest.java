/*
 * Checks the consent gate. On a first launch the agreement dialog shows: its link opens the
 * privacy page, cancel closes the app without consent, and agree stores the consent, registers
 * push and goes to login. With consent already stored, which ConsentedApp sets before the app
 * starts, no dialog shows and the next screen depends on the cached phone number and user.
 */
package com.selvanor.youkuang.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selvanor.youkuang.MyApp;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.init.AdGuideActivity;
import com.selvanor.youkuang.ui.activitys.init.InitActivity;
import com.selvanor.youkuang.ui.activitys.login.LoginNewActivity;
import com.selvanor.youkuang.ui.activitys.web.WebViewActivity;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The consent gate: the agreement dialog on a first launch, then login or the splash by the cached user. */
public class InitActivityTest extends LaunchBase {
    /**
     * The app's shared preferences, which hold the consent flag and the stored mobile number.
     */
    private final SharedPreferences prefs = SPUtils.getSharedPreferences("youKuang.sharedPreferences");

    @Test
    public void agreementDialogCancelThenAgree() {
        InitActivity first = open(InitActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_content);
        // The first clickable span in the agreement text opens the privacy policy in the web
        // screen.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertEquals(WebViewActivity.class.getName(), next());
        assertEquals("https://server.app.example:7443/#/extra/privacyPolicy", lastStarted.getStringExtra("url"));

        // Cancelling closes the gate without storing consent, starting a screen or registering
        // push.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertTrue(first.isFinishing());
        assertFalse(prefs.getBoolean("isShowUserAc", false));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(pushRegistered());

        InitActivity second = open(InitActivity.class);
        // No user is logged in, so agreeing leads to login.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        assertTrue(prefs.getBoolean("isShowUserAc", false));
        assertEquals(LoginNewActivity.class.getName(), next());
        assertTrue(second.isFinishing());
        // MyApp starts the SDKs the consent was waiting for: the push registration
        assertTrue(pushRegistered());
    }

    /** A later launch: the consent was stored before the app started. */
    public static class ConsentedApp extends MyApp {
        @Override
        public void onCreate() {
            // commit writes the flag at once, before super.onCreate, so MyApp sees the consent
            // when it starts.
            getSharedPreferences("youKuang.sharedPreferences", MODE_PRIVATE).edit().putBoolean("isShowUserAc", true).commit();
            super.onCreate();
        }
    }

    @Test
    @Config(application = ConsentedApp.class)
    public void storedConsentRoutesByCachedUser() {
        assertTrue(pushRegistered()); // MyApp started the SDKs at once
        // A stored mobile number without a logged-in user still leads to login, and the number is
        // removed.
        prefs.edit().putString("rechargeUserMobile", "13800138000").commit();
        assertEquals(LoginNewActivity.class.getName(), launch());
        assertFalse(prefs.contains("rechargeUserMobile"));
        login("100002"); // not bound to WeChat
        assertEquals(LoginNewActivity.class.getName(), launch());
        // Only user 100001 passes the gate to the splash.
        login("100001");
        assertEquals(AdGuideActivity.class.getName(), launch());
    }

    /**
     * With consent stored the gate shows no dialog, closes itself and names the next screen.
     */
    private String launch() {
        InitActivity screen = open(InitActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.isFinishing());
        return next();
    }

    /**
     * Push counts as registered once the push preferences file holds a registration id.
     */
    private boolean pushRegistered() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).contains("registration_id");
    }
}
