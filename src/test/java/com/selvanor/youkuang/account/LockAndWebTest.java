/*
 * Exercises three screens that rely on outside input: adding a lock from a scanned code or a typed
 * serial, the Taobao authorisation page, and a short-rent page whose script asks the app for a
 * photo. Scans and picked photos are faked by answering the screen's for-result starts. Pages are
 * checked through the WebView shadow's last loaded URL and its registered JavaScript interface.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.key.AddLockActivity;
import com.selvanor.youkuang.ui.activitys.web.AliWebViewActivity;
import com.selvanor.youkuang.ui.activitys.web.shortrent.ShortRentFragment;
import com.selvanor.youkuang.ui.common.BaseTBSWebFragment;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LockAndWebTest extends AccountTest {

    /**
     * Fills the add-lock dialog that is showing and confirms it; idling first lets queued text
     * handling run before the tap.
     */
    private static void lockDialog(String serial, String name) {
        Dialog dialog = dialogWith(R.id.etLockNum);
        ((TextView) dialog.findViewById(R.id.etLockNum)).setText(serial);
        ((TextView) dialog.findViewById(R.id.etLockName)).setText(name);
        idle();
        dialog.findViewById(R.id.btnSure).performClick();
    }

    @Test
    public void lockAddedBySerialReturnsRefreshToTheLockList() {
        login("100001");
        AddLockActivity screen = Robolectric.buildActivity(AddLockActivity.class, new Intent()).setup().get();
        assertFalse(screen.findViewById(R.id.btnFinish).isShown());
        click(screen, R.id.btnQrCode);
        // A scan whose text holds no serial the app can read is rejected with a toast.
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "门锁 YK15100003"));
        assertTrue(toasted("未检测到设备编码"));
        click(screen, R.id.btnQrCode);
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "SN:ZSSW-0042"));
        // The prefix is stripped, and the rest prefills the add dialog's serial field.
        assertEquals("ZSSW-0042", ((TextView) dialogWith(R.id.etLockNum).findViewById(R.id.etLockNum)).getText().toString());
        // Dismissed so the manual path below starts from a fresh dialog.
        dialogWith(R.id.etLockNum).dismiss();

        click(screen, R.id.btnInput);
        lockDialog("", "书房门锁");
        assertTrue(toasted("请输入序列号"));
        lockDialog("YK15100003", "书房门锁");
        // Once the server accepts, the finish button replaces the input button.
        idleUntil(() -> screen.findViewById(R.id.btnFinish).isShown());
        assertFalse(screen.findViewById(R.id.btnInput).isShown());
        // The device row is stored under the logged-in user with the typed name.
        JsonObject lock = server.find("devices", "hardEquiId", "YK15100003");
        assertEquals("100001", lock.get("ownerId").getAsString());
        assertEquals("书房门锁", lock.get("name").getAsString());

        click(screen, R.id.btnFinish);
        assertEquals(9002, shadowOf(screen).getResultCode());
        // The result carries isRefresh so the caller reloads its locks.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    @Test
    public void taobaoAuthorisationPageLoadsForTheUser() {
        login("100001");
        AliWebViewActivity screen = Robolectric.buildActivity(AliWebViewActivity.class, new Intent()).setup().get();
        WebView web = screen.findViewById(R.id.ali_web);
        // A WebViewClient is installed on the page's WebView.
        assertNotNull(shadowOf(web).getWebViewClient());
        // The redirect ends in the logged-in user's id, so the authorisation address is built per
        // user.
        assertEquals("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&state=1212&view=wap"
                + "&redirect_uri=https://shop.example/promotion-weixin-api-release/api/mallUser/taobao_auth_x/100001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shortRentPageUploadsThePhotoItsScriptAsksFor() throws Exception {
        login("100001");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The arguments come from the page's own factory, so the host builds the page as the app
        // would.
        Bundle args = ShortRentFragment.newInstance("http://h5.example/shortRent", "短租").getArguments();
        XPageActivity host = Robolectric.buildActivity(XPageActivity.class, page(ShortRentFragment.class, args)).setup().get();
        WebView web = host.findViewById(R.id.webView);
        assertEquals("http://h5.example/shortRent", shadowOf(web).getLastLoadedUrl());
        assertTrue(shows(host.getWindow().getDecorView(), "短租"));

        ((BaseTBSWebFragment.JsBridge) shadowOf(web).getJavascriptInterface("android")).upload("{\"id\":\"idCard\"}");
        idle();
        // The host activity started the selector for a result, so the host receives the answer.
        answer(host, Activity.RESULT_OK, picked(photo("card.jpg")));
        // The upload runs asynchronously, and its end shows as a javascript URL loaded into the
        // WebView.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        // Escaped slashes in the script are turned back into plain slashes before matching.
        String script = shadowOf(web).getLastLoadedUrl().replace("\\/", "/");
        // The script hands back the same id and the uploaded file's address, whose file name is a
        // number.
        assertTrue(script, script.matches("javascript:SaveImageUrl\\(\"idCard\",\"https://files\\.app\\.example:9092/files/\\d+\\.jpg\"\\)"));
    }
}
