/*
 * Robolectric tests of the profile screens for user 100001, checked against the records held by
 * the inherited server field. The first test drives the information screen: it picks an avatar
 * through the image selector, waits for the upload to reach the user record, then saves a
 * nickname, where a blank name is refused before a real one is stored. The second renders the
 * promotion QR page inside an XPageActivity host and decodes its bitmap with ZXing to read the
 * encoded link. It then saves the image, inspects the media-scan broadcast, and reopens the page
 * with shop arguments. Both tests call login and grant before building a screen.
 */
package com.selvanor.youkuang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.my.MyInformationActivity;
import com.selvanor.youkuang.ui.activitys.my.MyQrcodeFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.zskj.sdk.widget.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ProfileTest extends AccountTest {

    /**
     * Reads one field of user 100001's server record as a string. A missing field gives null from
     * get, so the call throws rather than returning null.
     */
    private String user(String field) {
        return server.find("users", "userId", "100001").get(field).getAsString();
    }

    @Test
    public void avatarUploadAndNicknameChangeUpdateTheUser() {
        login("100001");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInformationActivity screen = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        assertEquals("张伟", text(screen.getWindow().getDecorView(), R.id.tv_name));

        // Tapping the head row must start ImageSelectorActivity for a result. answer then feeds
        // the picked photo back as if the selector had returned RESULT_OK.
        click(screen, R.id.lin_head);
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(screen, Activity.RESULT_OK, picked(photo("head.jpg")));
        // The upload runs asynchronously, so this idles until the stored photo no longer ends with
        // the seeded avatar name, which means the new address has been written.
        idleUntil(() -> !user("photo").endsWith("avatar-100001.png"));
        assertTrue(user("photo").matches("https://files\\.app\\.example:9092/files/\\d+\\.jpg"));

        // A name of only spaces counts as empty: the save is refused with a toast and the record
        // keeps its old name.
        type(screen, R.id.tv_name, "  ");
        click(screen, R.id.btn_save);
        assertTrue(toasted("昵称不能为空"));
        type(screen, R.id.tv_name, "张大伟");
        click(screen, R.id.btn_save);
        // The screen finishes only after the save is answered, so waiting on isFinishing orders
        // the name check after the write.
        idleUntil(screen::isFinishing);
        assertEquals("张大伟", user("name"));
    }

    /**
     * Copies the bitmap into an ARGB int array, converts it to luminance, binarizes it and lets
     * QRCodeReader return the encoded text. The cast fails unless the drawable is a
     * BitmapDrawable, and decode throws when no QR code is found.
     */
    private static String decode(ImageView qr) throws Exception {
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void promotionQrCodeCarriesTheInviteCodeAndIsSaved() throws Exception {
        login("100001");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // page(...) builds the intent that tells XPageActivity which fragment to host. Null
        // arguments give the personal code.
        XPageActivity host = Robolectric.buildActivity(XPageActivity.class, page(MyQrcodeFragment.class, null)).setup().get();
        View page = shown(host, MyQrcodeFragment.class).getView();
        assertTrue(shows(page, "我的推广二维码"));
        // The regex pins the host, app id and invite code YK100001, and leaves only the numeric
        // time free.
        assertTrue(decode(page.findViewById(R.id.iv_my_qrcode)).matches("https://server\\.app\\.example:7443/#/extra/register\\?appId=2071&invite_code=YK100001&time=\\d+"));

        page.findViewById(R.id.btn_save_qrcode).performClick();
        assertTrue(toasted("图片保存成功"));
        // get(0) assumes the media-scan intent is the first broadcast sent in this test. Its data
        // path must point at a non-empty saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);

        // type "shop" together with a station id switches the page to the shop code, whose link
        // carries serviceStationId just before the time.
        Bundle shop = new Bundle();
        shop.putString("type", "shop");
        shop.putString("serviceStationId", "8801");
        host = Robolectric.buildActivity(XPageActivity.class, page(MyQrcodeFragment.class, shop)).setup().get();
        page = shown(host, MyQrcodeFragment.class).getView();
        assertTrue(shows(page, "门店推广码"));
        assertTrue(decode(page.findViewById(R.id.iv_my_qrcode)).contains("&serviceStationId=8801&time="));
    }
}
