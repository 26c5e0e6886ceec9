/*
 * Shows face payment records as text rows. buildConvertView sets up a list backed by an
 * ArrayAdapter, with an empty view. buildData queries CommunityBill once and turns each record
 * into a first line with time, amount and state, and a second line of member names.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.FaceCostInfo;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.DateUtils;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.StringUtils;

/**
 * 人脸缴费记录
 */
public class FaceCostHistoryAct extends BaseActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView() {
        setTitle("缴费记录", R.drawable.img_title_back, R.id.tv_title);
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void buildData() {
        new CommunityBill().queryFaceCostHistory(this, 0, 99999, new ActionCallbackListener<FaceCostInfo>() {
            @Override
            public void onSuccess(FaceCostInfo data) {
                // A null list adds no rows, leaving the empty view showing.
                if (data.getList() == null) {
                    return;
                }
                for (FaceCostInfo log : data.getList()) {
                    // 每条记录：时间、金额、状态，以及缴费成员
                    StringBuilder names = new StringBuilder();
                    if (log.getList() != null) {
                        for (FaceCostInfo member : log.getList()) {
                            // Names are separated by spaces and the trailing space is trimmed,
                            // e.g. A and B give "A B".
                            names.append(member.getName()).append(" ");
                        }
                    }
                    // State 1 reads as paid and any other value as unpaid. The amount follows a
                    // yen sign, and the member names go on a new line.
                    adapter.add(DateUtils.format(log.getCreateTime(), "yyyy-MM-dd HH:mm") + "  ¥" + NumberUtil.parseDecimalFormat(log.getMoney())
                            + "  " + (log.getState() == 1 ? "已支付" : "待支付") + "\n" + names.toString().trim());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failure only shows a toast; the list stays as it was.
                StringUtils.toast(FaceCostHistoryAct.this, message);
            }
        });
    }

    @Override
    protected void buildListeners() {
    }
}
