/*
 * Shows the relationship_text strings as a plain list. On a tap it returns the tapped name and the
 * int at the same index of relationship_value to the caller with RESULT_OK, then closes.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;

/**
 * 选择关系：返回"headTypeName"（名称）和"headType"（relationship_value中的类型）
 */
public class HeadTypeChooseActivity extends BaseActivity {
    private ListView listView;

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_list;
    }

    @Override
    protected void buildConvertView() {
        setTitle("选择关系", R.drawable.img_title_back, R.id.tv_title);
        listView = findViewById(R.id.listView);
    }

    @Override
    protected void buildData() {
        // The list is built straight from the string array, so a list position equals an array
        // index.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.relationship_text)));
    }

    @Override
    protected void buildListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("headTypeName", getResources().getStringArray(R.array.relationship_text)[position]);
            // relationship_value must be at least as long as relationship_text, because the same
            // position indexes both arrays.
            intent.putExtra("headType", getResources().getIntArray(R.array.relationship_value)[position]);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
