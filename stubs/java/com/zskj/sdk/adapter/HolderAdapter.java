// Stand-in for the zskj SDK's HolderAdapter: a list BaseAdapter whose rows are built by
// buildConvertView/buildHolder once and filled by bindViewData on every bind.
package com.zskj.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HolderAdapter<T> extends BaseAdapter {
    protected Context context;
    private final List<T> listData = new ArrayList<>();

    public HolderAdapter(Context context) {
        this.context = context;
    }

    public abstract View buildConvertView(LayoutInflater inflater, ViewGroup parent);

    public abstract Object buildHolder(View convertView, T data);

    public abstract void bindViewData(View convertView, Object holder, T data, int position);

    /** Replaces the rows with a copy of list (null means none). */
    public void setListData(List<T> list) {
        if (list == listData) return;
        listData.clear();
        if (list != null) listData.addAll(list);
    }

    /** The adapter's own row list; changes show after notifyDataSetChanged(). */
    public List<T> getListData() {
        return listData;
    }

    public List<T> getRoot() {
        return listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        Object holder;
        if (convertView == null) {
            convertView = buildConvertView(LayoutInflater.from(context), parent);
            holder = buildHolder(convertView, item);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        bindViewData(convertView, holder, item, position);
        return convertView;
    }
}
