/*
 * Form for sharing the lock passed as data. The user enters a validity in minutes and an optional
 * remark, and the button asks getLockPassword for a code. On success the code, its end time and
 * the device go to DevicePwdShareResultAct. The layout's two fields and button are reused and
 * relabelled here.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 钥匙分享：为门锁（"data"）生成有时效的开门口令，结果交给DevicePwdShareResultAct
 */
public class DevicePwdShareAct extends BaseActivity {
    private HardAuthKey.HardInfoFamilyQueryVo bo;
    private EditText etMinutes, etRemark;
    private Button btnOk;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_form;
    }

    @Override
    protected void buildConvertView() {
        setTitle("钥匙分享", R.drawable.img_title_back, R.id.tv_title);
        etMinutes = findViewById(R.id.etFirst);
        // Number input with a six-character limit keeps the field to digits, at most 999999
        // minutes, so Long.parseLong below gets a plain digit string.
        etMinutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        etMinutes.setHint("有效时长（分钟）");
        etMinutes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etRemark = findViewById(R.id.etSecond);
        etRemark.setHint("备注");
        btnOk = findViewById(R.id.btnOk);
        btnOk.setText("生成密码");
    }

    @Override
    protected void buildData() {
        bo = (HardAuthKey.HardInfoFamilyQueryVo) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tvContent)).setText("设备：" + bo.getName());
    }

    @Override
    protected void buildListeners() {
        btnOk.setOnClickListener(v -> {
            String minutes = etMinutes.getText().toString().trim();
            // The empty check runs first because Long.parseLong throws on an empty string.
            if (StringUtils.isEmpty(minutes)) {
                StringUtils.toast(this, "请输入有效时长");
                return;
            }
            // Example: entering 30 requests a code valid for 30 minutes. The trimmed remark is
            // sent as is, even when it is empty.
            new AgentWaitActBills().getLockPassword(this, Long.parseLong(minutes), bo.getHardEquiId(), etRemark.getText().toString().trim(), new ActionCallbackListener<HardAuthKey>() {
                @Override
                public void onSuccess(HardAuthKey data) {
                    // The result screen reads password, time and data, so these keys must match
                    // it.
                    Intent intent = new Intent();
                    intent.putExtra("password", data.getPassword());
                    intent.putExtra("time", data.getPassendtime());
                    intent.putExtra("data", bo);
                    startActivity(DevicePwdShareResultAct.class, intent);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    StringUtils.toast(DevicePwdShareAct.this, message);
                }
            });
        });
    }
}
