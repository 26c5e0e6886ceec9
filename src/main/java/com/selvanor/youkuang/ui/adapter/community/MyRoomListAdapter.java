/*
 * Multi-choice list of the user's houses: each row is the platform's checkable list item, shows
 * the house's position name and is ticked when isStatus is true.
 */
package com.selvanor.youkuang.ui.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.selvanor.youkuang.model.bo.RoomBean;
import com.zskj.sdk.adapter.HolderAdapter;

/**
 * 我的房屋多选列表：房屋位置，isStatus 为勾选
 */
public class MyRoomListAdapter extends HolderAdapter<RoomBean.CommunityHouseQueryVO> {

    public MyRoomListAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, RoomBean.CommunityHouseQueryVO data) {
        // In simple_list_item_multiple_choice the text1 view is a CheckedTextView, which is why
        // bindViewData can cast the holder to it.
        return convertView.findViewById(android.R.id.text1);
    }

    @Override
    public void bindViewData(View convertView, Object holder, RoomBean.CommunityHouseQueryVO data, int position) {
        CheckedTextView text = (CheckedTextView) holder;
        text.setText(data.getPositionName());
        // The check is set from the data on every bind, so a reused row never shows the previous
        // item's state.
        text.setChecked(data.isStatus());
    }
}
