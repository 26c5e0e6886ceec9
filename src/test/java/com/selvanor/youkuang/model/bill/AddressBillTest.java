/*
 * Runs one address through add, update and delete with AddressBill, checking each step against the
 * backend's addresses table.
 */
package com.selvanor.youkuang.model.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.model.bo.AddressInfo;

import org.junit.Test;

public class AddressBillTest extends BackendTest {
    private final AddressBill bill = new AddressBill();

    /**
     * Fetches the first page of up to 20 addresses. Since add answers with no data, the new
     * address is found in this list by its name.
     */
    private AddressInfo list() {
        Answer<AddressInfo> list = new Answer<>();
        bill.queryAddressList(context, 0, 20, list);
        return list.ok();
    }

    @Test
    public void addUpdateAndDelete() {
        login("100001");
        Answer<Void> add = new Answer<>();
        bill.addAddress(context, "500103", "解放碑步行街8号", "李娜", "13900001111", add);
        add.ok();
        AddressInfo.AddressInfoBo added = list().getList().stream().filter(a -> a.getName().equals("李娜")).findFirst().get();

        Answer<Void> update = new Answer<>();
        bill.updateAddress(context, added.getId(), "500103", "民权路1号", "李娜", "13900001111", update);
        update.ok();
        // Update keeps the id and area code and changes the street line, which is read back from
        // the stored row.
        assertEquals("民权路1号", server.find("addresses", "id", added.getId()).get("address").getAsString());

        Answer<Void> delete = new Answer<>();
        bill.deleteAddress(context, added.getId(), delete);
        delete.ok();
        // After delete, find gives null for the id, so the row is removed rather than flagged.
        assertNull(server.find("addresses", "id", added.getId()));
    }
}
