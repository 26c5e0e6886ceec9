/*
 * Checks CityBill's hot-city list and its saved community choice, then HomeLayoutConfigBill's
 * layout list.
 */
package com.selvanor.youkuang.model.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.model.bo.HomeLayoutInfo;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

public class CityBillTest extends BackendTest {
    private final CityBill bill = new CityBill();

    @Test
    public void hotCitiesAndChosenCommunity() {
        Answer<CityInfo> hot = new Answer<>();
        bill.queryHotCityList(context, hot);
        assertFalse(hot.ok().getChildren().isEmpty());

        // The community is built from JSON rather than fetched. It is read back through a fresh
        // CityBill, so the choice must be stored outside the instance.
        CommunityInfo.CommunityInfoBo community = new Gson().fromJson("{\"id\":\"2001\",\"name\":\"龙湖春森彼岸\"}", CommunityInfo.CommunityInfoBo.class);
        bill.saveCommunity(context, community);
        assertEquals("2001", new CityBill().getCommunity(context).getId());
    }

    @Test
    public void homeLayoutConfig() {
        login("100001");
        Answer<List<HomeLayoutInfo>> layout = new Answer<>();
        // The layout for this id must hold exactly three entries.
        new HomeLayoutConfigBill().queryLayoutConfig(context, "819231696481210368", layout);
        assertEquals(3, layout.ok().size());
    }
}
