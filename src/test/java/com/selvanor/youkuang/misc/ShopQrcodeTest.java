/*
 * Checks that the shop QR code drawn on the my-shop-code page decodes with ZXing to text that the
 * main screen's shop-scan result handling turns into the web payment page for that shop, and that
 * saving the code reports success. A logged-in user opens the code page for shop "S88", and the
 * bitmap is read back pixel by pixel. The decoded text then goes to a fresh main activity as a
 * scan result. Finally the test returns to the still-open code page to tap save.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.args;
import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.tap;
import static com.selvanor.youkuang.misc.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.home.fragment.NewMyFragment;
import com.selvanor.youkuang.ui.activitys.web.XuiWebViewActivity;
import com.selvanor.youkuang.ui.fragment.my.MyShopQrcodeFragment;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopQrcodeTest extends BackendTest {

    @Test
    public void theShopCodeIsReadBackByTheMainScreensScan() throws Exception {
        login("100001");
        XPageActivity activity = open(MyShopQrcodeFragment.class, args("shopId", "S88"));
        // The drawable is cast straight to BitmapDrawable, so the page must show the code as a
        // bitmap; any other drawable fails the test with a ClassCastException.
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_my_qrcode)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        // With stride w, getPixels fills the array row by row with w*h ARGB ints, the layout
        // RGBLuminanceSource expects.
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // decode throws if no readable code is found, which fails the test; this is why the method
        // declares throws Exception.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();

        // setup() takes the activity through create, start and resume, so it is ready to receive
        // an activity result.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        shadowOf(main).callOnActivityResult(NewMyFragment.SCANNING_SHOP_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, scanned));
        Intent page;
        // Other activities may be started first, so intents are skipped until one targets
        // XuiWebViewActivity; if none does, page becomes null and the loop ends with a
        // NullPointerException.
        do {
            page = shadowOf(main).getNextStartedActivity();
        } while (!XuiWebViewActivity.class.getName().equals(page.getComponent().getClassName()));
        String url = page.getStringExtra(XPageWebViewFragment.KEY_URL);
        // Only the prefix is compared because the time value changes from run to run; passing url
        // as the message shows the actual address when the check fails.
        assertTrue(url, url.startsWith("https://app-server.example:7443/#/extra/goodsPayment?serviceStationId=S88&token="
                + TokenManager.getInstance().getToken() + "&time="));

        tap(activity.findViewById(R.id.btn_save_qrcode));
        assertEquals("图片保存成功", toast());
    }
}
