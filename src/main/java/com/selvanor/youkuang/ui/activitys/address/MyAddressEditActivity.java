/*
 * Edits one text value of an address, and the "type" extra chooses which one: 0 for the name, 1
 * for the phone, 2 for the detail address. The screen opens with "defaultContent" in the field.
 * Confirming with non-empty trimmed text returns that text under a key matching the type and
 * closes the screen.
 */
package com.selvanor.youkuang.ui.activitys.address;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

public class MyAddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays 0, which is the name mode, when the intent has no extras.
     */
    private int type = 0;
    private String defaultContent;
    private EditText edit;
    private Button btn_sure;
    /**
     * Hides the inherited Activity constant, so the results set below carry code 0 rather than the
     * platform's RESULT_OK. MyAddressModifyActivity reads them by request code and extras only.
     */
    private static final int RESULT_OK = 0;

    @Override
    protected void buildListeners() {
        btn_sure.setOnClickListener(this);
    }

    @Override
    protected void buildConvertView() {
        edit = findViewById(R.id.edit);
        btn_sure = findViewById(R.id.btn_sure);
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            defaultContent = getIntent().getExtras().getString("defaultContent", "");
        }
        edit.setText(defaultContent);
        switch (type) {
            case 0:
                setTitle("收货人姓名", R.drawable.img_title_back, R.id.tv_title);
                break;
            case 1:
                setTitle("手机号码",R.drawable.img_title_back, R.id.tv_title);
                // Limits the keyboard to digits for the phone value only.
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                setTitle("详细地址",R.drawable.img_title_back, R.id.tv_title);
                break;
            default:
                // An unknown type gets an empty title; on confirm it returns nothing and the
                // screen stays open.
                setTitle("",R.drawable.img_title_back, R.id.tv_title);
                break;
        }
    }

    @Override
    protected int loadLayResId() {
        return R.layout.address_edit_lay;
    }

    @Override
    protected void buildData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                Intent intent = new Intent();
                // Trimmed before the check, so input of only spaces counts as empty, and the
                // trimmed text is what gets returned.
                String str = edit.getText().toString().trim();
                if (StringUtils.isEmpty(str)) {
                    ToastUtils.show(getApplicationContext(), "所填内容不能为空");
                } else {
                    // For types 0 to 2 exactly one branch matches, and each finishes with its own
                    // extra key.
                    if (type == 0) {
                        intent.putExtra("name", str);
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }
                    if (type == 1) {
                        intent.putExtra("phone", str);
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }

                    if (type == 2) {
                        intent.putExtra("address", str);
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }
}
