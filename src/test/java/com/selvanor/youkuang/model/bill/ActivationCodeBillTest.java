/*
 * Calls ActivationCodeBill directly against the fake backend. It reads ok() for the data of a call
 * expected to succeed and calls failed() where a refusal is expected.
 */
package com.selvanor.youkuang.model.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.bo.WxOrderInfo;

import org.junit.Test;

import java.util.List;

public class ActivationCodeBillTest extends BackendTest {
    private final ActivationCodeBill bill = new ActivationCodeBill();

    @Test
    public void productsAndCurrentUser() {
        login("100001");
        Answer<List<ActivationCodeInfo.ActivationCodeBo>> products = new Answer<>();
        // Asks for page 0 with size 10; the first product, 13001, is the one the order test below
        // buys.
        bill.queryList(context, 0, 10, products);
        assertEquals("13001", products.ok().get(0).getId());

        Answer<UserInfo> user = new Answer<>();
        bill.queryCurrentUser(context, user);
        assertEquals("13800138000", user.ok().getMobile());
        // queryCurrentUser also writes the user into the cache, which is what the second mobile
        // check reads.
        assertEquals("13800138000", cacheManager.getUserInfo(context).getMobile());
    }

    @Test
    public void rechargeUsesACodeOnceAndRefusesUnknownOnes() {
        login("100001");
        Answer<String> first = new Answer<>();
        // A code works once: the first buy marks its cdKeys row used, a second buy with the same
        // code fails with a non-empty message, and an unknown code fails as well.
        bill.buy(context, "YKJ-2025-A1B2-C3D4", "13800138000", first);
        assertEquals("激活成功", first.ok());
        assertTrue(server.find("cdKeys", "cdKey", "YKJ-2025-A1B2-C3D4").get("used").getAsBoolean());

        Answer<String> again = new Answer<>();
        bill.buy(context, "YKJ-2025-A1B2-C3D4", "13800138000", again);
        again.failed();
        assertFalse(again.message.isEmpty());

        Answer<String> unknown = new Answer<>();
        bill.buy(context, "NO-SUCH-CODE", "13800138000", unknown);
        unknown.failed();
    }

    @Test
    public void orderIsCreatedUnpaid() {
        login("100001");
        Answer<WxOrderInfo> order = new Answer<>();
        bill.createOrder(context, "13001", order);
        String orderId = order.ok().getOrderId();
        assertEquals(0, server.find("orders", "orderId", orderId).get("state").getAsInt());
        // The new order row starts at state 0, and product 13001 is priced at 19.90.
        assertEquals("19.90", order.data.getPayMoney());
    }
}
