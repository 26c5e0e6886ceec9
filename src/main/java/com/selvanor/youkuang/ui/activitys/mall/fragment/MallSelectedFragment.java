/*
 * Paged goods list for one source at a time, built on BaseListFragment's paging. Checking a radio
 * button sets the source, empties the shown list and restarts paging. getListData tags each
 * request with the source it was sent for and drops replies for any other source, or once the
 * fragment is detached. Item clicks use the current source, which matches the shown items because
 * the list is cleared on every switch.
 */
package com.selvanor.youkuang.ui.activitys.mall.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bo.GoodsBean;
import com.selvanor.youkuang.ui.activitys.mall.adapter.MallGoodsAdapter;
import com.selvanor.youkuang.ui.common.BaseListFragment;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.StringUtils;

import java.util.ArrayList;

/**
 * 精选：按来源（京东/淘宝/拼多多）分页展示商城商品，点击打开对应详情
 */
public class MallSelectedFragment extends BaseListFragment {
    private int source = 1;

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_mall_selected;
    }

    @Override
    protected HolderAdapter registerAdapter() {
        return new MallGoodsAdapter(getContext());
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        super.buildConvertView(view, savedInstanceState);
        ((RadioGroup) view.findViewById(R.id.rg_source)).setOnCheckedChangeListener((group, checkedId) -> {
            source = checkedId == R.id.rb_taobao ? 2 : checkedId == R.id.rb_pdd ? 3 : 1;
            // 旧来源的商品不能再点开（会用新来源的详情页打开）
            pagingAdapter.getListData().clear();
            pagingAdapter.notifyDataSetChanged();
            reStartList(true);
        });
    }

    @Override
    protected void getListData() {
        // Captured so the callback can compare it with the source in effect when the reply
        // arrives.
        final int from = source;
        // Page number comes from start and end; for example, start 1 and end 20 give page 1, and
        // start 21 gives page 2.
        MallGoodsAdapter.query(getApplicationContext(), from, "", (start - 1) / end + 1, end, new ActionCallbackListener<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean data) {
                // 切换来源后丢弃旧结果
                if (from == source && isAdded()) {
                    // A null body or list still calls addList with an empty list, and a real list
                    // is copied into a new ArrayList first.
                    addList(data == null || data.getList() == null ? new ArrayList<>() : new ArrayList<>(data.getList()));
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                if (from == source && isAdded()) {
                    failList();
                    StringUtils.toast(getApplicationContext(), message);
                }
            }
        });
    }

    @Override
    protected void getOnItemClickListener(Object item) {
        MallGoodsAdapter.openDetail(getActivity(), (GoodsBean.GoodsInfo) item, source);
    }
}
