/*
 * Adapts membership card items to grid cells through HolderAdapter. buildConvertView inflates the
 * cell and buildHolder caches its two text views. bindViewData fills the name and price, and
 * styles the cell as selected when type is 1.
 */
package com.selvanor.youkuang.ui.activitys.activation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.zskj.sdk.adapter.HolderAdapter;

/**
 * 会员卡商品格子：名称、售价，type 为 1 的是选中项
 */
public class ActivationCodeListAdapter extends HolderAdapter<ActivationCodeInfo.ActivationCodeBo> {

    public ActivationCodeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_activation_code, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, ActivationCodeInfo.ActivationCodeBo data) {
        ViewHolder holder = new ViewHolder();
        holder.tvName = convertView.findViewById(R.id.tv_name);
        holder.tvPrice = convertView.findViewById(R.id.tv_price);
        return holder;
    }

    @Override
    public void bindViewData(View convertView, Object holder, ActivationCodeInfo.ActivationCodeBo data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(data.getName());
        // The price follows a yen sign, e.g. a sale price of 99 shows as ¥99.
        viewHolder.tvPrice.setText("¥" + data.getSalePrice());
        // Any type other than 1 is drawn unselected.
        boolean selected = data.getType() == 1;
        convertView.setSelected(selected);
        // Both branches set every color, so a recycled cell never keeps the look of the item shown
        // in it before.
        convertView.setBackgroundResource(selected ? R.color.app_main_style : R.color.white);
        viewHolder.tvName.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.black));
        viewHolder.tvPrice.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.app_main_style));
    }

    /**
     * Holds the two text views looked up once per cell.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvPrice;
    }
}
