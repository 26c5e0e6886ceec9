/*
 * Shows a device's details as one block of text. The text is first built from the data extra so
 * the screen fills at once, then rebuilt from queryMyFamilyDeviceDetail, which overwrites it on
 * success. A failed refresh is ignored and the first text stays.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 设备详情：先显示传入的"data"，再以服务器上的详情刷新
 */
public class DeviceInfoAct extends BaseActivity {
    private TextView tvContent;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_text;
    }

    @Override
    protected void buildConvertView() {
        setTitle("设备详情", R.drawable.img_title_back, R.id.tv_title);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    protected void buildData() {
        // The data extra must be present, since show and getId read it without a null check.
        HardAuthKey.HardInfoFamilyQueryVo bo = (HardAuthKey.HardInfoFamilyQueryVo) getIntent().getSerializableExtra("data");
        show(bo);
        new AgentWaitActBills().queryMyFamilyDeviceDetail(this, bo.getId(), new ActionCallbackListener<HardAuthKey.HardInfoFamilyQueryVo>() {
            @Override
            public void onSuccess(HardAuthKey.HardInfoFamilyQueryVo data) {
                show(data);
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    private void show(HardAuthKey.HardInfoFamilyQueryVo bo) {
        // Types 15 and 12 are labelled 家庭锁 and every other type 门禁, the same split that
        // DeviceMyAdapter uses.
        tvContent.setText("设备名称：" + bo.getName()
                + "\n设备类型：" + (bo.getType() == 15 || bo.getType() == 12 ? "家庭锁" : "门禁")
                + "\n设备编号：" + bo.getHardEquiId()
                + "\n所属小区：" + StringUtils.parseString(bo.getGroupName())
                + "\n设备状态：" + StringUtils.parseString(bo.getActivateStateName()));
    }

    @Override
    protected void buildListeners() {
    }
}
