/*
 * Checks sharing and buying from the Taobao goods detail, with the Taobao app installed and user
 * 100002 logged in. The second test opens the detail by id alone, while the stub fails the detail
 * request, so the share text and the buy link must come without the detail. Shared helpers from
 * MallDetailTest install the app, build the goods intent and read the intent that was opened.
 */
package com.selvanor.youkuang.mall;

import static com.selvanor.youkuang.mall.Play.*;
import static backend.BackendServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.mall.MallShareAct;
import com.selvanor.youkuang.ui.activitys.mall.taobao.TaobaoDetailAct;

import org.junit.Test;

/** In a class (and so a JVM) of its own: the other Taobao detail runs save their own user late. */
public class TaobaoShareTest extends BackendTest {

    @Test
    public void anAuthorisedTaobaoUserSharesTheCommandAndBuysInTheTaobaoApp() {
        login("100002");
        MallDetailTest.installApp("com.taobao.taobao");
        TaobaoDetailAct detail = start(TaobaoDetailAct.class, MallDetailTest.taobaoGoods());
        // The price appears once the detail has loaded, so share is clicked with the full data in
        // place.
        idleUntil(() -> "淘宝价 ¥ 39.9".equals(text(detail, R.id.tvPrice2)));
        click(detail, R.id.linShare);
        Activity share = follow(awaitStarted(MallShareAct.class));
        idleUntil(() -> text(share, R.id.tv_content).endsWith("复制这段话打开手机淘宝: 天猫超市 涪陵榨菜组合装"));
        click(detail, R.id.tvIntent);
        Intent taobao = MallDetailTest.opened();
        assertEquals("com.taobao.taobao", taobao.getPackage());
        // The buy link carries the goods id t2001 and the user mark m100002.
        assertTrue(taobao.getDataString().startsWith("https://shop.example/coupon/t2001?uid=m100002"));
    }

    @Test
    public void aTaobaoDetailOpenedByIdSharesAndBuysBeforeItsDetailComes() {
        login("100002");
        MallDetailTest.installApp("com.taobao.taobao");
        // The goods start as a favourite, so uncollect has a mark to wait for.
        server.insert("collections", obj("userId", "100002", "gId", "t2001", "source", 2));
        withoutDetail("/service-promotion-weixin/api/goods/get_tb", () -> {
            TaobaoDetailAct detail = start(TaobaoDetailAct.class, new Intent().putExtra("gId", "t2001"));
            uncollect(detail);
            click(detail, R.id.linShare);
            Activity share = follow(awaitStarted(MallShareAct.class));
            // Without the detail, the share holds a link in place of the command text that the
            // first test gets.
            assertTrue(text(share, R.id.tv_content).startsWith("https://shop.example/s/"));
            click(detail, R.id.tvIntent);
            assertTrue(MallDetailTest.opened().getDataString().startsWith("https://shop.example/coupon/t2001?uid=m100002"));
        });
    }
}
