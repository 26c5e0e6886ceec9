/*
 * Builds the rows of the my-devices list, reusing the item_device_choose row layout. Each row
 * shows the device name, its group name in the tvUpdateTime view, and a state line built from the
 * type and the activation state.
 */
package com.selvanor.youkuang.ui.activitys.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.zskj.sdk.adapter.HolderAdapter;

/**
 * 我的设备：设备名、所属小区、类型（12/15 家庭锁，其它门禁）与激活状态
 */
public class DeviceMyAdapter extends HolderAdapter<HardAuthKey.HardInfoFamilyQueryVo> {

    public DeviceMyAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_device_choose, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, HardAuthKey.HardInfoFamilyQueryVo data) {
        ViewHolder holder = new ViewHolder();
        holder.tvDeviceName = convertView.findViewById(R.id.tvDeviceName);
        holder.tvGroupName = convertView.findViewById(R.id.tvUpdateTime);
        holder.tvDeviceState = convertView.findViewById(R.id.tv_dev_state);
        return holder;
    }

    @Override
    public void bindViewData(View convertView, Object holder, HardAuthKey.HardInfoFamilyQueryVo data, int position) {
        ViewHolder ho = (ViewHolder) holder;
        // Types 12 and 15 count as family locks; every other type is shown as 门禁.
        boolean familyLock = data.getType() == 12 || data.getType() == 15;
        ho.tvDeviceName.setText(data.getName());
        ho.tvGroupName.setText(data.getGroupName());
        String state = data.getActivateStateName();
        // Example: type 15 with state name X shows 家庭锁 - X; type 3 with a null or empty state
        // shows only 门禁.
        ho.tvDeviceState.setText((familyLock ? "家庭锁" : "门禁") + (state == null || state.isEmpty() ? "" : " - " + state));
    }

    static class ViewHolder {
        TextView tvDeviceName;
        TextView tvGroupName;
        TextView tvDeviceState;
    }
}
