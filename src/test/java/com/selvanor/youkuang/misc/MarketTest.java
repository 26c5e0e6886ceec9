/*
 * Exercises the market pages: the full market with its two tabs, task count, total reward and
 * unread badge; its share, pending-tasks and customer-service entries; and the newcomer-only
 * market. Counts and rows come from the backend after the page shows, so checks on them go through
 * idleUntil. savesTheServiceQrTwice is shared by both market pages. It measures saves by counting
 * share-image files in the app's file directory before and after.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.copyShareLink;
import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.start;
import static com.selvanor.youkuang.misc.Screens.tap;
import static com.selvanor.youkuang.misc.Screens.toast;
import static com.selvanor.youkuang.misc.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.config.IConstant;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.ui.fragment.task.MarketFragment;
import com.selvanor.youkuang.ui.fragment.task.SimpleMarketFragment;
import com.selvanor.youkuang.ui.fragment.task.zql.ZqlWebFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MarketTest extends BackendTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first rows of the task list on the pager's current page. */
    private static String firstTask(XPageActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        return list == null || list.getAdapter().getCount() == 0 ? null : list.getAdapter().getItem(0).toString();
    }

    @Test
    public void marketShowsItsTabsTotalsAndTheUnreadBadge() {
        login("100001");
        XPageActivity activity = open(MarketFragment.class, null);
        TabLayout tabs = activity.findViewById(R.id.memberTab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("甄选任务", tabs.getTabAt(1).getText().toString());
        idleUntil(() -> "2个".equals(text(activity.getWindow().getDecorView(), R.id.taskNum)));
        assertEquals("15.50元", text(activity.getWindow().getDecorView(), R.id.totalMoney));
        idleUntil(() -> "新人注册体验  +12.00元".equals(firstTask(activity)));

        // The badge has no id of its own. It is found as the second child of the bill entry's
        // parent.
        ViewGroup billBox = (ViewGroup) activity.findViewById(R.id.tv_bill).getParent();
        BadgeView badge = (BadgeView) billBox.getChildAt(1);
        // The unread count arrives after the page shows, so the badge is polled until it reads 1.
        idleUntil(() -> "1".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void shareThePendingPageAndCustomerService() throws Exception {
        login("100001");
        XPageActivity activity = open(MarketFragment.class, null);
        tap(activity.findViewById(R.id.topImage));
        // The header image opens the share sheet. The copied link is the register address with the
        // user's invite code, followed by a time value that changes per run, hence startsWith.
        assertTrue(copyShareLink().startsWith("https://server.example:7443/#/extra/register?appId=2071&invite_code=YK100001&time="));

        tap(activity.findViewById(R.id.tv_bill));
        // The pending page is started from the application context, so its intent is read from the
        // application's shadow, not the activity's.
        Intent pending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        XPageActivity page = start(pending);
        assertTrue(top(page) instanceof ZqlWebFragment);
        String url = pending.getBundleExtra(XPageActivity.KEY_ARGS).getString(XPageWebViewFragment.KEY_URL);
        // The address is matched only up to the sign parameter, which the test does not recompute.
        assertTrue(url, url.startsWith("https://tasks.example/task/api/mytodo?saleId=YOUR_SALE_ID&pid=100001_2071&sign="));
        assertEquals("甄选区待处理", pending.getBundleExtra(XPageActivity.KEY_ARGS).getString("title"));

        savesTheServiceQrTwice(activity);
    }

    /** The customer-service QR dialog: two saves in a row store two pictures. */
    private static void savesTheServiceQrTwice(XPageActivity activity) {
        int before = savedPictures();
        tap(activity.findViewById(R.id.iv_my_contact));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你好，张伟", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        tap(dialog.findViewById(R.id.btn_save));
        assertEquals("图片已保存", toast());
        tap(dialog.findViewById(R.id.btn_save));
        assertEquals("图片已保存", toast());
        // Each save writes a new file, so two saves add two files rather than overwriting one.
        assertEquals(before + 2, savedPictures());
        ImageView qrcode = dialog.findViewById(R.id.iv_qrcode);
        assertFalse(((BitmapDrawable) qrcode.getDrawable()).getBitmap().isRecycled());   // the dialog still draws it
    }

    private static int savedPictures() {
        File[] saved = new File(IConstant.FILE_PATH).listFiles((dir, name) -> name.startsWith("mallShareImage_"));
        // listFiles returns null when the directory does not exist yet, which counts as zero
        // pictures.
        return saved == null ? 0 : saved.length;
    }

    @Test
    public void newcomerMarketListsOnlyNewcomerTasks() {
        login("100001");
        XPageActivity activity = open(SimpleMarketFragment.class, null);
        idleUntil(() -> "2个".equals(text(activity.getWindow().getDecorView(), R.id.taskNum)));
        idleUntil(() -> firstTask(activity) != null);
        ListView list = activity.findViewById(R.id.listView);
        // The count row says two tasks, yet the newcomer market lists only one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新人注册体验  +12.00元", firstTask(activity));
        savesTheServiceQrTwice(activity);
    }
}
