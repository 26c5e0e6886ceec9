/*
 * Walks the discount mall flows against the backend stub: buying from the list and from the goods
 * detail, changing amounts in the cart, and choosing an address to submit orders. emptyCart clears
 * the in-memory cart before each test so counts do not carry over. pickAddress opens the address
 * list from an order screen and hands the chosen row back through returnFrom. Activities the app
 * starts are read with started() and followed by hand, so each test drives its chain of screens
 * step by step.
 */
package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static backend.BackendServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.ui.activitys.address.MyAddressActivity;
import com.selvanor.youkuang.ui.activitys.login.LoginActivity;
import com.selvanor.youkuang.ui.activitys.order.OrderConfirmActivity;
import com.selvanor.youkuang.ui.activitys.shopping.CartListActivity;
import com.selvanor.youkuang.ui.activitys.shopping.GoodsInfoActivity;
import com.selvanor.youkuang.ui.activitys.shopping.PreferentialMallActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShoppingTest extends BackendTest {

    @Before
    public void emptyCart() {
        forgetCart();
    }

    /** Picks row pos of the user's addresses on the screen the order opens, and hands it back. */
    private static void pickAddress(Activity confirm, int pos) {
        click(confirm, R.id.ll_address);
        // The lambda acts on the MyAddressActivity that the click opened, and the row it picks is
        // what comes back to confirm.
        returnFrom(confirm, MyAddressActivity.class, addresses -> {
            assertTrue(addresses.getIntent().getBooleanExtra("from_order", false));
            ListView list = addresses.findViewById(android.R.id.list);
            // Two addresses: a seeded one and the one the first test inserts, which is row 1.
            idleUntil(() -> list.getCount() == 2);
            shadowOf(list).performItemClick(pos);
        });
    }

    @Test
    public void discountMallGoodsDetailAndCartLeadToTheOrder() {
        login("100001");
        server.insert("addresses", obj("userId", "100001", "name", "李娜", "mobile", "13900001111", "address", "解放碑8号", "allName", "重庆市渝中区"));
        Activity mall = start(PreferentialMallActivity.class);
        View first = row(mall.findViewById(android.R.id.list), 0);
        assertEquals("五常稻花香大米 5kg", text(first, R.id.tv_name));
        click(first, R.id.iv_buy);
        assertEquals("加入购物车成功", toast());
        // The badge counts units in the cart, so it reads 1 after the first add.
        assertEquals("1", text(mall, R.id.tv_cart_number));
        // Adds the second goods, so the cart now holds two kinds.
        click(row(mall.findViewById(android.R.id.list), 1), R.id.iv_buy);

        click(first, R.id.ll_goods);
        Activity info = follow(started());
        assertTrue(info instanceof GoodsInfoActivity);
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("producDetail?id=12001"));
        // Adding from the detail makes the first goods two units, plus one of the second goods, so
        // the badge reads 3.
        click(info, R.id.tv_add);
        assertEquals("3", text(info, R.id.tv_cart_number));
        // Buy-now skips the cart. The order screen gets the goods itself in the goods extra.
        click(info, R.id.tv_buy);
        Intent now = started();
        assertEquals(OrderConfirmActivity.class.getName(), now.getComponent().getClassName());
        assertEquals("12001", ((GoodsBo.GoodsInfoBo) now.getSerializableExtra("goods")).getId());
        Activity buyNow = follow(now);
        pickAddress(buyNow, 0);
        click(buyNow, R.id.tv_submit);
        // With an address picked, submitting finishes the screen.
        assertTrue(buyNow.isFinishing());

        click(info, R.id.ll_cart);
        ActivityController<CartListActivity> cart = Robolectric.buildActivity(CartListActivity.class, started()).setup();
        ListView list = cart.get().findViewById(android.R.id.list);
        // The first goods have 2 units, one from the list and one from the detail. The minus
        // leaves 1.
        assertEquals("2", text(row(list, 0), R.id.tv_goods_number));
        click(row(list, 0), R.id.iv_goods_minus);
        assertEquals("1", text(row(list, 0), R.id.tv_goods_number));
        assertEquals("共2件商品", text(cart.get(), R.id.tv_number));
        // One of each goods: 59.90 + 29.80 = 89.70.
        assertEquals("￥89.70", text(cart.get(), R.id.tv_total));
        click(cart.get(), R.id.tv_buy);
        Intent order = started();
        Activity confirm = follow(order);
        assertEquals("五常稻花香大米 5kg  ￥59.9 x 1\n重庆火锅底料 400g  ￥29.8 x 1\n", text(confirm, R.id.tv_goods));
        click(confirm, R.id.tv_submit);
        // Without an address, submit only shows a toast and the screen stays open.
        assertEquals("请选择收货地址", toast());
        assertFalse(confirm.isFinishing());
        pickAddress(confirm, 1);
        assertEquals("李娜  13900001111\n重庆市渝中区解放碑8号", text(confirm, R.id.tv_address));
        click(confirm, R.id.tv_submit);
        assertTrue(confirm.isFinishing());
        // Hands the confirm screen's result code to the cart by hand. On it, the cart closes and
        // is emptied, so the count that follows is 0.
        shadowOf(cart.get()).receiveResult(order, shadowOf(confirm).getResultCode(), null);
        assertTrue(cart.get().isFinishing());
        assertEquals(0, new CartBill().count());
    }

    @Test
    public void theCartRefusesAnEmptyOrderAndMoreThanTheStock() {
        login("100001");
        Activity empty = start(CartListActivity.class);
        click(empty, R.id.tv_buy);
        assertEquals("商品数量不能为0", toast());
        // No screen started: the empty cart stops before any order screen opens.
        assertEquals(null, started());

        // Sets the second goods' stock to 1, so the cart cannot raise its amount to 2.
        server.find("goods", "id", "12003").addProperty("stock", 1);
        Activity mall = start(PreferentialMallActivity.class);
        click(row(mall.findViewById(android.R.id.list), 1), R.id.iv_buy);
        click(mall, R.id.relay_cart);
        Activity cart = follow(started());
        click(row(cart.findViewById(android.R.id.list), 0), R.id.iv_goods_add);
        assertEquals("商品库存不足", toast());
        // The refused add leaves the count at 1.
        assertEquals("共1件商品", text(cart, R.id.tv_number));
    }

    @Test
    public void aUserNoLongerLoggedInWhoAddsToTheCartIsSentToLogin() {
        login("100001");
        Activity mall = start(PreferentialMallActivity.class);
        View first = row(mall.findViewById(android.R.id.list), 0);
        click(first, R.id.ll_goods);
        Activity info = follow(started());
        cacheManager.removeUserInfo(context);   // the user logs out in the settings meanwhile
        // The list still on screen sends a user without a login to LoginActivity, and so does the
        // detail. Neither add reaches the cart.
        click(first, R.id.iv_buy);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        click(info, R.id.tv_add);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, new CartBill().count());
    }
}
