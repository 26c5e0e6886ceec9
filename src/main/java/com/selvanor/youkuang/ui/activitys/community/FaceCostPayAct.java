/*
 * Collects a wallet payment password and pays for the members passed in the intent. Clicking the
 * button checks the password and calls pay. pay first creates the order from memberIds, stores it,
 * then calls itself again to pay that order from the wallet. On success the activity returns
 * RESULT_OK and closes.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.FaceCostInfo;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 人脸缴费支付：为"memberIds"创建订单后用钱包支付，金额显示"price"；成功返回RESULT_OK
 */
public class FaceCostPayAct extends BaseActivity {
    private final CommunityBill bill = new CommunityBill();
    /**
     * Null until the first order creation succeeds; kept so that a retry pays the same order.
     */
    private FaceCostInfo order;
    private EditText etPayPwd;
    private Button btnOk;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_form;
    }

    @Override
    protected void buildConvertView() {
        setTitle("人脸缴费", R.drawable.img_title_back, R.id.tv_title);
        etPayPwd = findViewById(R.id.etFirst);
        // Numeric keyboard with the input hidden as a password.
        etPayPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        etPayPwd.setHint("请输入支付密码");
        // The shared form layout's second field is not needed here.
        findViewById(R.id.etSecond).setVisibility(View.GONE);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setText("钱包支付");
    }

    @Override
    protected void buildData() {
        ((TextView) findViewById(R.id.tvContent)).setText("支付金额：¥" + getIntent().getStringExtra("price"));
    }

    @Override
    protected void buildListeners() {
        btnOk.setOnClickListener(v -> {
            // Trimmed, so a password of only spaces counts as empty.
            String pwd = etPayPwd.getText().toString().trim();
            if (StringUtils.isEmpty(pwd)) {
                StringUtils.toast(this, "请输入支付密码");
                return;
            }
            pay(pwd);
        });
    }

    /** 订单只创建一次，支付失败后可重试 */
    private void pay(String pwd) {
        if (order == null) {
            bill.createFaceCostOrder(this, getIntent().getStringExtra("memberIds"), new ActionCallbackListener<FaceCostInfo>() {
                @Override
                public void onSuccess(FaceCostInfo data) {
                    order = data;
                    // Recurses only once: order is now set, so the second call goes straight to
                    // payment with the same password.
                    pay(pwd);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    StringUtils.toast(FaceCostPayAct.this, message);
                }
            });
            // Returns so that payment waits for the order callback.
            return;
        }
        bill.faceCostPayByWallet(this, order.getId(), pwd, new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                StringUtils.toast(FaceCostPayAct.this, "支付成功");
                // RESULT_OK tells the caller the payment went through before finish closes the
                // screen.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                StringUtils.toast(FaceCostPayAct.this, message);
            }
        });
    }
}
