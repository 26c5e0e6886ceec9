/*
 * Shows a text screen titled by the "title" extra, with two lines built from the "hardEquiId" and
 * "isOwner" extras.
 */
package com.selvanor.youkuang.ui.activitys.key;

import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;

/**
 * 门锁用户管理：标题为门锁名称（"title"），显示"hardEquiId"和是否为管理员（"isOwner"）
 */
public class LockListActivity extends BaseActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_text;
    }

    @Override
    protected void buildConvertView() {
        setTitle(getIntent().getStringExtra("title"), R.drawable.img_title_back, R.id.tv_title);
    }

    /**
     * A missing isOwner extra defaults to false and shows 普通用户. A missing hardEquiId makes the
     * string concatenation append "null".
     */
    @Override
    protected void buildData() {
        ((TextView) findViewById(R.id.tvContent)).setText("设备编号：" + getIntent().getStringExtra("hardEquiId")
                + "\n我的身份：" + (getIntent().getBooleanExtra("isOwner", false) ? "管理员" : "普通用户"));
    }

    @Override
    protected void buildListeners() {
    }
}
