/*
 * Holds shared helpers and tests for the goods detail screens; JdDetailTest reuses the static
 * helpers. openFirst waits for a list to show goods, taps row 0, and checks that the started
 * intent carries the same gId both in its data extra and as gId. buyOrShare passes the VIP dialog,
 * and opened waits out the two-second IntentDialog and returns the view intent. The tests cover
 * the PDD detail, reached from the selected list or from its id alone, and the Taobao detail,
 * which needs a logged-in user, the Taobao app and an authorisation.
 */
package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static backend.BackendServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;


import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.google.gson.Gson;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.ui.activitys.login.LoginActivity;
import com.selvanor.youkuang.ui.activitys.mall.MallShareAct;
import com.selvanor.youkuang.ui.activitys.mall.MyGoodsCollectionAct;
import com.selvanor.youkuang.ui.activitys.mall.activity.MallSelectedAct;
import com.selvanor.youkuang.ui.activitys.mall.dialog.IntentDialog;
import com.selvanor.youkuang.ui.activitys.mall.pdd.PddDetailAct;
import com.selvanor.youkuang.ui.activitys.mall.taobao.TaobaoDetailAct;
import com.selvanor.youkuang.ui.activitys.web.AliWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

public class MallDetailTest extends BackendTest {

    /** Taps the first row of the screen's list once it shows goods; returns the detail the app opened. */
    static Activity openFirst(Activity list) {
        ListView lv = list.findViewById(android.R.id.list);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // Reads any intent already started, so the started() after the tap returns the detail's
        // intent.
        started();
        // Row 0 is clicked without a view and with id 0; only the position matters to the list's
        // listener.
        lv.performItemClick(null, 0, 0);
        Intent detail = started();
        assertNotNull(((GoodsBean.GoodsInfo) detail.getSerializableExtra("data")).getgId());
        assertEquals(((GoodsBean.GoodsInfo) detail.getSerializableExtra("data")).getgId(), detail.getStringExtra("gId"));
        return follow(detail);
    }

    /** Buy (tvIntent) or share (linShare): a user without gold VIP passes the VIP offer with "直接…". */
    static void buyOrShare(Activity detail, int button) {
        click(detail, button);
        // The dialog is awaited because it may show after the click returns; its agree button
        // lives in the dialog's own decor view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_agree);
    }

    /** The app shows where it goes for two seconds, then opens the coupon link; returns what it opened. */
    static Intent opened() {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof IntentDialog && ShadowDialog.getLatestDialog().isShowing());
        // Advances two seconds of looper time so the dialog's delay elapses and the link is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent[] view = new Intent[1];
        // Skips started intents that are not ACTION_VIEW; the one-element array lets the lambda
        // keep the match.
        idleUntil(() -> (view[0] = started()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
        return view[0];
    }

    static void installApp(String pkg) {
        PackageInfo app = new PackageInfo();
        app.packageName = pkg;
        // Registers the package with the shadow package manager so the app's installed-app check
        // finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void pddDetailSharesAndBuysThroughTheCouponLink() {
        login("100001");
        Activity selected = start(MallSelectedAct.class);
        click(selected, R.id.rb_pdd);
        Activity detail = openFirst(selected);
        assertTrue(detail instanceof PddDetailAct);
        idleUntil(() -> "拼多多价 ¥ 35.9".equals(text(detail, R.id.tvPrice2)));
        buyOrShare(detail, R.id.linShare);
        Activity share = follow(awaitStarted(MallShareAct.class));
        // The share text begins with the title, then the after-coupon price, then the short link.
        assertTrue(text(share, R.id.tv_content).startsWith("加厚抽纸 24包\n券后价 ¥ 25.9\nhttps://shop.example/s/"));
        buyOrShare(detail, R.id.tvIntent);
        assertTrue(opened().getDataString().startsWith("https://shop.example/coupon/p3001?uid=m100001"));
    }

    @Test
    public void aPddDetailOpenedByIdSharesAndBuysBeforeItsDetailComes() {
        login("100001");
        server.insert("collections", obj("userId", "100001", "gId", "p3001", "source", 3));
        withoutDetail("/service-promotion-weixin/api/goods/get_pdd", () -> {
            Activity detail = start(PddDetailAct.class, new Intent().putExtra("gId", "p3001"));
            ListView images = detail.findViewById(R.id.listView);
            idleUntil(() -> images.getAdapter().getCount() == 2);   // the header and the description image
            uncollect(detail);
            buyOrShare(detail, R.id.linShare);
            Activity share = follow(awaitStarted(MallShareAct.class));
            // Without a detail there is no title or price, so the text starts directly with the
            // link.
            assertTrue(text(share, R.id.tv_content).startsWith("https://shop.example/s/"));
            buyOrShare(detail, R.id.tvIntent);
            assertTrue(opened().getDataString().startsWith("https://shop.example/coupon/p3001?uid=m100001"));
        });
    }

    static Intent taobaoGoods() {
        GoodsBean.GoodsInfo goods = new Gson().fromJson(BackendServer.get().find("mallGoods", "gId", "t2001"), GoodsBean.GoodsInfo.class);
        return new Intent().putExtra("data", goods).putExtra("gId", "t2001");
    }

    @Test
    public void taobaoDetailSendsALoggedOutUserToLogin() {
        // Only create() runs: a logged-out user makes the detail finish at once and open the login
        // screen with isFinish set.
        TaobaoDetailAct act = Robolectric.buildActivity(TaobaoDetailAct.class, taobaoGoods()).create().get();
        assertTrue(act.isFinishing());
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFinish", false));
    }

    @Test
    public void taobaoFavouritesOpenTheDetailWhichAsksForTheAppAndTheAuthorisation() {
        login("100001");
        Activity favourites = start(MyGoodsCollectionAct.class);
        Activity detail = openFirst(favourites);
        assertTrue(detail instanceof TaobaoDetailAct);
        idleUntil(() -> "淘宝价 ¥ 39.9".equals(text(detail, R.id.tvPrice2)));
        idleUntil(() -> "已收藏".equals(text(detail, R.id.tvCollection)));
        ListView images = detail.findViewById(R.id.listView);
        idleUntil(() -> images.getAdapter().getCount() == 3);   // the header and the two images of the Taobao description
        assertEquals("http://img.taobao.example/desc/t2001-d2.jpg", images.getAdapter().getItem(2));
        click(detail, R.id.tvIntent);
        // Without the Taobao app, buy opens the newcomer web page instead.
        assertTrue(started().getDataString().startsWith("https://mos.m.taobao.com/activity_newer"));

        installApp("com.taobao.taobao");
        click(detail, R.id.tvIntent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        awaitToast("淘宝授权失败：未登录");
        // Scripts the next Taobao login to succeed, so share passes the authorisation and opens
        // AliWebViewActivity.
        AlibcLogin.setNextLoginForTest("tb-open-1", "淘宝用户");
        click(detail, R.id.linShare);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        awaitStarted(AliWebViewActivity.class);
    }
}
