/*
 * Edits an existing address, passed as the "data" extra, one field at a time. Tapping a row opens
 * MyAddressEditActivity with the row's type and current text, or SelectAreaActivity for the area.
 * onActivityResult then writes the returned value back into the matching row by request code. Save
 * checks the name, phone and detail address and updates the record through AddressBill, and the
 * header action deletes it. Both use closeWith, which returns 1002 and closes on success.
 */
package com.selvanor.youkuang.ui.activitys.address;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AddressBill;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

public class MyAddressModifyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relay_name;
    private TextView tv_name;
    private RelativeLayout relay_phone;
    private TextView tv_phone;
    private RelativeLayout relay_city;
    private TextView tv_areaName;
    private RelativeLayout relay_address;
    private TextView tv_address;
    private Button btn_save;
    private TextView tv_right;

    /**
     * Each row has its own request code so onActivityResult can tell which value came back.
     */
    private static final int NAME_REQUEST = 10001;
    private static final int PHONE_REQUEST = 10002;
    private static final int ADDRESS_REQUEST = 10003;
    /**
     * Both this screen and the add screen read the same "areaId" and "areaName" keys from the area
     * picker's result.
     */
    private static final int AREA_REQUEST = 10004;
    /**
     * Starts as the address's current area and changes only when an area comes back from the
     * picker.
     */
    private String areaId;
    private AddressInfo.AddressInfoBo addressInfoBo;
    private AddressBill addressBill = new AddressBill();

    @Override
    protected void buildConvertView() {
        relay_name = findViewById(R.id.relay_name);
        tv_name = findViewById(R.id.tv_name);
        relay_phone = findViewById(R.id.relay_phone);
        tv_phone = findViewById(R.id.tv_phone);
        relay_city = findViewById(R.id.relay_city);
        tv_areaName = findViewById(R.id.tv_areaName);
        relay_address = findViewById(R.id.relay_address);
        tv_address = findViewById(R.id.tv_address);
        btn_save = findViewById(R.id.btn_save);
        tv_right = findViewById(R.id.tv_right);
    }

    @Override
    protected void buildListeners() {
        relay_name.setOnClickListener(this);
        relay_phone.setOnClickListener(this);
        relay_city.setOnClickListener(this);
        relay_address.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected int loadLayResId() {
        return R.layout.my_address_details_lay;
    }

    @Override
    protected void buildData() {
        if (getIntent().getExtras() != null) {
            addressInfoBo = (AddressInfo.AddressInfoBo) getIntent().getExtras().get("data");
            // Without a passed address the rows start empty and areaId stays null.
            if (addressInfoBo != null) {
                tv_name.setText(addressInfoBo.getName());
                tv_phone.setText(addressInfoBo.getMobile());
                tv_address.setText(addressInfoBo.getAddress());
                tv_areaName.setText(addressInfoBo.getAllName());
                areaId = addressInfoBo.getSysAreaId();
            }
        }

    }


    @Override
    public void onClick(View v) {
        // One intent is built per tap, and only the branch for the tapped view fills it and uses
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.relay_name:
                // Type 0 makes the editor ask for a name and return it under "name", which
                // onActivityResult matches by NAME_REQUEST.
                intent.putExtra("type", 0);
                intent.putExtra("defaultContent", tv_name.getText().toString());
                intent.setClass(this, MyAddressEditActivity.class);
                startActivityForResult(intent, NAME_REQUEST);
                break;
            case R.id.relay_city:
                intent.setClass(this, SelectAreaActivity.class);
                startActivityForResult(intent, AREA_REQUEST);
                break;
            case R.id.relay_phone:
                intent.putExtra("type", 1);
                intent.putExtra("defaultContent", tv_phone.getText().toString());
                intent.setClass(this, MyAddressEditActivity.class);
                startActivityForResult(intent, PHONE_REQUEST);
                break;
            case R.id.relay_address:
                intent.putExtra("type", 2);
                intent.putExtra("defaultContent", tv_address.getText().toString());
                intent.setClass(this, MyAddressEditActivity.class);
                startActivityForResult(intent, ADDRESS_REQUEST);
                break;


            case R.id.btn_save:

                String name = tv_name.getText().toString().trim();
                String mobile = tv_phone.getText().toString().trim();
                String address = tv_address.getText().toString().trim();
                // Unlike the add screen, this screen does not check the area, because areaId
                // starts from the existing address.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(getApplicationContext(), "收货人姓名不能为空");
                } else if (StringUtils.isEmpty(mobile)) {
                    ToastUtils.show(getApplicationContext(), "手机号码不能为空");
                } else if (StringUtils.isEmpty(address)) {
                    ToastUtils.show(getApplicationContext(), "详细地址不能为空");
                } else {
                    // Sends the values shown in the rows rather than the original address, so
                    // unchanged fields are sent again as they were.
                    addressBill.updateAddress(this, addressInfoBo.getId(), areaId, address, name, mobile, closeWith("修改成功"));
                }

                break;

            case R.id.tv_right:
                // Deletes at once, with no confirmation step and no progress dialog.
                addressBill.deleteAddress(this, addressInfoBo.getId(), closeWith("已删除"));
                break;
        }
    }

    /**
     * 保存或删除的回调：成功时提示done并返回1002关闭页面，失败时提示服务端的消息
     */
    private ActionCallbackListener<Void> closeWith(final String done) {
        // Returns a new listener on each call, carrying the success text for that operation.
        return new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                ToastUtils.show(getApplicationContext(), done);
                setResult(1002);
                finish();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // On failure the screen stays open and keeps the edited values.
                ToastUtils.show(getApplicationContext(), message);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the extras, not resultCode, so a back press that returns no data leaves the
        // row unchanged.
        if (data != null && data.getExtras() != null) {
            if (requestCode == NAME_REQUEST) {
                tv_name.setText(data.getExtras().getString("name", ""));
            } else if (requestCode == PHONE_REQUEST) {
                tv_phone.setText(data.getExtras().getString("phone", ""));
            } else if (requestCode == ADDRESS_REQUEST) {
                tv_address.setText(data.getExtras().getString("address", ""));
            } else if (requestCode == AREA_REQUEST) {
                // For example, picking an area updates both the id sent on save and the name shown
                // in the row.
                areaId = data.getExtras().getString("areaId", "");
                tv_areaName.setText(data.getExtras().getString("areaName", ""));
            }
        }
    }


}
