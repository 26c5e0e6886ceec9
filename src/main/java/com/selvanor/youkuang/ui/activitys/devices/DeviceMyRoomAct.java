/*
 * Loads the user's rooms in the communityId community with queryMyRoomList and lists their
 * position names. Tapping a room opens a dialog for a phone number, which setRoomCallPhone saves
 * for that room. Rooms are kept in two parallel lists: the room objects in rooms and their names
 * in the adapter. A tap uses the list position to find the room.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的门牌号：小区（"communityId"）内我的房间，点击房间设置门禁呼叫电话
 */
public class DeviceMyRoomAct extends BaseActivity implements AdapterView.OnItemClickListener {
    private final CommunityBill bill = new CommunityBill();
    /**
     * Must stay index-aligned with the adapter's strings, because onItemClick maps the tapped
     * position straight into this list.
     */
    private final List<RoomBean.CommunityHouseQueryVO> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView() {
        setTitle("我的门牌号", R.drawable.img_title_back, R.id.tv_title);
        listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter starts empty and is attached before the request, so the empty view shows
        // until rooms arrive.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void buildData() {
        bill.queryMyRoomList(this, getIntent().getStringExtra("communityId"), new ActionCallbackListener<RoomBean>() {
            @Override
            public void onSuccess(RoomBean data) {
                // A null list is treated as no rooms; nothing is added and the empty view stays.
                if (data.getList() != null) {
                    rooms.addAll(data.getList());
                }
                for (RoomBean.CommunityHouseQueryVO room : rooms) {
                    adapter.add(room.getPositionName());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(DeviceMyRoomAct.this, message);
            }
        });
    }

    @Override
    protected void buildListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomBean.CommunityHouseQueryVO room = rooms.get(position);
        EditText etPhone = new EditText(this);
        // The phone input type brings up the dial-pad keyboard. The text is only trimmed before it
        // is sent.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setHint("请输入手机号码");
        // The room is captured before the dialog opens, so the request uses the room that was
        // tapped. Cancel only closes the dialog, and the server reply is shown as a toast.
        new AlertDialog.Builder(this).setTitle("设置呼叫电话：" + room.getPositionName()).setView(etPhone)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> bill.setRoomCallPhone(this, etPhone.getText().toString().trim(), room.getId(), new ActionCallbackListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        StringUtils.toast(DeviceMyRoomAct.this, "设置成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        StringUtils.toast(DeviceMyRoomAct.this, message);
                    }
                })).show();
    }
}
