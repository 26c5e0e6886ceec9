/*
 * Fetches the door-code history of the lock passed as data and lists each code with its state,
 * remark and expiry as two-line text rows. The adapter starts empty with an empty view, and rows
 * are appended only from the request callback.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.DevicePwdHistoryInfo;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.DateUtils;
import com.zskj.sdk.utils.StringUtils;

/**
 * 密码管理：门锁（"data"）的口令记录
 */
public class DevicePwdManageAct extends BaseActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView() {
        setTitle("密码管理", R.drawable.img_title_back, R.id.tv_title);
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
    }

    @Override
    protected void buildData() {
        HardAuthKey.HardInfoFamilyQueryVo bo = (HardAuthKey.HardInfoFamilyQueryVo) getIntent().getSerializableExtra("data");
        // Page 0 with a size of 99999 asks for the whole history in one request; no further pages
        // are requested.
        new AgentWaitActBills().queryPwdHistoryList(this, bo.getHardEquiId(), 0, 99999, new ActionCallbackListener<DevicePwdHistoryInfo>() {
            @Override
            public void onSuccess(DevicePwdHistoryInfo data) {
                // A null list leaves the adapter empty, so the empty view is shown.
                if (data.getList() == null) {
                    return;
                }
                for (DevicePwdHistoryInfo.PwdBo pwd : data.getList()) {
                    // Example row: the code, two spaces, the state name, two spaces, the remark,
                    // then a second line 有效期至：yyyy-MM-dd HH:mm from passendtime.
                    adapter.add(pwd.getPassword() + "  " + StringUtils.parseString(pwd.getStateName()) + "  " + StringUtils.parseString(pwd.getRemark())
                            + "\n有效期至：" + DateUtils.format(pwd.getPassendtime(), "yyyy-MM-dd HH:mm"));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(DevicePwdManageAct.this, message);
            }
        });
    }

    @Override
    protected void buildListeners() {
    }
}
