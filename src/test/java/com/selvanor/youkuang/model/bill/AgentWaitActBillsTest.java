/*
 * Exercises AgentWaitActBills against the fake backend in five areas: ad lists with their picture
 * cache, a task sign-in, a door password through its whole life, rooms with a family member, and
 * device member lists. Each result comes back through an Answer. Later steps take their ids either
 * from earlier results or from the server's tables.
 */
package com.selvanor.youkuang.model.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.model.bo.AgentWaitActs;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.RoomBean;

import org.junit.Test;

public class AgentWaitActBillsTest extends BackendTest {
    private final AgentWaitActBills bill = new AgentWaitActBills();

    @Test
    public void adsAndTaskSignPayOnce() {
        login("100001");
        Answer<AgentWaitActs> ads = new Answer<>();
        bill.queryList(context, 0, 10, 1, ads);
        assertFalse(ads.ok().getList().isEmpty());
        // Stores the loaded list under 1, the same value given to queryList above, and
        // getPicList(1) must give back an equal list; the first argument is null here.
        bill.saveSavePicCache(null, ads.data.getList(), 1, 0);
        assertEquals(ads.data.getList(), bill.getPicList(1));

        Answer<String> sign = new Answer<>();
        // Signing task 9001 answers 0.1 as a numeric string; a second sign on the same task fails,
        // so the reward is paid once.
        bill.sign(context, "9001", sign);
        assertEquals(0.1, Double.parseDouble(sign.ok()), 1e-9);
        Answer<String> again = new Answer<>();
        bill.sign(context, "9001", again);
        again.failed();
    }

    @Test
    public void doorPasswordLifecycle() {
        login("100001");
        Answer<HardAuthKey> created = new Answer<>();
        // Creates a password with remark 快递, and the server answers with a 6-character password.
        bill.getLockPassword(context, 60, "YK15100001", "快递", created);
        assertEquals(6, created.ok().getPassword().length());

        Answer<HardAuthKey> list = new Answer<>();
        bill.queryMyAllDevicesList(context, 0, 0, 20, list);
        list.ok();
        // The list result is not read for the id; the id is taken instead from the stored row
        // found by its remark.
        String id = server.rows("doorPasswords", p -> p.get("remark").getAsString().equals("快递")).get(0).get("id").getAsString();

        Answer<Void> modify = new Answer<>();
        bill.modifyDoorPassword(context, 120, id, "快递员", modify);
        modify.ok();
        assertEquals("快递员", server.find("doorPasswords", "id", id).get("remark").getAsString());

        Answer<Void> pause = new Answer<>();
        // The steps act on the same id in order: pause sets state 2, recycle sets state 3, and
        // delete removes the row.
        bill.pauseDoorPassword(context, id, 1, pause);
        pause.ok();
        assertEquals(2, server.find("doorPasswords", "id", id).get("state").getAsInt());

        Answer<Void> recycle = new Answer<>();
        bill.unUseSharePassword(context, id, recycle);
        recycle.ok();
        assertEquals(3, server.find("doorPasswords", "id", id).get("state").getAsInt());

        Answer<Void> delete = new Answer<>();
        bill.deletePwd(context, id, delete);
        delete.ok();
        assertNull(server.find("doorPasswords", "id", id));
    }

    @Test
    public void roomsAndFamily() {
        login("100001");
        Answer<RoomBean> rooms = new Answer<>();
        // The first room listed for 2001 supplies the houseId that the new family member is
        // attached to.
        bill.queryRoomList(context, "2001", rooms);
        String houseId = rooms.ok().getList().get(0).getId();

        Answer<Void> add = new Answer<>();
        bill.addFamily(context, "2001", "王芳", "13700002222", houseId, add);
        add.ok();
        // Reads entry 0, so the new member is expected to be the first row in families.
        assertEquals("王芳", server.table("families").get(0).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void membersAndHeadState() {
        login("100001");
        Answer<Face> members = new Answer<>();
        // The first member listed for 2001 is the seeded 张伟, and head state for h7001 must not be
        // empty.
        bill.queryDevicePersonList(context, "2001", 0, 0, 20, 1, members);
        Face.FaceBo first = members.ok().getList().get(0);
        assertEquals("张伟", first.getName());

        Answer<Face> state = new Answer<>();
        bill.queryDeviceHeadState(context, "h7001", state);
        assertFalse(state.ok().getList().isEmpty());
    }
}
