/*
 * Drives the app's payments end to end under Robolectric. An H5 page in XPageWebViewFragment sends
 * a JSON command through the JavaScript bridge named "android", the app shows a pay-method dialog,
 * and the test picks WeChat or Alipay. WeChat's answer comes from weChatPays in Play, Alipay's
 * from the result preset on PayTask, and order rows are read from the backend stub through server.
 * resultPage waits for the OrderPayResultFragment that the payment starts, follows it and waits
 * out its delay before the result text is checked. Each helper idles the main looper itself, so a
 * test calls them in order: web, pay, then a wait for the request or the result.
 */
package com.selvanor.youkuang.mall;

import static backend.BackendServer.S;
import static com.selvanor.youkuang.mall.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.webview.AndroidInterface;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.model.bo.OnlinePayVO;
import com.selvanor.youkuang.pay.fragment.OrderPayResultFragment;
import com.xuexiang.xutil.data.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class PayTest extends BackendTest {

    /** An H5 page of the app (the VIP list). */
    private FragmentActivity web() {
        Bundle args = new Bundle();
        args.putString(XPageWebViewFragment.KEY_URL, "https://server.example:7443/#/extra/vipList?token=tk-seed-100001");
        return page(XPageWebViewFragment.class, args);
    }

    /** The page asks the app to pay ({"name":..,"params":..}); the user picks WeChat or Alipay. */
    private FragmentActivity pay(FragmentActivity web, String js, int payButton) throws Exception {
        // The bridge is the object the page registered under the name "android", taken from the
        // WebView's shadow. The page's own script does not run here, so exec stands in for the
        // page's call.
        AndroidInterface bridge = (AndroidInterface) shadowOf(findWebView(web.getWindow().getDecorView())).getJavascriptInterface("android");
        bridge.exec(js);
        // Idling runs the posted work that opens the pay-method dialog. Without it,
        // getLatestDialog would return an earlier dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is taken to be the pay-method chooser, and clicking payButton in its
        // window starts the chosen payment.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payButton);
        return web;
    }

    /**
     * Depth-first search of the view tree for the first WebView. It returns null when there is
     * none, and pay then fails with a NullPointerException.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views, so the
        // cast in the body only ever runs on a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** The result page the payment opened, after its three-second wait and the order query. */
    private FragmentActivity resultPage(FragmentActivity web) {
        // A one-element array, so the lambda can hand back the intent it found.
        Intent[] page = new Intent[1];
        // Each poll of started() drops every earlier intent. The loop therefore keeps only the
        // latest one and stops when that intent opens OrderPayResultFragment.
        idleUntil(() -> (page[0] = started()) != null && OrderPayResultFragment.class.getName().equals(startedPage(page[0])));
        // Opening the result page finishes the web page, so this is checked before following the
        // new page.
        assertTrue(web.isFinishing());
        FragmentActivity result = (FragmentActivity) follow(page[0]);
        // Advances the looper clock by three seconds, past the page's wait before it queries the
        // order. A plain idle would not fire a delayed message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // box becomes visible only once the order query has answered, so the result text is read
        // after this wait.
        idleUntil(() -> result.findViewById(R.id.box).getVisibility() == View.VISIBLE);
        return result;
    }

    /**
     * Rows of the stub's orders table whose kind field equals kind, for example "vip" or
     * "partner".
     */
    private List<JsonObject> orders(String kind) {
        return server.rows("orders", o -> kind.equals(S(o, "kind")));
    }

    @Test
    public void silverCardPaidInWeChatIsQueriedUnpaid() throws Exception {
        login("100001");
        installWeChat();
        FragmentActivity web = pay(web(), "{\"name\":\"buySilverCard\",\"params\":{\"id\":\"13001\",\"name\":\"银卡会员(月卡)\"}}", R.id.pay_weipay);
        // Once the pay request has been sent, the vip order has been created, so orders("vip") has
        // a row to read.
        idleUntil(() -> payRequest() != null);
        JsonObject order = orders("vip").get(0);
        assertEquals("13001", S(order, "productId"));
        assertEquals("100001", S(order, "targetUserId"));
        // WeChat reports errCode 0, yet the expected text is 支付失败. The page goes by the order
        // query, and the stub leaves this order unpaid.
        weChatPays(0);
        FragmentActivity result = resultPage(web);
        assertEquals("支付失败", text(result, R.id.tv_pay_result));
    }

    @Test
    public void goldenVipForAMemberPaidWithAlipayIsQueriedPaid() throws Exception {
        login("100001");
        // A stored recharge mobile sends the VIP to another user. The order's targetUserId becomes
        // 100002 rather than the logged-in 100001, and the key is cleared once the result comes.
        SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putString("rechargeUserMobile", "13900139000").commit();
        // PayTask returns resultStatus 9000 for the next payment, which the app treats as a
        // completed Alipay payment.
        PayTask.setNextResultForTest(Map.of("resultStatus", "9000"));
        FragmentActivity web = pay(web(), "{\"name\":\"becomeGoldenVIP\",\"params\":{\"productId\":\"13002\"}}", R.id.pay_alipay);
        idleUntil(() -> !orders("vip").isEmpty());
        JsonObject order = orders("vip").get(0);
        assertEquals("100002", S(order, "targetUserId"));
        // Marking the order paid in the stub is what makes the result page's query report 支付成功.
        server.markOrderPaid(S(order, "orderId"));
        FragmentActivity result = resultPage(web);
        assertEquals("支付成功", text(result, R.id.tv_pay_result));
        assertEquals("", SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("rechargeUserMobile", ""));
    }

    @Test
    public void cancelledPaymentsStayOnThePageAndTheNextPaymentShowsOneResult() throws Exception {
        login("100001");
        installWeChat();
        // No PayTask result is preset here, and the payment ends in the cancel toast. The partner
        // order has been created all the same, with payType alipay.
        FragmentActivity web = pay(web(), "{\"name\":\"buyYkjPartner\",\"params\":{}}", R.id.pay_alipay);
        idleUntil(() -> toast() != null);
        assertEquals("您取消了支付", toast());
        assertEquals("alipay", S(orders("partner").get(0), "payType"));

        // goStorePay pays an existing order, named by orderId and with its amount. The same
        // command is sent twice below.
        String store = "{\"name\":\"goStorePay\",\"params\":{\"orderId\":\"SO900001\",\"payMoney\":\"36.00\"}}";
        pay(web, store, R.id.pay_weipay);
        idleUntil(() -> payRequest() != null);
        assertEquals("wx", S(server.find("orders", "orderId", "SO900001"), "payType"));
        // Clears the earlier cancel toast, so the next assertion can only pass on a new one.
        ShadowToast.reset();
        // errCode -2 is the user-cancel answer. It leaves the web page open and shows the same
        // cancel toast.
        weChatPays(-2);
        assertEquals("您取消了支付", toast());
        assertFalse(web.isFinishing());

        pay(web, store, R.id.pay_weipay);
        idleUntil(() -> payRequest() != null);
        weChatPays(0);
        // After one cancelled and one successful payment, exactly one page has started, so the
        // cancelled attempt left no result page behind.
        List<Intent> pages = allStarted();
        assertEquals(1, pages.size());
        assertEquals("SO900001", ((OnlinePayVO) pageArgs(pages.get(0)).getSerializable("data")).getOrderId());
    }

    @Test
    public void theResultPageShowsAWithdrawalAndRefusesAnEntryWithoutType() {
        Bundle withdrawal = new Bundle();
        // type 2 selects the withdrawal case, which shows the given title and result text as
        // passed.
        withdrawal.putInt("type", 2);
        withdrawal.putString("pay_result", "恭喜您，提现申请成功");
        withdrawal.putString("title", "提现结果");
        FragmentActivity page = page(OrderPayResultFragment.class, withdrawal);
        assertEquals("提现结果", text(page, R.id.tv_title));
        assertEquals("恭喜您，提现申请成功", text(page, R.id.tv_pay_result));
        assertEquals(View.VISIBLE, page.findViewById(R.id.box).getVisibility());
        // An empty bundle has no type. The page toasts 操作错误 and falls back to the failure text.
        FragmentActivity wrong = page(OrderPayResultFragment.class, new Bundle());
        assertEquals("操作错误", toast());
        assertEquals("支付失败", text(wrong, R.id.tv_pay_result));
    }
}
