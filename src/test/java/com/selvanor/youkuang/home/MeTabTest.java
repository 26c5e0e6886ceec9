/*
 * Checks the shell's "me" tab under Robolectric against the test backend: each test logs in a
 * seeded user, opens the shell or the page through the Home helpers, and waits with idleUntil
 * until the server's answers reach the views. It then clicks rows and checks the next started
 * target, toasts, dialogs or stored state. Users 100001 and 100002 differ in membership and store
 * rights, and that is what splits the expectations. The 4000dp-high screen qualifier gives the
 * whole tab room to lay out.
 */
package com.selvanor.youkuang.home;

import static com.selvanor.youkuang.home.Home.click;
import static com.selvanor.youkuang.home.Home.dialog;
import static com.selvanor.youkuang.home.Home.drawnPage;
import static com.selvanor.youkuang.home.Home.launch;
import static com.selvanor.youkuang.home.Home.next;
import static com.selvanor.youkuang.home.Home.nextTarget;
import static com.selvanor.youkuang.home.Home.page;
import static com.selvanor.youkuang.home.Home.settle;
import static com.selvanor.youkuang.home.Home.shown;
import static com.selvanor.youkuang.home.Home.target;
import static com.selvanor.youkuang.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.selvanor.youkuang.ui.activitys.home.fragment.NewMyFragment;
import com.selvanor.youkuang.ui.activitys.setting.SettingActivity;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab: the user, balances and team figures, its rows, and the logout from settings. */
@Config(qualifiers = "h4000dp")
public class MeTabTest extends BackendTest {

    /**
     * Every call launches a new shell, so a second call in one test gives a fresh activity for
     * another user. It returns only once the points field has text, so callers start after the
     * user request has been answered.
     */
    private MainFragmentActivity openMe(String userId) {
        login(userId);
        MainFragmentActivity a = launch();
        click(a, R.id.mainTab2);
        // text can give null before the field is filled, so null is ruled out before isEmpty is
        // called.
        idleUntil(() -> text(a, R.id.tv_jifen) != null && !text(a, R.id.tv_jifen).isEmpty());
        return a;
    }

    @Test
    public void meTabShowsTheUserBalancesAndTeam() {
        MainFragmentActivity a = openMe("100001");
        // The wait covers fields from different parts of the tab, so every answer they depend on
        // is bound before the exact asserts below; the task count gets its own wait.
        idleUntil(() -> "12.50元".equals(text(a, R.id.proxyMoney1)) && "1.20".equals(text(a, R.id.commission3))
                && "1".equals(text(a, R.id.my_visitor_num)));
        idleUntil(() -> "1个待处理".equals(text(a, R.id.proxyMoney2Label)));   // the partner task site's count for the user
        assertEquals("张伟", text(a, R.id.tvUserName));
        // Several fields are joined with spaces so one assert checks them all, and a failure
        // prints every value together.
        assertEquals("120.5 36", text(a, R.id.tv_jifen) + " " + text(a, R.id.tv_lengliang));
        assertEquals("0.00 3.20 1.20", text(a, R.id.commission1) + " " + text(a, R.id.commission2) + " " + text(a, R.id.commission3));
        assertEquals("1 1 0", text(a, R.id.tv_friend_num) + " " + text(a, R.id.tv_friend_sum_num) + " " + text(a, R.id.my_d_visitor_num));
        // User 100001 shows the expiry box instead of the member content; the member user below,
        // with a validity date, flips the two.
        assertTrue(shown(a, R.id.memberExpireBox));
        assertFalse(shown(a, R.id.memberContentRel));

        MainFragmentActivity gold = openMe("100002");
        idleUntil(() -> "有效期至 2028-12-31".equals(text(gold, R.id.vipDate)));
        assertTrue(shown(gold, R.id.memberContentRel));
        assertFalse(shown(gold, R.id.memberExpireBox));
    }

    @Test
    public void meTabRowsOpenTheirPages() {
        MainFragmentActivity a = openMe("100001");
        // The common prefix of web targets: nextTarget names the web fragment followed by its URL,
        // and the logged-in token appears in it as T.
        String h5 = "XPageWebViewFragment https://app-server.example:7443/#/extra/";
        // Each row pairs a view id name, resolved at runtime with getIdentifier, with the target
        // its click must start; row[0] doubles as the assert message, so a failure names the row.
        String[][] rows = {
                {"tvUserName", "MyInformationActivity"}, {"tv_qrcode", "MyQrcodeFragment"},
                {"lin_jifen", h5 + "integralBalance?token=T"}, {"lin_convert", h5 + "exchangeCash?token=T"},
                {"memberExpireBox", h5 + "vipWelfare?type=2&token=T"}, {"myDoorRl", "AccessControlFragment"},
                {"tv_bill", "XPageWebViewFragment https://reward-server.example:7443/#/extra/billLog?token=T"},
                {"withdrawalBox", "WithdrawalFragment"}, {"commission1Box", h5 + "distributorCommissionIncome?token=T&title=1"},
                {"lin_team", h5 + "gropList?token=T"}, {"tv_my_shop", h5 + "storeList?token=T"},
                {"tv_menjin", h5 + "largeScreen?token=T"}, {"tv_device", "LockHomeFragment"},
                {"tv_my_fkjl", h5 + "payMoney?token=T"}, {"linCollection", "MyGoodsCollectionAct"},
        };
        // Lets the late rights answers arrive before the store and door-screen rows are clicked,
        // since those rows depend on them.
        settle(); // the store and door-screen rights
        for (String[] row : rows) {
            click(a, a.getResources().getIdentifier(row[0], "id", a.getPackageName()));
            assertEquals(row[0], row[1], nextTarget());
        }
        // By the end of the loop the user's mobile has been stored under rechargeUserMobile in the
        // app preferences.
        assertEquals("13800138000", SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("rechargeUserMobile", null));

        // no store joined: the store row is refused
        MainFragmentActivity other = openMe("100002");
        // User 100002 has joined no store, so the click starts nothing and only shows a toast.
        click(other, R.id.tv_my_shop);
        assertNull(next());
        assertEquals("您还未加入门店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabWithoutACachedUser() {
        XPageActivity out = page(NewMyFragment.class); // logged out: no user, no token
        settle();
        // Each of these rows needs the cached user; the toast is reset before every click so the
        // one checked comes from that click.
        for (int id : new int[]{R.id.memberExpireBox, R.id.waitAuditRl, R.id.iv_yaoqing, R.id.tv_shangwu}) {
            ShadowToast.reset();
            click(out, id);
            assertEquals("用户信息错误", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused clicks started a screen.
        assertNull(next());

        login("100001");
        cacheManager.removeUserInfo(context); // the session stays, the cached user is gone
        // With the session still valid but the cache empty, the page must still fetch and show the
        // user's name and balance.
        XPageActivity p = drawnPage(NewMyFragment.class);
        idleUntil(() -> "张伟".equals(text(p, R.id.tvUserName)) && "12.50元".equals(text(p, R.id.proxyMoney1)));
    }

    @Test
    public void businessCodeSavesTwiceAndStaysShown() {
        MainFragmentActivity a = openMe("100001");
        click(a, R.id.tv_shangwu);
        // The business-code dialog is looked up by its save button.
        Dialog code = dialog(R.id.btn_save);
        click(code.findViewById(R.id.btn_save));
        // The second save proves the first left the code image usable: it still reports success,
        // and the bitmap shown is not recycled.
        click(code.findViewById(R.id.btn_save));
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        assertFalse(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void logoutInSettingsClearsTheSessionAndReturnsToLogin() {
        MainFragmentActivity a = openMe("100001");
        click(a, R.id.iv_newseting_black);
        Intent request = next();
        assertEquals("SettingActivity", target(request));
        // Settings is built from the exact intent the shell sent, so its result can be handed back
        // for that same request.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        click(settings, R.id.btn_exit);
        // Confirms the logout dialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Hands the settings result to the shell by hand so that the shell's result handling runs.
        shadowOf(a).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The session must be gone from every store: cached user, token info, the token manager
        // and the ACache entry.
        assertNull(cacheManager.getUserInfo(context));
        assertNull(cacheManager.getTokenInfo(context));
        assertNull(TokenManager.getInstance().getToken());
        assertNull(ACache.get().getSerializable("m", null));
        // The shell closes itself and starts the login screen.
        assertTrue(a.isFinishing());
        assertEquals("LoginNewActivity", target(next()));
    }
}
