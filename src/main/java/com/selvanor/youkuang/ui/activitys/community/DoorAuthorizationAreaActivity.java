/*
 * Lets the user tick rooms of a room group and returns the ticked ones to the caller. buildData
 * reads "groupId" and the preselected "houseIds" from the intent, starts a loading animation and
 * queries the rooms. On success it sets each room's status flag from houseIds and shows the list.
 * Row taps flip a room's flag, and the confirm button gathers the flagged rooms into selectorList
 * and returns them as "resultList". dataList is shared by all three steps and stays null until the
 * query succeeds.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.RoomBean;
import com.selvanor.youkuang.ui.adapter.community.MyRoomListAdapter;
import com.xuexiang.xutil.common.ObjectUtils;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoorAuthorizationAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvRight;
    private MyRoomListAdapter myRoomListAdapter;
    private RelativeLayout lay_running;
    private ImageView iv_running;
    List<RoomBean.CommunityHouseQueryVO> dataList;
    /**
     * Filled only when confirm is pressed, from the rooms whose status is true.
     */
    List<RoomBean.CommunityHouseQueryVO> selectorList = new ArrayList<>();
    private AgentWaitActBills bill = new AgentWaitActBills();
    String groupId;  //房屋组ID
    /**
     * Comma-separated ids such as "3,7,12"; empty or missing means nothing is preselected.
     */
    private String houseIds;//已选择的房屋ID（X,X,X)
    private ImageView iv_empty;
    private TextView tv_empty;
    private TextView tv_running;

    @Override
    protected void buildConvertView() {
        setTitle("通行区域", R.drawable.img_title_back, R.id.tv_title);
        listView = findViewById(R.id.listView);
        tvRight = findViewById(R.id.tv_right);
        lay_running = findViewById(R.id.lay_running);
        iv_running = findViewById(R.id.iv_running);
        iv_empty = findViewById(R.id.iv_empty);
        tv_empty = findViewById(R.id.tv_empty);
        tv_running = findViewById(R.id.tv_running);
    }

    @Override
    protected void buildData() {
        if (getIntent().getExtras() != null) {
            // Without extras, groupId and houseIds stay null; the query is then sent with a null
            // group id, and the null houseIds counts as empty, so every room starts ticked.
            groupId = getIntent().getExtras().getString("groupId", "");
            houseIds = getIntent().getExtras().getString("houseIds", "");
        }
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);

        myRoomListAdapter = new MyRoomListAdapter(this);
        listView.setAdapter(myRoomListAdapter);
        listView.setOnItemClickListener(this);

        Animation animation = AnimationUtils.loadAnimation(DoorAuthorizationAreaActivity.this, R.anim.pull_retate_left);
        iv_running.startAnimation(animation);//开始加载动画

        bill.queryRoomList(getApplicationContext(), groupId, new ActionCallbackListener<RoomBean>() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                iv_running.clearAnimation();
                if (roomBean != null) {
                    dataList = roomBean.getList();
                    // For an empty result, the confirm button is hidden and the empty-state views
                    // are shown. The loading layout itself stays visible, with only its spinner
                    // and text hidden.
                    if (dataList == null || dataList.size() == 0) {
                        tvRight.setVisibility(View.GONE);
                        iv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.VISIBLE);
                        iv_running.setVisibility(View.GONE);
                        tv_running.setVisibility(View.GONE);
                    } else {
                        tvRight.setVisibility(View.VISIBLE);
                        lay_running.setVisibility(View.GONE);
                        //get houseId ,compare ,set Status
                        for (RoomBean.CommunityHouseQueryVO communityHouseQueryVO : dataList) {
                            // With no preselected ids, every room starts ticked. Otherwise a room
                            // is ticked when its id is one of the comma-separated houseIds.
                            if (ObjectUtils.isEmpty(houseIds)) {
                                communityHouseQueryVO.setStatus(true);
                            } else {
                                // Wrapping both sides in commas makes each id match exactly. With
                                // houseIds "3,12", room 3 matches because ",3,12," contains ",3,".
                                // Room 1 does not match, even though "1" appears inside "12".
                                if (("," + houseIds + ",").contains("," + communityHouseQueryVO.getId() + ",")) {
                                    communityHouseQueryVO.setStatus(true);
                                } else {
                                    communityHouseQueryVO.setStatus(false);
                                }
                            }
                        }


                        if (dataList.size() > 0) {
                            myRoomListAdapter.setListData(dataList);
                            myRoomListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }

        });
    }

    @Override
    protected void buildListeners() {
        tvRight.setOnClickListener(this);
    }

    @Override
    protected int loadLayResId() {
        return R.layout.my_room_list_lay;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            // Pressing confirm before the query has succeeded only shows a toast.
            if (dataList == null) {
                XToastUtils.info("数据为空");
                return;
            }
            Intent intent = new Intent();
            for (RoomBean.CommunityHouseQueryVO communityHouseQueryVO : dataList) {
                if (communityHouseQueryVO.isStatus()) {
                    selectorList.add(communityHouseQueryVO);
                }
            }
            // At least one room must be ticked; otherwise the user stays on this screen.
            if (selectorList.size() == 0) {
                XToastUtils.info("请选择通行区域");
                return;
            }
            intent.putExtra("resultList", (Serializable) selectorList);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dataList is indexed directly by the row position, so the adapter must show dataList in
        // the same order, with no extra rows.
        RoomBean.CommunityHouseQueryVO communityHouseQueryVO = dataList.get(position);
        communityHouseQueryVO.setStatus(!communityHouseQueryVO.isStatus());
        myRoomListAdapter.notifyDataSetChanged();
    }
}
