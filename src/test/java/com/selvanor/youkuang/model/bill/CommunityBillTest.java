/*
 * Drives CommunityBill against the fake backend. It covers communities filtered by district and
 * the user's own, a community's face cost, the building and house lists, property fees, and a
 * face-cost order whose log row is checked on the server.
 */
package com.selvanor.youkuang.model.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.model.bo.CommunityBean;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.FaceCostInfo;
import com.selvanor.youkuang.model.bo.PayCommunityInfo;
import com.selvanor.youkuang.model.bo.PropertyPayInfo;

import org.junit.Test;

public class CommunityBillTest extends BackendTest {
    private final CommunityBill bill = new CommunityBill();

    @Test
    public void communitiesByCityAndMine() {
        login("100001");
        Answer<CommunityInfo> inCity = new Answer<>();
        bill.queryList(context, "重庆市", "江北区", inCity);
        // Every result's address must contain 江北区. allMatch also passes on an empty list, so this
        // alone does not prove that anything was found.
        assertTrue(inCity.ok().getList().stream().allMatch(c -> c.getAddress().contains("江北区")));

        Answer<CommunityInfo> mine = new Answer<>();
        bill.queryMyList(context, mine);
        assertEquals("龙湖春森彼岸", mine.ok().getList().get(0).getName());

        Answer<CommunityBean> detail = new Answer<>();
        bill.queryCommunityDetail(context, "2001", detail);
        // The detail for community 2001 reports a face cost of 10.0.
        assertEquals(10.0, detail.ok().getFaceCost(), 1e-9);
    }

    @Test
    public void structureAndHouses() {
        // These structure calls run without login and must still succeed; only success is checked,
        // not the content.
        Answer<PayCommunityInfo> buildings = new Answer<>();
        bill.queryListByParent(context, "2001", buildings);
        buildings.ok();
        Answer<PayCommunityInfo> houses = new Answer<>();
        bill.queryHouseList(context, "3002", houses);
        houses.ok();
    }

    @Test
    public void feesAndFaceCostOrder() {
        login("100001");
        Answer<PropertyPayInfo> fees = new Answer<>();
        bill.queryMoneyList(context, "4001", fees);
        fees.ok();

        Answer<FaceCostInfo> order = new Answer<>();
        // Ordering for 7001 writes a faceCostLogs row whose memberIds holds that id, and the test
        // expects it as the first row.
        bill.createFaceCostOrder(context, "7001", order);
        order.ok();
        assertEquals("7001", server.table("faceCostLogs").get(0).getAsJsonObject().get("memberIds").getAsString());
    }
}
