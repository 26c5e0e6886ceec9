/*
 * Adds a new delivery address, or edits or deletes an existing one, depending on whether the
 * launching intent carries extras. buildConvertView binds the views with ButterKnife; in edit mode
 * it then copies the passed AddressInfoBo into the fields and shows the delete action. The area is
 * chosen in SelectAreaActivity, and its id comes back through onActivityResult. Save checks the
 * fields in order and then calls AddressBill to add or update, while delete asks for confirmation
 * first. Each successful call sets result code 1002 and closes, and a failure keeps the screen
 * open and shows the server message.
 */
package com.selvanor.youkuang.ui.activitys.address;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AddressBill;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.selvanor.youkuang.ui.common.dialog.CustomAlertDialog;
import com.zskj.sdk.dialog.ProgressDialog;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

public class MyAddressAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only results from the area picker started on this screen are matched against this code.
     */
    private static final int AREA_REQUEST = 10004;

    /**
     * The bound fields stay package-private because the generated MyAddressAddActivity_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.linCity)
    LinearLayout linCity;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.tv_right)
    TextView tv_right;
    /**
     * Id of the selected area, set from the edited address or from SelectAreaActivity; save
     * refuses to continue while it is empty.
     */
    private String areaId;
    private AddressBill addressBill;
    /**
     * Set only in edit mode and null when adding; the update and delete branches that read it are
     * reached only in edit mode.
     */
    AddressInfo.AddressInfoBo addressInfoBo;
    boolean isEdit = false;
    /**
     * Holds the most recently created dialog so that stopProgressDialog can dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Empty because ButterKnife wires the clicks to onViewClicked.
     */
    @Override
    protected void buildListeners() {

    }

    @Override
    protected void buildConvertView() {
        // Must come first, because the view fields stay null until the binding assigns them and
        // the edit branch below writes into them.
        ButterKnife.bind(this);
        // Any extras at all select edit mode, and the cast below then expects a "data" entry
        // holding an AddressInfoBo.
        if (getIntent().getExtras() != null) {
            setTitle("修改收货地址", R.drawable.img_title_back, R.id.tv_title);
            addressInfoBo = (AddressInfo.AddressInfoBo) getIntent().getExtras().get("data");
            etName.setText(addressInfoBo.getName());
            etPhone.setText(addressInfoBo.getMobile());
            etAddress.setText(addressInfoBo.getAddress());
            tvCity.setText(addressInfoBo.getAllName());
            // Keeps the existing area, so an edit saved without reopening the area picker still
            // passes the area check.
            areaId = addressInfoBo.getSysAreaId();
            tv_right.setText("删除地址");
            tv_right.setVisibility(View.VISIBLE);
            isEdit = true;
        } else {
            setTitle("添加收货地址", R.drawable.img_title_back, R.id.tv_title);
            tv_right.setVisibility(View.GONE);
        }


    }

    @Override
    protected int loadLayResId() {
        return R.layout.my_address_details_lay;
    }

    @Override
    protected void buildData() {

        addressBill = new AddressBill();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or unrelated results are ignored, and the previously chosen area stays in
        // place.
        if (requestCode == AREA_REQUEST && resultCode == RESULT_OK) {
            // Falls back to an empty id when the extra is missing, and the save check then rejects
            // that empty id.
            areaId = data.getExtras().getString("areaId", "");
            tvCity.setText(data.getExtras().getString("areaName", ""));
        }

    }

    /**
     * No view is wired to this method; clicks arrive through onViewClicked.
     */
    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.linCity, R.id.btnSave, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linCity:
                Intent intent = new Intent();
                intent.setClass(this, SelectAreaActivity.class);
                startActivityForResult(intent, AREA_REQUEST);
                break;
            case R.id.btnSave:
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                String address = etAddress.getText().toString();
                // The checks run in this order and stop at the first empty value, so one tap shows
                // only one prompt; for example, with both name and phone empty, only the name
                // prompt appears.
                if (StringUtils.isEmpty(name)) {
                    StringUtils.toast(this.getApplicationContext(), "请填写收货人姓名");
                } else if (StringUtils.isEmpty(phone)) {
                    StringUtils.toast(this.getApplicationContext(), "请填写手机号码");
                } else if (StringUtils.isEmpty(address)) {
                    StringUtils.toast(this.getApplicationContext(), "请填写详细地址");
                } else if (StringUtils.isEmpty(areaId)) {
                    StringUtils.toast(this.getApplicationContext(), "请选择所在地区");
                } else {
                    // In edit mode the record is updated by its id; otherwise a new record is
                    // created from the same four values.
                    if (isEdit) {
                        startProgressDialog("正在修改");
                        addressBill.updateAddress(getApplicationContext(), addressInfoBo.getId(), areaId,
                                address, name, phone, new ActionCallbackListener<Void>() {
                                    @Override
                                    public void onSuccess(Void data) {
                                        stopProgressDialog();
                                        ToastUtils.show(getApplicationContext(), "修改成功");
                                        // The same code 1002 is returned after add, update and
                                        // delete alike.
                                        setResult(1002);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int errorEvent, String message) {
                                        // On failure the screen stays open with the entered
                                        // values, so save can be tapped again.
                                        stopProgressDialog();
                                        ToastUtils.show(getApplicationContext(), message);
                                    }
                                });
                    } else {
                        startProgressDialog("正在保存");
                        addressBill.addAddress(getApplicationContext(), areaId,
                                address, name, phone, new ActionCallbackListener<Void>() {
                                    @Override
                                    public void onSuccess(Void data) {
                                        stopProgressDialog();
                                        ToastUtils.show(getApplicationContext(), "保存成功");
                                        setResult(1002);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int errorEvent, String message) {
                                        stopProgressDialog();
                                        ToastUtils.show(getApplicationContext(), message);
                                    }
                                });
                    }


                }

                break;
            case R.id.tv_right:
                // The local dialog is captured by both button listeners, and each listener closes
                // it itself.
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setMessage("删除收货地址");
                dialog.setNegativeButton(R.id.cancel_butt, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, 0);
                // This second button starts the delete, so the request is sent only after the
                // confirming tap.
                dialog.setNegativeButton(R.id.submit_butt,
                        "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startProgressDialog("正在删除");
                                // Reads addressInfoBo, which is set only in edit mode, the only
                                // mode in which this action is visible.
                                addressBill.deleteAddress(getApplicationContext(), addressInfoBo.getId(), new ActionCallbackListener<Void>() {
                                    @Override
                                    public void onSuccess(Void data) {
                                        stopProgressDialog();
                                        ToastUtils.show(getApplicationContext(), "删除成功");
                                        setResult(1002);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int errorEvent, String message) {
                                        stopProgressDialog();
                                        ToastUtils.show(getApplicationContext(), message);
                                    }
                                });
                            }
                        }, 0);
                break;
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field, so only the latest one can be
     * dismissed later.
     */
    private void startProgressDialog(String tip) {
        progressDialog = new ProgressDialog(this, tip);
    }

    /**
     * Does nothing when no dialog exists or it is no longer showing, so calling it twice has no
     * further effect.
     */
    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
