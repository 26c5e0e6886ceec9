/*
 * Follows a JD item from search to detail. The search history screen starts MallSearchAct,
 * MallDetailTest.openFirst opens the first result, and the test checks prices, the description
 * rows, favouriting and the buy link. The second test opens the detail from its id alone, with the
 * detail request withheld by withoutDetail. The screen must then act using only the id and an
 * existing collections row.
 */
package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static backend.BackendServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.mall.GoodsDetailAct;
import com.selvanor.youkuang.ui.activitys.mall.MallSearchAct;
import com.selvanor.youkuang.ui.activitys.mall.MallSearchHisAct;

import org.junit.Test;

/** In a class (and so a JVM) of its own: the Taobao detail runs save their own user late. */
public class JdDetailTest extends BackendTest {

    @Test
    public void searchJdGoodsThenDetailFavouriteAndBuy() {
        login("100001");
        Activity his = start(MallSearchHisAct.class);
        ((EditText) his.findViewById(R.id.et_search)).setText("耳机");
        click(his, R.id.tv_search);
        Intent search = started();
        assertEquals(MallSearchAct.class.getName(), search.getComponent().getClassName());
        Activity detail = MallDetailTest.openFirst(follow(search));
        assertTrue(detail instanceof GoodsDetailAct);
        // Waiting on this text means the detail has arrived; the figures agree, since 199 less the
        // 30 coupon is 169.
        idleUntil(() -> "京东价 ¥ 199".equals(text(detail, R.id.tvPrice2)));
        assertEquals("169", text(detail, R.id.tvPrice));
        assertEquals("30", text(detail, R.id.tvCouponsPrice));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);   // the header and one description image
        idleUntil(() -> "收藏".equals(text(detail, R.id.tvCollection)));
        click(detail, R.id.linCollection);
        idleUntil(() -> "已收藏".equals(text(detail, R.id.tvCollection)));
        // One tap makes exactly one collections row for j1001.
        assertEquals(1, server.rows("collections", c -> "j1001".equals(c.get("gId").getAsString())).size());

        MallDetailTest.buyOrShare(detail, R.id.tvIntent);
        // The buy link carries the goods id and the logged-in user's uid.
        assertTrue(MallDetailTest.opened().getDataString().startsWith("https://shop.example/coupon/j1001?uid=m100001"));
    }

    @Test
    public void aJdDetailOpenedByIdServesTheUserBeforeItsDetailComes() {
        login("100001");
        // The pre-inserted row makes the screen start as collected, so uncollect can be checked
        // before any detail arrives.
        server.insert("collections", obj("userId", "100001", "gId", "j1001", "source", 1));
        withoutDetail("/service-promotion-weixin/api/goods/get_jd", () -> {
            Activity detail = start(GoodsDetailAct.class, new Intent().putExtra("gId", "j1001"));
            uncollect(detail);
            // Without a detail there is no shop to open; both taps must start nothing.
            click(detail, R.id.linShop);
            click(detail, R.id.tvSearch);
            assertNull(started());   // no shop nor name to search for yet
            MallDetailTest.buyOrShare(detail, R.id.tvIntent);
            assertTrue(MallDetailTest.opened().getDataString().startsWith("https://shop.example/coupon/j1001?uid=m100001"));
        });
    }
}
