/*
 * Keeps a most-recent-first keyword history of at most 10 entries in private shared preferences,
 * stored as one string joined by newlines, and shows it in a simple list. Typing a keyword or
 * tapping a history row goes through search(). search() reorders and trims the list, saves it, and
 * opens MallSearchAct with the keyword and a source code taken from the checked radio button.
 * save() both writes preferences and refreshes the list, so every change to history should go
 * through it.
 */
package com.selvanor.youkuang.ui.activitys.mall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史：输入或点选历史关键词，按所选来源打开搜索结果
 */
public class MallSearchHisAct extends BaseActivity {
    /**
     * Backing list shared with the ArrayAdapter; edits here appear only after
     * notifyDataSetChanged.
     */
    private final List<String> history = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SharedPreferences sp;
    private EditText etSearch;
    private RadioGroup rgSource;

    @Override
    protected int loadLayResId() {
        return R.layout.act_mall_search_his;
    }

    @Override
    protected void buildConvertView() {
        setTitle("搜索", R.drawable.img_title_back, R.id.tv_title);
        etSearch = findViewById(R.id.et_search);
        rgSource = findViewById(R.id.rg_source);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history);
        ((ListView) findViewById(R.id.lv_history)).setAdapter(adapter);
    }

    @Override
    protected void buildListeners() {
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        ((ListView) findViewById(R.id.lv_history)).setOnItemClickListener((parent, view, position, id) -> search(history.get(position)));
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            history.clear();
            save();
        });
    }

    @Override
    protected void buildData() {
        sp = getSharedPreferences("youKuang.mallSearch", MODE_PRIVATE);
        String saved = sp.getString("history", "");
        // An empty stored string means no history; splitting it would add one blank entry, since
        // "".split("\n") yields one empty element.
        if (!saved.isEmpty()) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        adapter.notifyDataSetChanged();
    }

    private void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            StringUtils.toast(this, "请输入搜索内容");
            return;
        }
        // 最近的在前，最多保留10条
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        save();
        int id = rgSource.getCheckedRadioButtonId();
        Intent intent = new Intent();
        intent.putExtra("name", keyword);
        // When no button is checked, or the checked one is neither of these two, the source falls
        // back to 1.
        intent.putExtra("source", id == R.id.rb_taobao ? 2 : id == R.id.rb_pdd ? 3 : 1);
        startActivity(MallSearchAct.class, intent);
    }

    private void save() {
        sp.edit().putString("history", TextUtils.join("\n", history)).apply();
        adapter.notifyDataSetChanged();
    }
}
