/*
 * Shows search results for one goods source. buildData reads the source code and keyword from the
 * intent, fills the search box and runs a first query. The search button re-runs the query with
 * whatever the box holds at that moment. Results always come from page 1 with 20 items and replace
 * the adapter's list wholesale. A tapped row opens the detail screen chosen by the same source, so
 * source must be set before any click can happen.
 */
package com.selvanor.youkuang.ui.activitys.mall;

import android.widget.EditText;
import android.widget.ListView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.ui.activitys.mall.adapter.MallGoodsAdapter;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 商品搜索：按来源（extra source：1京东 2淘宝 3拼多多）搜索关键词（extra name）
 */
public class MallSearchAct extends BaseActivity {
    private EditText etSearch;
    private MallGoodsAdapter adapter;
    /**
     * Source code from the intent, defaulting to 1; used both for querying and for choosing the
     * detail screen.
     */
    private int source;

    @Override
    protected int loadLayResId() {
        return R.layout.act_mall_search;
    }

    @Override
    protected void buildConvertView() {
        setTitle("商品搜索", R.drawable.img_title_back, R.id.tv_title);
        etSearch = findViewById(R.id.et_search);
        ListView listView = findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new MallGoodsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> MallGoodsAdapter.openDetail(this, adapter.getItem(position), source));
    }

    @Override
    protected void buildListeners() {
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
    }

    @Override
    protected void buildData() {
        // Must run before search(), which passes source to the query.
        source = getIntent().getIntExtra("source", 1);
        etSearch.setText(getIntent().getStringExtra("name"));
        search();
    }

    private void search() {
        // An empty trimmed keyword is still sent here; unlike the history screen, no check is
        // made.
        MallGoodsAdapter.query(getApplicationContext(), source, etSearch.getText().toString().trim(), 1, 20, new ActionCallbackListener<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean data) {
                // A null response clears the list by passing null, rather than keeping the old
                // rows.
                adapter.setListData(data == null ? null : data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }
}
