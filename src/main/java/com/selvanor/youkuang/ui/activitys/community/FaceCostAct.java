/*
 * Lists faces to pay for, lets the user tick them, totals faceCost for each ticked face, and opens
 * FaceCostPayAct with the price and the ids. Entry type 0 brings the list, cost and model in the
 * intent and goes straight to initData. Any other type first fetches the community's cost
 * settings, then the person list, filtering it before initData. checkMoney recomputes payMoney
 * from list after each change to the ticks, and the pay button reuses that stored total. A return
 * from the pay screen with request 9001 closes this screen whatever the result.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.CommunityBean;
import com.selvanor.youkuang.model.bo.Face;
import com.selvanor.youkuang.ui.activitys.community.adapter.FacePayAdapter;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.DateUtils;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceCostAct extends BaseActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tvRoomName)
    TextView tvRoomName;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvPay)
    TextView tvPay;
    FacePayAdapter adapter;
    List<Face.FaceBo> list;
    CommunityBill communityBill = new CommunityBill();
    /**
     * Passed to the adapter together with faceCost; nothing else here reads it.
     */
    int faceCostModel;
    double faceCost;
    AgentWaitActBills bills = new AgentWaitActBills();
    String communityId;
    /**
     * 0从人脸列表进入  1从传入的地址和communityId进入
     */
    int type;

    @Override
    protected int loadLayResId() {
        return R.layout.act_community_face_cost;
    }

    @Override
    protected void buildConvertView() {
        ButterKnife.bind(this);
        setTitle("人脸缴费", R.drawable.img_title_back, R.id.tv_title);
        tvRight.setText("缴费记录");
        tvRight.setVisibility(View.VISIBLE);
        adapter = new FacePayAdapter(this);
        listView.setAdapter(adapter);
    }

    String address;

    @Override
    protected void buildData() {
        if (getIntent().getExtras() != null) {
            // The default of 1 means an intent without "type" takes the fetch path; with no extras
            // at all nothing loads and list stays null.
            type = getIntent().getExtras().getInt("type", 1);
            if (type == 0) {
                // Unchecked cast of the "listData" extra; a value of any other type fails here.
                list = (List<Face.FaceBo>) getIntent().getExtras().get("listData");
                faceCost = getIntent().getExtras().getDouble("faceCost", 0);
                faceCostModel = getIntent().getExtras().getInt("faceCostModel", 0);
                address = getIntent().getExtras().getString("address", "");
                initData();
            } else {
                address = getIntent().getExtras().getString("address", "");
                communityId = getIntent().getExtras().getString("communityId", "");
                getData();
            }

        }
    }

    private void initData() {
        tvRoomName.setText(address);
        // A null list leaves the adapter empty and the total unchanged.
        if (list != null) {
            adapter.setFaceCostData(faceCost, faceCostModel);
            adapter.getRoot().clear();
            adapter.setListData(list);
            adapter.notifyDataSetChanged();
            checkMoney();
        }
    }

    /**
     * 获取小区收费信息
     */
    private void getData() {
        communityBill.queryCommunityDetail(getApplicationContext(), communityId, new ActionCallbackListener<CommunityBean>() {
            @Override
            public void onSuccess(CommunityBean communityBean) {
                faceCost = communityBean.getFaceCost();
                faceCostModel = communityBean.getFaceCostModel();
                getList();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    private void getList() {
        // Fetches the community's person list with these fixed arguments; the filtered result
        // replaces list entirely, dropping any earlier ticks.
        bills.queryDevicePersonList(getApplicationContext(), communityId, 0, 2, 99999, 0, new ActionCallbackListener<Face>() {
            @Override
            public void onSuccess(Face face) {
                List<Face.FaceBo> boList = face.getList();
                if (boList == null) boList = new ArrayList<>();
                list = new ArrayList<>();
                for (Face.FaceBo faceBo : boList) {
                    // Faces whose formatted end time equals the fixed date in this check are left
                    // out; all others are offered for payment.
                    if (!DateUtils.format(faceBo.getFaceEndTime(), "yyyy-MM-dd").equals("2099-12-31")) {
                        list.add(faceBo);
                    }
                }
                initData();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }

    @Override
    protected void buildListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped face's tick, then hands the same list back to the adapter and
                // recomputes the total.
                if (list.get(position).isCheck()) {
                    list.get(position).setCheck(false);
                } else {
                    list.get(position).setCheck(true);
                }
                adapter.setListData(list);
                adapter.notifyDataSetChanged();
                checkMoney();
            }
        });
    }

    double payMoney;

    /**
     * Flat rate: each ticked face adds faceCost, e.g. three ticked faces at 20.0 give 60.0;
     * faceCostModel plays no part in this total.
     */
    public void checkMoney() {
        payMoney = 0;
        for (Face.FaceBo faceBo : list) {
            if (faceBo.isCheck()) {
                payMoney += faceCost;
            }
        }
        tvTotal.setText("合计:" + NumberUtil.parseDecimalFormat(payMoney));
    }

    @OnClick({R.id.tvAll, R.id.tvPay,R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Ticks every face but never clears them; there is no deselect-all action here.
            case R.id.tvAll:
                if (list == null) {
                    break;
                }
                for (Face.FaceBo faceBo : list) {
                    faceBo.setCheck(true);
                }
                adapter.notifyDataSetChanged();
                checkMoney();
                break;
            case R.id.tvPay:
                // Nothing to pay for until the faces are loaded.
                if (list == null) {
                    break;
                }
                // Joins the ticked faces' ids with commas, e.g. "4,9". With nothing ticked the
                // string is empty and the total is zero, but the pay screen still opens.
                StringBuffer memberIds = new StringBuffer();
                for (Face.FaceBo faceBo : list) {
                    if (faceBo.isCheck()) {
                        if (memberIds.length() == 0) {
                            memberIds.append(faceBo.getId());
                        } else {
                            memberIds.append(",");
                            memberIds.append(faceBo.getId());
                        }
                    }
                }
                Intent intent = new Intent();
                // The price comes from the payMoney left by the last checkMoney call, not from a
                // fresh count.
                intent.putExtra("price", NumberUtil.parseDecimalFormat(payMoney));
                intent.putExtra("memberIds", memberIds.toString());
              startActivityForResult(FaceCostPayAct.class, intent,9001);
                break;
            case R.id.tv_right:
                startActivity(FaceCostHistoryAct.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on any result from the pay screen, including a cancel.
        if (requestCode == 9001) {
            finish();
        }
    }
}
