/*
 * Covers GoodsBill's two catalogues against the fake backend. One is the shop list, searched by
 * keyword, with its detail. The other is the mall list with detail, coupon link and share command,
 * plus the favourite toggle. Later calls reuse ids from earlier results or the seeded mall id
 * j1001 with the string mall-tk-100001.
 */
package com.selvanor.youkuang.model.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.model.bo.GoodsBo;

import org.junit.Test;

public class GoodsBillTest extends BackendTest {
    private final GoodsBill bill = new GoodsBill();

    @Test
    public void shopGoodsListAndDetail() {
        login("100001");
        Answer<GoodsBo> list = new Answer<>();
        // Searches for 大米 on page 0 with size 10. The first hit must contain the keyword, and its
        // detail must show a nowPrice of 59.9.
        bill.queryList(context, 0, 10, "大米", list);
        GoodsBo.GoodsInfoBo rice = list.ok().getList().get(0);
        assertTrue(rice.getName().contains("大米"));

        Answer<GoodsBo> detail = new Answer<>();
        bill.queryGoodsDetails(context, rice.getId(), detail);
        assertEquals(59.9, detail.ok().getMap().getNowPrice(), 1e-9);
    }

    @Test
    public void mallGoodsDetailCouponAndCommand() {
        login("100001");
        Answer<GoodsBean> list = new Answer<>();
        // Only the keyword filter is set, with page 1 and size 10, unlike the shop list above,
        // which is given page 0. The first hit must be j1001.
        bill.queryMallGoodsList(context, "", "", "耳机", "", "", "", "", "", 1, 10, list);
        GoodsBean.GoodsInfo earphones = list.ok().getList().get(0);
        assertEquals("j1001", earphones.getgId());

        Answer<GoodsBean.GoodsInfo> detail = new Answer<>();
        bill.queryMallGoodsDetail(context, 1, "j1001", detail);
        assertFalse(detail.ok().getDesList().isEmpty());

        Answer<GoodsBean.GoodsInfo> coupon = new Answer<>();
        // Requests a coupon link for j1001; only that the URL is not empty is checked, as for the
        // command below.
        bill.createCouponsURL(context, "mall-tk-100001", 1, "819231696481210368", "j1001", 0, 0, coupon);
        assertFalse(coupon.ok().getUrl().isEmpty());

        Answer<String> command = new Answer<>();
        bill.createCommand(context, "mall-tk-100001", "t2001", command);
        assertFalse(command.ok().isEmpty());
    }

    @Test
    public void favouritesToggle() {
        login("100001");
        Answer<GoodsBean.GoodsInfo> add = new Answer<>();
        // collectionGoods toggles: the first call marks j1001 collected (1), and the same call
        // again clears it (0). In between, the favourites list has two entries, so one other
        // favourite is already seeded.
        bill.collectionGoods(context, "j1001", "mall-tk-100001", 1, add);
        assertEquals(1, add.ok().getIsCollected());

        Answer<GoodsBean> mine = new Answer<>();
        bill.queryMyCollection(context, "mall-tk-100001", 0, 10, mine);
        assertEquals(2, mine.ok().getList().size());

        Answer<GoodsBean.GoodsInfo> remove = new Answer<>();
        bill.collectionGoods(context, "j1001", "mall-tk-100001", 1, remove);
        assertEquals(0, remove.ok().getIsCollected());
    }
}
