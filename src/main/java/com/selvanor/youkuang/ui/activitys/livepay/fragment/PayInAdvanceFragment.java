/*
 * Loads the user's rooms and shows them in a grid that selectRoom toggles open and closed. It then
 * places a prepaid order for the chosen room, fee type and amount. houseId is shared state: it is
 * set when a room is chosen, either automatically to the first room after loading or by tapping
 * the grid, and confirm() will not order without it. The fee type is whichever of dianfei or
 * shuifei is selected, and onViewClicked keeps the two mutually exclusive.
 */
package com.selvanor.youkuang.ui.activitys.livepay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.CostBillsBo;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 预缴费：选房间、选费用类型（电费/水费）、填金额，确认后下单
 */
@Page(name = "预缴费")
public class PayInAdvanceFragment extends BaseFragment {
    @BindView(R.id.roomNo)
    TextView roomNo;
    @BindView(R.id.selectRoom)
    TextView selectRoom;
    @BindView(R.id.dianfei)
    TextView dianfei;
    @BindView(R.id.shuifei)
    TextView shuifei;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.box)
    LinearLayout box;

    private CommunityBill communityBill = new CommunityBill();
    /**
     * Grid positions index into this list, so it must stay in the same order as the adapter's
     * names.
     */
    private List<RoomBean.CommunityHouseQueryVO> rooms = new ArrayList<>();
    /**
     * Null until a room is chosen; after a failed or empty load it stays null.
     */
    private String houseId;

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_pay_in_advance;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        box.setVisibility(View.GONE);
        // Ensures exactly one fee type is selected before any tap, so confirm() always has a label
        // to send.
        dianfei.setSelected(true);//默认电费
        //房间格子：点选即选中该房间
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            chooseRoom(rooms.get(position));
            box.setVisibility(View.GONE);
        });
    }

    @Override
    protected void buildConvertData() {
        //我的房间（不限小区）
        communityBill.queryMyRoomList(getContext(), null, new ActionCallbackListener<RoomBean>() {
            @Override
            public void onSuccess(RoomBean data) {
                // The callback may arrive after the fragment is detached; getContext() is then
                // null and nothing is touched.
                if (getContext() == null) return;
                // The list is replaced rather than appended to, so a reload does not duplicate
                // rooms.
                rooms.clear();
                if (data != null && data.getList() != null) rooms.addAll(data.getList());
                List<String> names = new ArrayList<>();
                for (RoomBean.CommunityHouseQueryVO room : rooms) names.add(room.getPositionName());
                // Names are added in rooms order, so grid position 2 maps to rooms.get(2).
                gridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                if (rooms.isEmpty()) {
                    roomNo.setText("暂无房间");
                } else {
                    // Selects the first room automatically, so a user with one room can order
                    // without opening the grid.
                    chooseRoom(rooms.get(0));
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                XToastUtils.error(message);
            }
        });
    }

    @Override
    protected void buildListeners() {
    }

    private void chooseRoom(RoomBean.CommunityHouseQueryVO room) {
        houseId = room.getId();
        roomNo.setText(room.getPositionName());
    }

    @OnClick({R.id.selectRoom, R.id.dianfei, R.id.shuifei, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectRoom://展开/收起房间列表
                // With no rooms the grid would be empty, so the toggle is refused.
                if (rooms.isEmpty()) {
                    XToastUtils.toast("暂无房间");
                } else {
                    box.setVisibility(box.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.dianfei:
            case R.id.shuifei:
                // Comparing against the clicked view selects one type and deselects the other.
                // Tapping the already selected type keeps it selected.
                dianfei.setSelected(view == dianfei);
                shuifei.setSelected(view == shuifei);
                break;
            case R.id.confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * 下单：费用名称取选中的“电费”或“水费”
     */
    private void confirm() {
        double costMoney;
        try {
            // Blank or non-numeric input, such as "" or "abc", throws and becomes 0, which the
            // check below rejects; "50" becomes 50.0.
            costMoney = Double.parseDouble(money.getText().toString().trim());
        } catch (NumberFormatException e) {
            costMoney = 0;
        }
        if (houseId == null) {
            XToastUtils.toast("请选择房间");
            return;
        }
        if (costMoney <= 0) {
            XToastUtils.toast("请输入预缴金额");
            return;
        }
        // The order's cost type is the visible label text of the selected TextView, so changing
        // that text changes what is sent.
        String costType = (dianfei.isSelected() ? dianfei : shuifei).getText().toString();
        communityBill.addOrder(getContext(), houseId, costType, costMoney, new ActionCallbackListener<CostBillsBo>() {
            @Override
            public void onSuccess(CostBillsBo data) {
                XToastUtils.success("下单成功");
                // money may be null if the views were unbound before the reply arrived.
                if (money != null) money.setText("");
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                XToastUtils.error(message);
            }
        });
    }
}
