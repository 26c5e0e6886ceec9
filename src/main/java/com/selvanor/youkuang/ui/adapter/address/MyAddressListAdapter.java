/*
 * List adapter for delivery addresses. Each row is inflated from item_my_address, and its three
 * TextViews are looked up once into a ViewHolder. Each bind then fills the receiver name, phone
 * and full address from one AddressInfoBo.
 */
package com.selvanor.youkuang.ui.adapter.address;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.zskj.sdk.adapter.HolderAdapter;

/**
 * 收货地址列表：收货人、手机、地区加详细地址
 */
public class MyAddressListAdapter extends HolderAdapter<AddressInfo.AddressInfoBo> {

    public MyAddressListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_my_address, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, AddressInfo.AddressInfoBo data) {
        // bindViewData casts its holder back to ViewHolder, so the object built here and that cast
        // must use the same type.
        ViewHolder holder = new ViewHolder();
        holder.tvName = convertView.findViewById(R.id.tv_name);
        holder.tvMobile = convertView.findViewById(R.id.tv_mobile);
        holder.tvAddress = convertView.findViewById(R.id.tv_address);
        return holder;
    }

    @Override
    public void bindViewData(View convertView, Object holder, AddressInfo.AddressInfoBo data, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(data.getName());
        viewHolder.tvMobile.setText(data.getMobile());
        viewHolder.tvAddress.setText(data.getFullAddress());
    }

    /**
     * Caches the row's three views so that binding does not repeat findViewById lookups.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvAddress;
    }
}
