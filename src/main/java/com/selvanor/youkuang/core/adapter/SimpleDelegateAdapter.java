/*
 * Base vlayout adapter that keeps items in mData, inflates one layout for every row and hands each
 * row with its item to the subclass's bindData. The LayoutHelper is fixed in the constructor and
 * returned to DelegateAdapter. add and clear change only the list, so callers must notify the
 * adapter themselves, as SimpleAdapter.refresh does.
 */
package com.selvanor.youkuang.core.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 固定布局的列表适配器（vlayout）
 */
public abstract class SimpleDelegateAdapter<T> extends DelegateAdapter.Adapter<RecyclerViewHolder> {
    protected final List<T> mData = new ArrayList<>();
    private final int mLayoutId;
    private final LayoutHelper mLayoutHelper;

    public SimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    /**
     * 绑定数据
     */
    protected abstract void bindData(@NonNull RecyclerViewHolder holder, int position, T item);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout's own layout params and leaves
        // adding the row to the RecyclerView.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(T item) {
        mData.add(item);
    }

    public void add(Collection<T> items) {
        // A null collection is ignored rather than throwing.
        if (items != null) {
            mData.addAll(items);
        }
    }

    public void clear() {
        mData.clear();
    }
}
