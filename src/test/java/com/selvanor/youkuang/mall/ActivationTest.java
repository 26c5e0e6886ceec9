/*
 * Exercises activation codes and the purchase of member cards, checking both the screens and the
 * server rows afterwards. The member page opens ActivationCodeAct, whose ActivationCodeFragment
 * redeems a code for the logged-in user. redeem() opens the same fragment with a userId argument,
 * so the code is credited to member 7001 instead. payForFirstCard waits for the card list to load,
 * taps pay and waits for the app's WeChat pay request. inWeChat then plays WeChat's answer, where
 * 0 leads to a result page and -2 to a cancel toast, and order() finds the order created for
 * product 13001.
 */
package com.selvanor.youkuang.mall;

import static backend.BackendServer.S;
import static com.selvanor.youkuang.mall.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.pay.fragment.OrderPayResultFragment;
import com.selvanor.youkuang.ui.activitys.activation.ActivationCodeAct;
import com.selvanor.youkuang.ui.activitys.activation.ActivationCodeListAct;
import com.selvanor.youkuang.ui.activitys.activation.PreciousCardMemberAct;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeFragment;
import com.selvanor.youkuang.ui.activitys.order.OrderPayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ActivationTest extends BackendTest {

    @Test
    public void memberPageRedeemsACodeForTheUserAndOpensTheCardList() {
        login("100001");
        Activity act = start(PreciousCardMemberAct.class);
        click(act, R.id.activationBox);
        Intent code = started();
        assertEquals(ActivationCodeAct.class.getName(), code.getComponent().getClassName());
        // follow() turns the started intent into the running activity, so its fragment and fields
        // can be reached.
        FragmentActivity own = (FragmentActivity) follow(code);
        assertTrue(top(own) instanceof ActivationCodeFragment);
        ((EditText) own.findViewById(R.id.activationCode)).setText("YKJ-2025-A1B2-C3D4");
        click(own, R.id.confirm);
        awaitToast("操作成功");
        // Without a userId argument, the code is credited to the logged-in user: usedUserId is
        // set, and that user's goldVipTag becomes 1.
        assertEquals("100001", server.find("cdKeys", "cdKey", "YKJ-2025-A1B2-C3D4").get("usedUserId").getAsString());
        assertEquals(1, server.find("users", "userId", "100001").get("goldVipTag").getAsInt());
        click(act, R.id.handleBox);
        Intent web = started();
        assertEquals(XPageWebViewFragment.class.getName(), startedPage(web));
        // The card list page is a web page whose URL carries the logged-in user's token.
        assertTrue(pageArgs(web).getString(XPageWebViewFragment.KEY_URL).endsWith("vipList?token=tk-seed-100001"));
    }

    /** Opens the page as the member list does: with the member's id. */
    private FragmentActivity redeem(String code) {
        // Same fragment as the member page, but the userId argument makes the redemption go to
        // member 7001.
        FragmentActivity act = page(ActivationCodeFragment.class, bundle("userId", "7001"));
        ((EditText) act.findViewById(R.id.activationCode)).setText(code);
        click(act, R.id.confirm);
        return act;
    }

    @Test
    public void aValidCodeRechargesTheMemberAndCloses() {
        login("100001");
        FragmentActivity act = redeem("YKJ-2025-A1B2-C3D4");
        // The page finishes itself on success; waiting for that ensures the server has answered
        // before the rows are read.
        idleUntil(act::isFinishing);
        assertEquals("操作成功", toast());
        JsonObject card = server.find("cdKeys", "cdKey", "YKJ-2025-A1B2-C3D4");
        assertTrue(card.get("used").getAsBoolean());
        assertEquals("7001", card.get("usedMemberId").getAsString());
        // With a member id, the cdKey row records usedMemberId and sets that member's
        // communityVipTag.
        assertEquals(1, server.find("members", "id", "7001").get("communityVipTag").getAsInt());
    }

    @Test
    public void usedUnknownOrEmptyCodesAreRefused() {
        login("100001");
        // Marking the row used directly on the server makes a valid code fail the used check.
        server.find("cdKeys", "cdKey", "YKJ-2025-A1B2-C3D4").addProperty("used", true);
        FragmentActivity act = redeem("YKJ-2025-A1B2-C3D4");
        awaitToast("该卡密已被使用");
        assertFalse(act.isFinishing());
        // Opens a second page; the first stays open behind it because refused codes do not finish
        // it.
        redeem("NO-SUCH-CODE");
        awaitToast("卡密不存在");
        FragmentActivity empty = page(ActivationCodeFragment.class, bundle("userId", "7001"));
        // With nothing typed, confirm is disabled.
        assertFalse(empty.findViewById(R.id.confirm).isEnabled());
    }

    /** Opens the card list, keeps its first card and taps pay: the app asks WeChat to pay. */
    private ActivityController<ActivationCodeListAct> payForFirstCard() {
        ActivityController<ActivationCodeListAct> screen = Robolectric.buildActivity(ActivationCodeListAct.class).setup();
        ActivationCodeListAct act = screen.get();
        // cardType is filled only once the card list has loaded, so the reads below see the first
        // card.
        idleUntil(() -> !text(act, R.id.cardType).isEmpty());
        assertEquals("银卡会员(月卡)", text(act, R.id.cardType));
        assertEquals("19.90", text(act, R.id.money));
        click(act, R.id.payBut);
        idleUntil(() -> payRequest() != null);
        return screen;
    }

    /** The last order of the card. */
    private String order() {
        // Takes the last matching row; if no order exists for product 13001, get(-1) throws
        // IndexOutOfBoundsException.
        List<JsonObject> orders = server.rows("orders", o -> "13001".equals(S(o, "productId")));
        return S(orders.get(orders.size() - 1), "orderId");
    }

    @Test
    public void buyACardWithWeChatShowsTheOrderState() {
        login("100001");
        installWeChat();
        ActivityController<ActivationCodeListAct> screen = payForFirstCard();
        // State 0 before WeChat answers.
        assertEquals(0, server.find("orders", "orderId", order()).get("state").getAsInt());
        inWeChat(screen, 0);
        idleUntil(screen.get()::isFinishing);
        Intent result = started();
        assertEquals(OrderPayResultActivity.class.getName(), result.getComponent().getClassName());
        FragmentActivity page = (FragmentActivity) follow(result);
        assertTrue(top(page) instanceof OrderPayResultFragment);
        // WeChat reported 0, but the order was never marked paid on the server, so the result page
        // shows the in-progress text.
        assertEquals("支付处理中", text(page, R.id.tv_pay_result));
    }

    @Test
    public void aCancelKeepsTheScreenAndAPaidOrderShowsSuccessOnce() {
        login("100001");
        installWeChat();
        ActivityController<ActivationCodeListAct> screen = payForFirstCard();
        // A cancel leaves the order unpaid and the card list open for another try.
        inWeChat(screen, -2);
        assertEquals("您取消了支付", toast());
        assertFalse(screen.get().isFinishing());
        // A second tap sends a new pay request; order() then picks the newest order, which is
        // marked paid before WeChat answers success.
        click(screen.get(), R.id.payBut);
        idleUntil(() -> payRequest() != null);
        server.markOrderPaid(order());
        inWeChat(screen, 0);
        idleUntil(screen.get()::isFinishing);
        List<Intent> results = allStarted();
        // Exactly one result page, even though two pay requests were made.
        assertEquals(1, results.size());
        assertEquals("支付成功", results.get(0).getStringExtra("pay_result"));
        // The paid amount, 19.9, matches the 19.90 shown on the first card.
        assertEquals(19.9, results.get(0).getDoubleExtra("payMoney", 0), 0.001);
    }

    static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }
}
