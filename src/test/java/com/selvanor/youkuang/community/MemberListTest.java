/*
 * Checks what the member list offers owners and non-owners. A row's action depends on membership,
 * tapping the row opens the face detail, and the add button opens the edit page with the owner's
 * houses. Events posted by other pages reload the list, and in card mode the rows lead to the card
 * list instead. Lists are opened through `members`, in family or card mode.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.community.Screens.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.event.MessageEventVo;
import com.selvanor.youkuang.ui.activitys.activation.fragment.ActivationCodeFragment;
import com.selvanor.youkuang.ui.fragment.devices.DeviceFaceDetailFragment;
import com.selvanor.youkuang.ui.fragment.devices.DeviceFaceEditFragment;
import com.selvanor.youkuang.ui.fragment.member.EntranceGuardCardListFragment;
import com.xuexiang.xutil.data.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static backend.BackendServer.obj;

public class MemberListTest extends BackendTest {

    @Test
    public void ownerSeesMembersWhoseRowsOpenDetailMembershipOrTheAddPage() {
        login("100001");
        FragmentActivity act = members(context, false);
        Fragment list = top(act);
        ownerReady(list); // 张伟 owns a house here
        // The list also stores membership products in shared preferences. Waiting for the product
        // id keeps the membership tap below from racing that load.
        idleUntil(() -> SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("vipProductObj", "").contains("13002"));
        View second = rows(list, 2).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("手机号码:13700137000", text(second, R.id.mobile));
        // A member without membership shows two actions in one text. Tapping it opens activation
        // first, with the member id in the arguments and the mobile stored for recharge.
        assertEquals("开通会员\n设置人脸", text(second, R.id.tv_member_op));
        tap(second.findViewById(R.id.tv_member_op)); // not a member yet: membership first
        Fragment recharge = top(act);
        assertTrue(recharge instanceof ActivationCodeFragment);
        assertEquals("7002", recharge.getArguments().getString("userId"));
        assertEquals("13700137000", SPUtils.getSharedPreferences("youKuang.sharedPreferences").getString("rechargeUserMobile", ""));
        act.onBackPressed();
        tap(rows(top(act), 2).findViewHolderForAdapterPosition(1).itemView); // the row itself: the face detail
        Fragment detail = top(act);
        assertTrue(detail instanceof DeviceFaceDetailFragment);
        assertTrue(detail.getArguments().getBoolean("owner"));
        act.onBackPressed();
        tap(top(act), R.id.bt_add_member);
        Fragment edit = top(act);
        assertTrue(edit instanceof DeviceFaceEditFragment);
        // The add page receives the owner's house ids comma-terminated and shows the matching room
        // name as the pass area.
        assertEquals("4001,", edit.getArguments().getString("houseIds"));
        assertEquals("1栋1单元1201", text(edit, R.id.tvPassArea));
    }

    @Test
    public void savedOrActivatedMembersRefreshTheListAndOneWithoutAFaceOpensForEditing() {
        login("100001");
        FragmentActivity act = members(context, false);
        Fragment list = top(act);
        rows(list, 2);
        // Members inserted straight into the server appear only after an event. Types 4 and 3 both
        // make the list reload, taking it from two rows to three and then four.
        server.insert("members", obj("communityId", "2001", "creatorId", "100001", "name", "刘姐", "subType", 301));
        EventBus.getDefault().post(new MessageEventVo(4, ""));
        rows(list, 3);
        server.insert("members", obj("communityId", "2001", "creatorId", "100001", "name", "小周", "subType", 302));
        EventBus.getDefault().post(new MessageEventVo(3, ""));
        // Row 2 is the first inserted member, which has no image, so tapping it opens the edit
        // page with that member under "ykjData" instead of the detail.
        tap(rows(list, 4).findViewHolderForAdapterPosition(2).itemView);
        Fragment edit = top(act);
        assertTrue(edit instanceof DeviceFaceEditFragment);
        assertEquals("刘姐", ((com.selvanor.youkuang.model.bo.YkjCommunityMemberInfo.MemberVO) edit.getArguments().getSerializable("ykjData")).getName());
    }

    @Test
    public void cardModeOpensTheCardsAndNonOwnersCannotAdd() {
        login("100001");
        // The user owns no house here, yet card rows still offer card management, and row 0 opens
        // the card list for member 7001.
        server.find("houses", "id", "4001").remove("ownerId");
        FragmentActivity act = members(context, true);
        Fragment cards = top(act);
        View row = rows(cards, 2).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("管理门禁卡", text(row, R.id.tv_member_op));
        tap(row);
        Fragment cardList = top(act);
        assertTrue(cardList instanceof EntranceGuardCardListFragment);
        assertEquals("7001", cardList.getArguments().getString("userId"));

        Fragment family = top(members(context, false));
        rows(family, 2);
        // In family mode a non-owner never gets the add button.
        assertEquals(View.GONE, family.requireView().findViewById(R.id.bt_add_member).getVisibility());
    }
}
