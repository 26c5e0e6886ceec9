/*
 * Tests the door-authorization form for adding or editing a person allowed through a door,
 * together with its room picker and example page. Every form is a DoorAuthorizationAddActivity
 * with the 龙湖春森彼岸 door under "data", and the extras choose face mode, edit mode or the title.
 * Sub-screens started for a result are handled through answer(...), which gets the started intent,
 * the screen class and a lambda that acts on that screen. Saved people are checked in the server's
 * members table. An upload failure is produced with whileAnswering on the upload path.
 */
package com.selvanor.youkuang.community;

import static backend.BackendServer.obj;
import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.ui.activitys.community.DoorAuthorizationAddActivity;
import com.selvanor.youkuang.ui.activitys.community.DoorAuthorizationAreaActivity;
import com.selvanor.youkuang.ui.activitys.community.DoorAuthorizationExampleActivity;
import com.selvanor.youkuang.ui.activitys.community.HeadTypeChooseActivity;
import com.zskj.sdk.widget.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The "resultList" extra is cast to a typed list, which needs this suppression.
 */
@SuppressWarnings("unchecked")
public class DoorAuthorizationTest extends BackendTest {

    /** The door-access device of 龙湖春森彼岸 the form is for (its group is the community). */
    private HardAuthKey.HardInfoFamilyQueryVo door() {
        // Selects the cached device with id 5001. get() throws if it is absent.
        return devices(context).getList().stream().filter(d -> "5001".equals(d.getId())).findFirst().get();
    }

    private DoorAuthorizationAddActivity form(Intent extras) {
        // setClass replaces any component in the extras, and "data" is always the door, so callers
        // add only mode extras.
        return Robolectric.buildActivity(DoorAuthorizationAddActivity.class,
                extras.setClass(context, DoorAuthorizationAddActivity.class).putExtra("data", door())).setup().get();
    }

    @Test
    public void addFacePersonWithPhotoRelationshipValidityAndRooms() throws Exception {
        login("100001");
        // Face mode shows the face-opening text and later requires a photo or a mobile.
        DoorAuthorizationAddActivity add = form(new Intent().putExtra("isFace", true));
        assertEquals("门禁授权之后，可通过人脸开门", text(add, R.id.tvEndContent));
        // The photo uploads as soon as it is picked. The form's "pic" field, read through field(),
        // holds the uploaded address once that finishes.
        pickHeadPhoto(add, headPhoto());
        idleUntil(() -> field(add, "pic") != null);
        tap(add, R.id.linRelationship);
        answer(add, started(add, HeadTypeChooseActivity.class), HeadTypeChooseActivity.class, s -> {
            ListView list = s.findViewById(R.id.listView);
            // Row 2 of the relationship list is 朋友.
            list.performItemClick(list, 2, 2);
        });
        assertEquals("朋友", text(add, R.id.tvRelationship));
        // tvTimeOthers picks a custom validity, and tvTime opens the date picker.
        tap(add, R.id.tvTimeOthers);
        tap(add, R.id.tvTime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 0 means January 15.
        picker.updateDate(2030, 0, 15);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(add, R.id.linPassArea);
        answer(add, started(add, DoorAuthorizationAreaActivity.class), DoorAuthorizationAreaActivity.class, s -> {
            // The room picker loads asynchronously. Once its one room is shown, tv_right confirms
            // the ticked rooms.
            idleUntil(() -> ((ListView) s.findViewById(R.id.listView)).getCount() == 1);
            tap(s, R.id.tv_right);
        });
        assertEquals("龙湖春森彼岸,1栋1单元1201", text(add, R.id.tvPassArea));
        ((EditText) add.findViewById(R.id.etName)).setText("王阿姨");
        tap(add, R.id.btnSave);
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject m = server.find("members", "name", "王阿姨");
        assertEquals(302, m.get("subType").getAsInt());
        assertEquals(3, m.get("type").getAsInt());
        assertEquals(1894723199000L, m.get("expireTime").getAsLong()); // 2030-01-15 23:59:59 +08:00
        // The picked room 4001 is sent as the first houseList entry.
        assertEquals("4001", m.getAsJsonArray("houseList").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(m.get("image").getAsString().startsWith("https://files.app.example:9092/files/"));
    }

    @Test
    public void aHeadPhotoLostOnTheWayIsToldAndNotSent() throws Exception {
        login("100001");
        DoorAuthorizationAddActivity add = form(new Intent().putExtra("isFace", true));
        File photo = headPhoto();
        // The handler throws for every request to /upload, so the upload gets no reply. The form
        // must toast the failure and leave "pic" null.
        whileAnswering("/upload", r -> {
            throw new Error("connection dropped");   // the upload service closes the connection unanswered
        }, () -> {
            pickHeadPhoto(add, photo);
            idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertNull(field(add, "pic"));
    }

    private static File headPhoto() throws Exception {
        File photo = File.createTempFile("face", ".jpg");
        // Three bytes suffice, because the form only uploads the file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        return photo;
    }

    private static void pickHeadPhoto(DoorAuthorizationAddActivity add, File photo) {
        tap(add, R.id.linHead);
        // The selector is made to finish with RESULT_OK and a one-item path list under
        // "select_result".
        answer(add, started(add, ImageSelectorActivity.class), ImageSelectorActivity.class, s -> {
            s.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
            s.finish();
        });
    }

    @Test
    public void editPersonLoadsTheMemberAndUpdatesIt() {
        login("100001");
        Answer<Face> faces = new Answer<>();
        // Loads the people of community 2001 through the app's own bill class. Answer captures the
        // callback, and ok() returns its result.
        new AgentWaitActBills().queryDevicePersonList(context, "2001", 0, 2, 99, 0, faces);
        // Passing a member as "faceBo" opens the form in edit mode, filled from that member.
        DoorAuthorizationAddActivity edit = form(new Intent().putExtra("faceBo", faces.ok().getList().get(0)).putExtra("title", "编辑通行人"));
        assertEquals("编辑通行人", text(edit, R.id.tv_title));
        assertEquals("张小明", text(edit, R.id.etName));
        assertEquals("13700137000", text(edit, R.id.etMobile));
        assertEquals("家属", text(edit, R.id.tvRelationship));
        assertEquals("龙湖春森彼岸,1栋1单元1201", text(edit, R.id.tvPassArea));
        // With the family relationship, the validity row is hidden. Picking row 3 shows it again.
        assertEquals(View.GONE, edit.findViewById(R.id.linTime).getVisibility());
        tap(edit, R.id.linRelationship);
        answer(edit, started(edit, HeadTypeChooseActivity.class), HeadTypeChooseActivity.class, s -> {
            ListView list = s.findViewById(R.id.listView);
            list.performItemClick(list, 3, 3);
        });
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linTime).getVisibility());
        ((EditText) edit.findViewById(R.id.etName)).setText("张小明明");
        tap(edit, R.id.btnSave);
        idleUntil(edit::isFinishing);
        // The edit updates member 7002 in place instead of adding a new one.
        JsonObject m = server.find("members", "id", "7002");
        assertEquals("张小明明", m.get("name").getAsString());
        assertEquals(303, m.get("subType").getAsInt());
        assertEquals(4102415999000L, m.get("expireTime").getAsLong());
    }

    @Test
    public void missingNameRoomsOrPhotoAreRefused() throws Exception {
        login("100001");
        DoorAuthorizationAddActivity add = form(new Intent().putExtra("isFace", true));
        // Checks run in order: name, then rooms, then photo or mobile. Each failure toasts and
        // stops before any request.
        tap(add, R.id.btnSave);
        // toast(...) asserts that this toast was shown.
        toast("请输入姓名");
        ((EditText) add.findViewById(R.id.etName)).setText("王阿姨");
        tap(add, R.id.btnSave);
        toast("请选择通行区域");
        tap(add, R.id.linPassArea);
        answer(add, started(add, DoorAuthorizationAreaActivity.class), DoorAuthorizationAreaActivity.class, s -> {
            idleUntil(() -> ((ListView) s.findViewById(R.id.listView)).getCount() == 1);
            tap(s, R.id.tv_right);
        });
        tap(add, R.id.btnSave);
        toast("请上传人脸照片或填写手机号");
        assertFalse(add.isFinishing());
        assertNull(server.find("members", "name", "王阿姨"));
    }

    @Test
    public void roomPickerReturnsTheTickedRoomsAndTheExamplePageOpens() throws Exception {
        // User 100002's rooms in community 2001 fill the picker.
        login("100002");
        Intent in = new Intent(context, DoorAuthorizationAreaActivity.class).putExtra("groupId", "2001");
        DoorAuthorizationAreaActivity area = Robolectric.buildActivity(DoorAuthorizationAreaActivity.class, in).setup().get();
        ListView list = area.findViewById(R.id.listView);
        idleUntil(() -> list.getCount() == 2);
        // With no houseIds, row 0 starts ticked. One click on it and a confirm return only
        // 1栋1单元1202.
        assertTrue(((RoomBean.CommunityHouseQueryVO) list.getItemAtPosition(0)).isStatus());
        list.performItemClick(list, 0, 0);
        tap(area, R.id.tv_right);
        List<RoomBean.CommunityHouseQueryVO> picked = (List<RoomBean.CommunityHouseQueryVO>) shadowOf(area).getResultIntent().getSerializableExtra("resultList");
        assertEquals(List.of("1栋1单元1202"), picked.stream().map(RoomBean.CommunityHouseQueryVO::getPositionName).toList());
        assertTrue(area.isFinishing());

        // With houseIds 4002, row 0 starts unticked, and clicking row 1 leaves nothing ticked. The
        // picker therefore refuses and stays open.
        DoorAuthorizationAreaActivity again = Robolectric.buildActivity(DoorAuthorizationAreaActivity.class, in.putExtra("houseIds", "4002")).setup().get();
        ListView rows = again.findViewById(R.id.listView);
        idleUntil(() -> rows.getCount() == 2);
        assertFalse(((RoomBean.CommunityHouseQueryVO) rows.getItemAtPosition(0)).isStatus());
        rows.performItemClick(rows, 1, 1);
        tap(again, R.id.tv_right);
        toast("请选择通行区域");
        assertFalse(again.isFinishing());

        // Adds a third room whose id 40021 starts with 4002, so the next picker shows whether
        // houseIds ticks only the exact id and not a room whose id is a prefix of it.
        server.insert("houses", obj("id", "40021", "communityId", "2001", "parentId", "3002", "positionName", "2栋1单元1202", "userIds", List.of("100002")));
        DoorAuthorizationAreaActivity longer = Robolectric.buildActivity(DoorAuthorizationAreaActivity.class, in.putExtra("houseIds", "40021")).setup().get();
        ListView three = longer.findViewById(R.id.listView);
        idleUntil(() -> three.getCount() == 3);
        tap(longer, R.id.tv_right); // 4002 is part of 40021 but was not picked
        picked = (List<RoomBean.CommunityHouseQueryVO>) shadowOf(longer).getResultIntent().getSerializableExtra("resultList");
        assertEquals(List.of("2栋1单元1202"), picked.stream().map(RoomBean.CommunityHouseQueryVO::getPositionName).toList());

        // Empty extras give neither face mode nor edit mode.
        DoorAuthorizationAddActivity add = form(new Intent());
        tap(add, R.id.tvExample);
        Intent example = started(add, DoorAuthorizationExampleActivity.class);
        // The example screen, built from the started intent, must show its title.
        assertEquals("人脸示例图", text(Robolectric.buildActivity(DoorAuthorizationExampleActivity.class, example).setup().get(), R.id.tv_title));
    }
}
