package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.GoodsBo;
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

    @Test
    public void discountMallGoodsDetailAndCartLeadToTheOrder() {
        login("100001");
        Activity mall = start(PreferentialMallActivity.class);
        View first = row(mall.findViewById(android.R.id.list), 0);
        assertEquals("五常稻花香大米 5kg", text(first, R.id.tv_name));
        click(first, R.id.iv_buy);
        assertEquals("加入购物车成功", toast());
        assertEquals("1", text(mall, R.id.tv_cart_number));

        click(first, R.id.ll_goods);
        Activity info = follow(started());
        assertTrue(info instanceof GoodsInfoActivity);
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("producDetail?id=12001"));
        click(info, R.id.tv_add);
        assertEquals("2", text(info, R.id.tv_cart_number));
        click(info, R.id.tv_buy);
        Intent now = started();
        assertEquals(OrderConfirmActivity.class.getName(), now.getComponent().getClassName());
        assertEquals("12001", ((GoodsBo.GoodsInfoBo) now.getSerializableExtra("goods")).getId());

        click(info, R.id.ll_cart);
        ActivityController<CartListActivity> cart = Robolectric.buildActivity(CartListActivity.class, started()).setup();
        ListView list = cart.get().findViewById(android.R.id.list);
        assertEquals("2", text(row(list, 0), R.id.tv_goods_number));
        click(row(list, 0), R.id.iv_goods_minus);
        assertEquals("1", text(row(list, 0), R.id.tv_goods_number));
        assertEquals("共1件商品", text(cart.get(), R.id.tv_number));
        assertEquals("￥59.90", text(cart.get(), R.id.tv_total));
        click(cart.get(), R.id.tv_buy);
        Intent order = started();
        Activity confirm = follow(order);
        assertEquals("五常稻花香大米 5kg  ￥59.9 x 1\n", text(confirm, R.id.tv_goods));
        shadowOf(cart.get()).receiveResult(order, Activity.RESULT_OK, null);
        assertTrue(cart.get().isFinishing());
    }

    @Test
    public void theCartRefusesAnEmptyOrderAndMoreThanTheStock() {
        login("100001");
        Activity empty = start(CartListActivity.class);
        click(empty, R.id.tv_buy);
        assertEquals("商品数量不能为0", toast());
        assertEquals(null, started());

        server.find("goods", "id", "12003").addProperty("stock", 1);
        Activity mall = start(PreferentialMallActivity.class);
        click(row(mall.findViewById(android.R.id.list), 1), R.id.iv_buy);
        click(mall, R.id.relay_cart);
        Activity cart = follow(started());
        click(row(cart.findViewById(android.R.id.list), 0), R.id.iv_goods_add);
        assertEquals("商品库存不足", toast());
        assertEquals("共1件商品", text(cart, R.id.tv_number));
    }
}
