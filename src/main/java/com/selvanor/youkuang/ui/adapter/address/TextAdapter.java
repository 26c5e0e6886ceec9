/*
 * Adapter for picking a region: rows use the platform one-line list layout, the list given to the
 * constructor becomes the data, and each row shows one CityInfo's city name.
 */
package com.selvanor.youkuang.ui.adapter.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.model.bo.CityInfo;
import com.zskj.sdk.adapter.HolderAdapter;

import java.util.List;

/**
 * 地区选择：每行一个地区名
 */
public class TextAdapter extends HolderAdapter<CityInfo> {

    public TextAdapter(Context context, List<CityInfo> list) {
        super(context);
        setListData(list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, CityInfo data) {
        // The text1 TextView serves as the holder itself, which is why bindViewData casts the
        // holder straight to TextView.
        return convertView.findViewById(android.R.id.text1);
    }

    @Override
    public void bindViewData(View convertView, Object holder, CityInfo data, int position) {
        ((TextView) holder).setText(data.getCityName());
    }
}
