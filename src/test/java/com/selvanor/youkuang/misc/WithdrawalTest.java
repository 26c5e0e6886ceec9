/*
 * Drives WithdrawalFragment under Robolectric against the fake backend of BackendTest. Each test
 * logs a seeded user in and opens the fragment with a "type" argument. It then works the
 * fragment's views and checks both the screen and the rows the backend stored. Withdrawal tests
 * wait with idleUntil for OrderPayResultFragment to reach the top, because the result screen
 * appears only after asynchronous work finishes. The binding tests play the WeChat app and the
 * Alipay SDK through the Screens helpers and AuthTask's test hooks.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.alipaySigned;
import static com.selvanor.youkuang.misc.Screens.args;
import static com.selvanor.youkuang.misc.Screens.rowShows;
import static com.selvanor.youkuang.misc.Screens.installWeChat;
import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.tap;
import static com.selvanor.youkuang.misc.Screens.toast;
import static com.selvanor.youkuang.misc.Screens.top;
import static com.selvanor.youkuang.misc.Screens.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.pay.fragment.OrderPayResultFragment;
import com.selvanor.youkuang.ui.fragment.my.WithdrawalFragment;
import com.selvanor.youkuang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Withdrawal (WithdrawalFragment, as NewMyFragment and the web pages open it with "type"). */
public class WithdrawalTest extends BackendTest {

    @Test
    public void withdrawalIsPostedAfterTheRewardedAdAndTheResultShown() {
        // User 100001 starts with a taskBalance of 12.50, which type 1 shows as the withdrawable
        // amount; the later checks subtract from that figure.
        login("100001");
        XPageActivity activity = open(WithdrawalFragment.class, args("type", "1"));
        assertEquals("可提现金额: 12.50元", ((TextView) activity.findViewById(R.id.tv_money_value)).getText().toString());

        // Selecting the WeChat payout row makes the stored withdrawal carry drawType 1; the Alipay
        // row gives drawType 2, as the switching test shows.
        activity.findViewById(R.id.super_wei_pay).performClick();
        ((EditText) activity.findViewById(R.id.et_money_value)).setText("5");
        // The click starts the request, but the result screen arrives asynchronously, so nothing
        // on the server is read until the wait below succeeds.
        activity.findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> top(activity) instanceof OrderPayResultFragment);

        // get(0) relies on this withdrawal being the only row in withdraws at this point.
        JsonObject w = server.rows("withdraws", x -> true).get(0);
        assertEquals("5.00", w.get("money").getAsString());
        assertEquals(20, w.get("balanceType").getAsInt());
        assertEquals(1, w.get("drawType").getAsInt());
        // 12.50 - 5.00 = 7.50, so the amount is taken from taskBalance, the balance that type 1
        // draws on.
        assertEquals("7.50", server.find("users", "userId", "100001").get("taskBalance").getAsString());
        // The title and result text are looked up in the activity, so they come from
        // OrderPayResultFragment, which is now on top.
        assertEquals("提现结果", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("恭喜您，提现申请成功", ((TextView) activity.findViewById(R.id.tv_pay_result)).getText().toString());
        assertTrue(activity.findViewById(R.id.box).isShown());
    }

    @Test
    public void rowsNameThePayoutsAndTheAccountsToBind() {
        login("100001");   // WeChat bound as 伟哥, Alipay not bound
        XPageActivity activity = open(WithdrawalFragment.class, args("type", "1"));
        // The first two rows name the payout targets, while the account rows show either the bound
        // account name or a prompt to bind, depending on the logged-in user.
        assertTrue(rowShows(activity, R.id.super_wei_pay, "提现到微信"));
        assertTrue(rowShows(activity, R.id.super_cb_ail_pay, "提现到支付宝"));
        assertTrue(rowShows(activity, R.id.super_wei_pay_info, "微信账号") && rowShows(activity, R.id.super_wei_pay_info, "伟哥"));
        assertTrue(rowShows(activity, R.id.super_ail_pay_info, "支付宝账号") && rowShows(activity, R.id.super_ail_pay_info, "去绑定"));
    }

    @Test
    public void eachTypeWithdrawsFromItsOwnBalance() {
        // Balances are set on the stored user row before login, so the fragment sees them when it
        // loads. The check at the end of each pass reads u again, relying on the server updating
        // this same object.
        JsonObject u = server.find("users", "userId", "100001");
        u.addProperty("partnerPromotionBalance", "1.10");
        u.addProperty("partnerTaskBalance", "2.20");
        u.addProperty("distributorTaskBalance", "3.30");
        login("100001");
        // Each case holds: the type argument, the amount that is shown and then entered in full,
        // the balanceType expected on the withdraws row, and the user field expected to fall to
        // 0.00. Type 2 reads promotionBalance, which this test never sets, so its 3.20 comes from
        // the seeded user.
        String[][] cases = {{"2", "3.20", "30", "promotionBalance"}, {"5", "1.10", "110", "partnerPromotionBalance"},
                {"6", "2.20", "100", "partnerTaskBalance"}, {"7", "3.30", "120", "distributorTaskBalance"}};
        for (String[] c : cases) {
            XPageActivity activity = open(WithdrawalFragment.class, args("type", c[0]));
            assertEquals("可提现金额: " + c[1] + "元", ((TextView) activity.findViewById(R.id.tv_money_value)).getText().toString());
            ((EditText) activity.findViewById(R.id.et_money_value)).setText(c[1]);
            // Withdrawing exactly the shown amount checks the upper bound: an amount equal to the
            // balance is accepted, while one cent more is refused in the next test.
            tap(activity.findViewById(R.id.bt_confirm));
            idleUntil(() -> top(activity) instanceof OrderPayResultFragment);
            assertEquals(c[2], server.rows("withdraws", x -> true).get(0).get("balanceType").getAsString());
            assertEquals("0.00", u.get(c[3]).getAsString());
            // Removing the row keeps get(0) pointing at the next case's withdrawal; without it,
            // every later pass would read the first case's balanceType.
            server.table("withdraws").remove(0);
        }
    }

    @Test
    public void emptyOrTooLargeAmountsAndUnboundAccountsAreRefused() {
        login("100001");
        XPageActivity activity = open(WithdrawalFragment.class, args("type", "1"));
        EditText amount = activity.findViewById(R.id.et_money_value);
        // Confirming with an empty amount field is refused at once with a toast, before any
        // request, which is why no idle wait comes before the check.
        tap(activity.findViewById(R.id.bt_confirm));
        assertEquals("请输入正确的金额", toast());

        // 12.51 is one cent over the 12.50 balance. This refusal arrives asynchronously and must
        // leave no withdraws row and the balance untouched.
        amount.setText("12.51");
        tap(activity.findViewById(R.id.bt_confirm));
        idleUntil(() -> "可提现金额不足".equals(toast()));
        assertTrue(server.rows("withdraws", x -> true).isEmpty());
        assertEquals("12.50", server.find("users", "userId", "100001").get("taskBalance").getAsString());

        // Choosing Alipay for a user with no bound Alipay account is refused synchronously, and
        // the fragment stays on top.
        tap(activity.findViewById(R.id.super_cb_ail_pay));
        tap(activity.findViewById(R.id.bt_confirm));
        assertEquals("请绑定支付宝再提现", toast());
        assertTrue(top(activity) instanceof WithdrawalFragment);
    }

    @Test
    public void switchingFromWeChatToAlipayPaysOutToAlipay() {
        // User 100002 is given 5.00 so that withdrawing 5 passes the balance check, leaving only
        // the chosen account type under test.
        server.find("users", "userId", "100002").addProperty("taskBalance", "5.00");
        login("100002");
        XPageActivity activity = open(WithdrawalFragment.class, args("type", "1"));
        // Tapping WeChat and then Alipay checks that the later choice wins: drawType ends up 2,
        // not the 1 that WeChat gives.
        tap(activity.findViewById(R.id.super_wei_pay));
        tap(activity.findViewById(R.id.super_cb_ail_pay));
        ((EditText) activity.findViewById(R.id.et_money_value)).setText("5");
        tap(activity.findViewById(R.id.bt_confirm));
        idleUntil(() -> top(activity) instanceof OrderPayResultFragment);
        assertEquals(2, server.rows("withdraws", x -> true).get(0).get("drawType").getAsInt());
    }

    @Test
    public void bindingWeChatThroughTheWeChatApp() throws Exception {
        login("100002");
        XPageActivity activity = open(WithdrawalFragment.class, args("type", "1"));
        // With the WeChat app not installed, tapping the WeChat account row only shows a toast.
        tap(activity.findViewById(R.id.super_wei_pay_info));
        assertEquals("请安装微信客户端再试", toast());

        installWeChat();
        tap(activity.findViewById(R.id.super_wei_pay_info));
        // After installWeChat, the same tap starts an activity in the WeChat package, which the
        // test takes from the shadow application's queue of started activities.
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // This response with code c100002 stands for WeChat's answer to WXEntryActivity. The
        // backend then binds the user and stores openId as openid_ followed by the code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c100002";
        weChatAnswers(WXEntryActivity.class, resp);
        idleUntil(() -> "微信授权成功,请重新提现".equals(toast()));
        JsonObject u = server.find("users", "userId", "100002");
        assertEquals(1, u.get("wxBindTag").getAsInt());
        assertEquals("openid_c100002", u.get("openId").getAsString());
        // Besides the server row, the locally cached UserInfo must also show the binding.
        assertEquals(1, cacheManager.getUserInfo(context).getWxBindTag());
    }

    @Test
    public void bindingAlipayWithTheServersSign() throws Exception {
        login("100001");
        XPageActivity activity = open(WithdrawalFragment.class, args("type", "1"));
        tap(activity.findViewById(R.id.super_cb_ail_pay));
        // Queues the result that the stubbed AuthTask returns to the next auth call: a success
        // carrying auth_code A7.
        AuthTask.setNextResultForTest(Map.of("resultStatus", "9000", "result", "success=true&result_code=200&auth_code=A7&user_id=1"));
        tap(activity.findViewById(R.id.super_ail_pay_info));
        idleUntil(() -> "支付宝绑定成功".equals(toast()));
        // alipaySigned recomputes the signed form of the auth info the app handed to AuthTask.
        // Equality shows that the string the app sent already carries the server's sign.
        assertEquals(alipaySigned(AuthTask.lastAuthInfoForTest()), AuthTask.lastAuthInfoForTest());
        JsonObject u = server.find("users", "userId", "100001");
        assertEquals(1, u.get("alipayBindTag").getAsInt());
        // The alipayName stored on the server must reach both the cached UserInfo and the
        // right-hand text of the Alipay account row.
        assertEquals(u.get("alipayName").getAsString(), cacheManager.getUserInfo(context).getAlipayName());
        assertEquals(u.get("alipayName").getAsString(),
                ((SuperTextView) activity.findViewById(R.id.super_ail_pay_info)).getRightTextView().getText().toString());
    }
}
