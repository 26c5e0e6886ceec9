/*
 * List adapter with a fixed item layout in vlayout's LinearLayoutHelper. It adds an optional item
 * click listener, plus whole-list refresh and clear helpers, on top of SimpleDelegateAdapter's
 * data list.
 */
package com.selvanor.youkuang.core.adapter;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;

/**
 * 固定布局的RecyclerView适配器，支持条目点击
 */
public abstract class SimpleAdapter<T> extends SimpleDelegateAdapter<T> {
    private RecyclerViewHolder.OnItemClickListener<T> mClickListener;

    public SimpleAdapter(int layoutId) {
        super(layoutId, new LinearLayoutHelper());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        T item = mData.get(position);
        // The listener is reattached on every bind, so a recycled view never keeps a stale item,
        // and with no listener the click handler is cleared. The item is the one bound here, while
        // the position is read when the click happens.
        holder.itemView.setOnClickListener(mClickListener == null ? null
                : v -> mClickListener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    public SimpleAdapter<T> setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<T> listener) {
        mClickListener = listener;
        return this;
    }

    /**
     * 替换全部数据并刷新
     */
    public void refresh(Collection<T> items) {
        clear();
        add(items);
        notifyDataSetChanged();
    }

    /**
     * 无数据：清空并刷新
     */
    public void showEmpty() {
        clear();
        notifyDataSetChanged();
    }
}
