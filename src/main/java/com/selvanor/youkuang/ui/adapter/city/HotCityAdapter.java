/*
 * Grid adapter for recent or hot cities: each cell is inflated from item_hot_city and shows the
 * name of one CityInfoBo from the list passed to the constructor.
 */
package com.selvanor.youkuang.ui.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.CityInfo;
import com.zskj.sdk.adapter.HolderAdapter;

import java.util.List;

/**
 * 最近/热门城市格子
 */
public class HotCityAdapter extends HolderAdapter<CityInfo.CityInfoBo> {

    public HotCityAdapter(Context context, List<CityInfo.CityInfoBo> list) {
        super(context);
        setListData(list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_hot_city, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, CityInfo.CityInfoBo data) {
        // The cell's tv_city TextView is returned as the holder, so no holder class is needed.
        // bindViewData casts it back to TextView to set the name.
        return convertView.findViewById(R.id.tv_city);
    }

    @Override
    public void bindViewData(View convertView, Object holder, CityInfo.CityInfoBo data, int position) {
        ((TextView) holder).setText(data.getName());
    }
}
