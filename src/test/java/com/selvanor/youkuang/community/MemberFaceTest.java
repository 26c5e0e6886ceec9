/*
 * Covers the member detail and edit pages reached from the member list: showing a member and its
 * doors, renaming, and adding a member with relationship, end date and rooms. It also covers
 * uploading a face photo, deleting a member, and the checks on phone, name and who may choose a
 * relationship. Each case opens the list through `members`, taps rows laid out by `rows`, and
 * follows the pages the container pushes by reading `top` after every step. Outcomes are checked
 * both on screen and in the in-process backend's tables.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.community.DoorAuthorizationAreaActivity;
import com.selvanor.youkuang.ui.activitys.devices.FaceAddAct;
import com.selvanor.youkuang.ui.fragment.devices.DeviceFaceDetailFragment;
import com.selvanor.youkuang.ui.fragment.devices.DeviceFaceEditFragment;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zskj.sdk.widget.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MemberFaceTest extends BackendTest {

    /**
     * The edit page's inputs are SuperTextView rows, and the value sits in their inner edit or
     * text view, so tests reach it through this row.
     */
    private static SuperTextView row(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    @Test
    public void detailShowsTheMemberAndItsDoorsAndAnEditUpdatesIt() throws Exception {
        login("100001");
        FragmentActivity act = members(context, false);
        // Row 1 of two is the non-owner family member. Tapping the row itself opens its detail
        // page.
        tap(rows(top(act), 2).findViewHolderForAdapterPosition(1).itemView);
        Fragment detail = top(act);
        assertEquals("家属", text(detail, R.id.tvType));
        assertEquals("张小明", text(detail, R.id.tvName));
        assertEquals("长期有效", text(detail, R.id.tvTime));
        // The door count comes from a separate query, so it is polled while the name and type are
        // already filled.
        idleUntil(() -> "共2条".equals(text(detail, R.id.tvListNum))); // the two doors of 龙湖春森彼岸
        tap(find(detail.requireView(), "修改"));
        Fragment edit = top(act);
        assertTrue(edit instanceof DeviceFaceEditFragment);
        assertEquals("张小明", row(edit, R.id.etName).getCenterEditText().getText().toString());
        // An existing member's phone is read-only on the edit page, while the name stays editable.
        assertFalse(row(edit, R.id.etPhone).getCenterEditText().isEnabled());
        row(edit, R.id.etName).getCenterEditText().setText("张小明明");
        tap(edit, R.id.btnSave);
        toast("保存成功");
        Fragment back = top(act);
        assertTrue(back instanceof DeviceFaceDetailFragment);
        assertEquals("张小明明", text(back, R.id.tvName));
        // Saving pops back to the detail page showing the new name, and the server's member record
        // holds it too.
        assertEquals("张小明明", server.find("members", "id", "7002").get("name").getAsString());

        Fragment none = top(openPage(DeviceFaceDetailFragment.class, new Bundle())); // no member given: an empty page
        assertEquals("", text(none, R.id.tvName));
    }

    @Test
    public void ownerAddsAMemberWithRelationshipValidityAndRooms() throws Exception {
        login("100001");
        FragmentActivity act = members(context, false);
        Fragment list = top(act);
        // The add button and the house ids must both be ready, or the add page would open without
        // the owner's rooms.
        ownerReady(list);
        rows(list, 2);
        tap(list, R.id.bt_add_member);
        Fragment add = top(act);
        assertEquals(View.GONE, add.requireView().findViewById(R.id.linTime).getVisibility()); // 家属: for ever
        tap(add, R.id.tvRelationship);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the relationship dialog is chosen and confirmed. The row then shows it, and
        // the saved member's subType is 302.
        picker.getListView().performItemClick(picker.getListView(), 2, 2);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("朋友", row(add, R.id.tvRelationship).getCenterTextView().getText().toString());
        tap(add, R.id.tvTime);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 0 is the first month. The stored expiry is
        // the last second of the chosen day, as the check below reads it.
        date.updateDate(2030, 0, 15);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(add, R.id.tvPassArea);
        // The room picker gets the community id and the owner's house ids as a comma-terminated
        // string, the same value the list page held.
        Intent rooms = started(act, DoorAuthorizationAreaActivity.class);
        assertEquals("2001", rooms.getStringExtra("groupId"));
        assertEquals("4001,", rooms.getStringExtra("houseIds"));
        row(add, R.id.etName).getCenterEditText().setText("周阿姨");
        row(add, R.id.etPhone).getCenterEditText().setText("13611112222");
        tap(add, R.id.btnSave);
        toast("添加成功");
        // After a successful add the container returns to the very same list fragment instance,
        // which reloads to three rows.
        assertSame(list, top(act));
        rows(list, 3);
        JsonObject m = server.find("members", "name", "周阿姨");
        assertEquals(302, m.get("subType").getAsInt());
        assertEquals(1894723199000L, m.get("expireTime").getAsLong()); // 2030-01-15 23:59:59 +08:00
        assertEquals("4001", m.getAsJsonArray("houseList").get(0).getAsJsonObject().get("id").getAsString());
        // The new member is the third row. Its detail shows the end time to the minute, and its
        // edit page keeps the date row visible with that date.
        tap(rows(list, 3).findViewHolderForAdapterPosition(2).itemView);
        assertEquals("有效期至:2030-01-15 23:59", text(top(act), R.id.tvTime));
        tap(find(top(act).requireView(), "修改")); // she opens for editing with her date, not 长期有效
        TextView until = top(act).requireView().findViewById(R.id.tvTime);
        assertTrue(until.isShown());
        assertEquals("2030-01-15", until.getText().toString());
    }

    @Test
    public void aMembersFaceIsUploadedAndTheMemberDeleted() throws Exception {
        login("100001");
        JsonObject vip = server.find("members", "id", "7002");
        // Marking the member as holding membership turns the row action into the face setting, so
        // tapping it goes to the face flow instead of activation.
        vip.addProperty("communityVipTag", 1);
        vip.addProperty("vipEndTime", 4102415999000L);
        FragmentActivity act = members(context, false);
        Fragment list = top(act);
        View member = rows(list, 2).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("设置人脸", text(member, R.id.tv_member_op));
        tap(member.findViewById(R.id.tv_member_op));
        tap(find(top(act).requireView(), "修改"));
        Fragment edit = top(act);
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.headBox).getVisibility());
        tap(edit, R.id.imgHead);
        // The face source screen is answered by choosing row 1, which leads on to the image
        // selector. The selector's result is faked below with a temporary file under
        // "select_result".
        answer(act, started(act, FaceAddAct.class), FaceAddAct.class, s -> {
            ListView from = s.findViewById(R.id.listView);
            from.performItemClick(from, 1, 1); // 从相册选择
        });
        File photo = File.createTempFile("face", ".jpg");
        // Three bytes are enough content for the upload to go through.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        answer(act, started(act, ImageSelectorActivity.class), ImageSelectorActivity.class, s -> {
            s.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
            s.finish();
        });
        String before = vip.get("image").getAsString();
        // The edit page's filePath starts as the member's stored image. Waiting until it differs
        // shows the picked photo has been taken in before saving.
        idleUntil(() -> !before.equals(field(edit, "filePath")));
        tap(edit, R.id.btnSave);
        toast("保存成功");
        // After saving, the member's image points at a newly uploaded file named by digits.
        assertTrue(vip.get("image").getAsString().matches("https://files.app.example:9092/files/\\d+\\.jpg"));

        tap(find(top(act).requireView(), "修改"));
        // Deletion goes through a confirmation dialog. Afterwards the member is gone from the
        // server and the list shows one row.
        tap(top(act), R.id.btn_del);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_butt));
        toast("删除成功");
        assertNull(server.find("members", "id", "7002"));
        rows(list, 1);
    }

    @Test
    public void badPhoneOrMissingNameIsRefusedAndOnlyOwnersChooseTheRelationship() throws Exception {
        login("100001");
        FragmentActivity act = members(context, false);
        Fragment list = top(act);
        ownerReady(list);
        tap(list, R.id.bt_add_member);
        Fragment add = top(act);
        // A seven-digit phone is refused first; then, with a valid phone, the missing name is
        // refused. The table still holding two members shows that neither tap reached the server.
        row(add, R.id.etPhone).getCenterEditText().setText("1361111");
        tap(add, R.id.btnSave);
        toast("请输入合法的手机号码");
        row(add, R.id.etPhone).getCenterEditText().setText("13611112222");
        tap(add, R.id.btnSave);
        toast("请输入姓名");
        assertEquals(2, server.table("members").size());

        // Without ownerId on the house, a freshly opened list treats the user as a non-owner.
        server.find("houses", "id", "4001").remove("ownerId");
        FragmentActivity other = members(context, false);
        tap(rows(top(other), 2).findViewHolderForAdapterPosition(1).itemView);
        tap(find(top(other).requireView(), "修改"));
        // The latest dialog is captured before the tap, so it being unchanged afterwards proves
        // the relationship row opened no picker for a non-owner.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(top(other), R.id.tvRelationship);
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
