/*
 * Screen for registering a door lock, either by typing its serial number or by scanning a QR code.
 * Both paths open the inner AddLockDialog, and a scan result pre-fills the serial field. The
 * dialog requires a non-empty serial and name, then sends both through UserBill.addSingleLock. On
 * success the screen switches to a finished state that hides the input and scan buttons and shows
 * btnFinish, which returns ADD_DEVICE_RESULT with isRefresh=true to the caller.
 */
package com.selvanor.youkuang.ui.activitys.key;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bill.UserBill;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.ui.fragment.devices.LockHomeFragment;
import com.xuexiang.xutil.common.ObjectUtils;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

public class AddLockActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBackGround)
    ImageView imgBackGround;
    @BindView(R.id.btnInput)
    Button btnInput;
    @BindView(R.id.btnQrCode)
    Button btnQrCode;
    @BindView(R.id.btnFinish)
    Button btnFinish;

    public final static int SCANNING_REQUEST_CODE = 1;

    private AgentWaitActBills bills;

    @Override
    protected int loadLayResId() {
        return R.layout.add_lock_lay;
    }

    @Override
    protected void buildConvertView() {
        // Fills the @BindView fields, which the dialog's success callback later changes.
        ButterKnife.bind(this);
        setTitle("添加门锁", R.drawable.img_title_back, R.id.tv_title);

    }

    @Override
    protected void buildData() {
        bills = new AgentWaitActBills();
    }

    @Override
    protected void buildListeners() {

    }

    @OnClick({R.id.btnInput, R.id.btnQrCode, R.id.btnFinish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnInput:
                // An empty device code leaves the serial field blank for manual entry.
                new AddLockDialog(this, "").show();
                break;
            case R.id.btnQrCode:
                // Starts a QR-only scan on camera 0 with a beep and a 60000 ms (60 s) timeout. The
                // result comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setBeepEnabled(true);
                integrator.setCameraId(0);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                integrator.setPrompt("请将二维码置于取景框内扫描");
                integrator.setTimeout(60000);
                integrator.initiateScan();
                break;

            case R.id.btnFinish:
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                // ADD_DEVICE_RESULT with isRefresh=true tells the caller a lock may have been
                // added.
                setResult(LockHomeFragment.ADD_DEVICE_RESULT, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole handler sits in a try block, so any exception is printed and the result is
        // ignored. superclass onActivityResult is not called.
        try {
            // 获取解析结果
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // parseActivityResult returns null for results that are not the scanner's, and those
            // are ignored here.
            if (result == null) {
                return;
            }
            String resultStr = result.getContents();
            // An empty result, for example a cancelled scan, is ignored silently.
            if (ObjectUtils.isEmpty(resultStr)) {
                return;
            }
            if (resultStr.indexOf("ZSSW-") == -1) {
                StringUtils.toast(getApplicationContext(), "未检测到设备编码");
                return;
            }
            // Keeps everything from the first "ZSSW-" onward. For example, "lock:ZSSW-123" becomes
            // "ZSSW-123"; content without the marker was rejected just above with a toast.
            resultStr = resultStr.substring(resultStr.indexOf("ZSSW-"), resultStr.length());
            new AddLockDialog(this, resultStr).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's bound buttons and
     * background image.
     */
    class AddLockDialog implements View.OnClickListener {
        Dialog dialog;
        EditText etLockName, etLockNum;
        private UserBill bill = new UserBill();

        public AddLockDialog(Context mContext, String deviceCode) {
            // Outside taps do not close the dialog; dismissal goes through imgDismiss or the
            // success callback.
            dialog = new Dialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
            // 获取Dialog视图
            View contentDialog = LayoutInflater.from(mContext).inflate(R.layout.add_lock_dialog, null);
            dialog.setContentView(contentDialog);
            // 获取自定义Dialog布局中的控件
            Window window = dialog.getWindow();
            if (window != null) {
                // 去掉dialog外层四方形背景
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            ImageView imgDismiss = window.findViewById(R.id.imgDismiss);
            imgDismiss.setOnClickListener(this);
            Button btnSure = window.findViewById(R.id.btnSure);
            btnSure.setOnClickListener(this);
            etLockName = window.findViewById(R.id.etLockName);
            etLockNum = window.findViewById(R.id.etLockNum);
            // Pre-fills only when a code was passed, as on the scan path.
            if (!StringUtils.isEmpty(deviceCode)) {
                etLockNum.setText(deviceCode);
            }
        }

        public void show() {
            // Guards against showing the same dialog twice.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgDismiss:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btnSure:
                    String lockNum = etLockNum.getText().toString();
                    // The serial is checked before the name; on either failure a toast appears and
                    // the dialog stays open.
                    if (StringUtils.isEmpty(lockNum)) {
                        StringUtils.toast(getApplicationContext(), "请输入序列号");
                        return;
                    }
                    String lockName = etLockName.getText().toString();
                    if (StringUtils.isEmpty(lockName)) {
                        StringUtils.toast(getApplicationContext(), "请输入设备名称");
                        return;
                    }
                    bill.addSingleLock(getApplicationContext(), lockNum, lockName, "", new ActionCallbackListener<HardAuthKey.HardInfoFamilyQueryVo>() {
                        @Override
                        public void onSuccess(HardAuthKey.HardInfoFamilyQueryVo data) {
                            // Success dismisses the dialog and moves the screen to its finished
                            // state. Further adds need the screen opened again, because the input
                            // and scan buttons are hidden.
                            dialog.dismiss();
                            btnInput.setVisibility(View.GONE);
                            btnQrCode.setVisibility(View.GONE);
                            btnFinish.setVisibility(View.VISIBLE);
                            imgBackGround.setImageResource(R.drawable.img_add_lock_bg2);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // On failure the server message is shown and the dialog stays open for
                            // a retry.
                            StringUtils.toast(getApplicationContext(), message);
                        }
                    });
                    break;
            }
        }
    }
}
