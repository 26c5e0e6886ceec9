/*
 * Shows device rows in item_device_choose, picking each row's label from the adapter's mode and
 * the item's type code. buildConvertView inflates a row, buildHolder caches its views, and
 * bindViewData fills them for one HardInfoFamilyQueryVo. The type field, set only through the
 * constructors, decides whether the name or the group name shows and whether the activation state
 * and the sync and update details appear. Every bound row passes the coordinates of a finger press
 * to an optional TouchCallback.
 */
package com.selvanor.youkuang.ui.activitys.devices.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.DateUtils;

public class DeviceChooseAdapter extends HolderAdapter {
    // list mode: 10 and -1 append the activation state to the device label
    int type;

    /**
     * Receives the x and y of a press as given by MotionEvent.getX and getY, so they are relative
     * to the row view, not the screen.
     */
    public interface TouchCallback {
        public void callback(float x, float y);
    }

    /**
     * Stays null when the one- or two-argument constructor is used; bindViewData checks for null
     * before calling it.
     */
    TouchCallback touchCallback;

    /**
     * Leaves type at 0, so types other than 15 and 12 show the group name, and no row ever shows
     * the activation state or the sync panel.
     */
    public DeviceChooseAdapter(Context context) {
        super(context);
    }

    public DeviceChooseAdapter(Context context, TouchCallback callback,int type) {
        super(context);
        this.type=type;
        this.touchCallback=callback;
    }

    public DeviceChooseAdapter(Context context,int type) {
        super(context);
        this.type=type;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_device_choose, parent, false);
    }


    /**
     * Holds the row's views after a single lookup, so binding a recycled row does not call
     * findViewById again.
     */
    class ViewHolder {

        TextView tvDeviceName;
        TextView tvDeviceState;
        TextView tvUpdateTime,tvSyncState;

        /**
         * Holds the sync state and update time; only type 15 items in mode -1 make it visible.
         */
        LinearLayout lin_device_right;
    }

    @Override
    public Object buildHolder(View convertView, Object data) {
        ViewHolder ho = new ViewHolder();
        ho.tvDeviceName=convertView.findViewById(R.id.tvDeviceName);
        ho.tvDeviceState=convertView.findViewById(R.id.tv_dev_state);
        ho.tvUpdateTime=convertView.findViewById(R.id.tvUpdateTime);
        ho.tvSyncState=convertView.findViewById(R.id.tvSyncState);
        ho.lin_device_right=convertView.findViewById(R.id.lin_device_right);
        return ho;
    }

    @Override
    public void bindViewData(View convertView, Object holder, Object object, int position) {
        final ViewHolder ho = (ViewHolder) holder;

        final HardAuthKey.HardInfoFamilyQueryVo bo = (HardAuthKey.HardInfoFamilyQueryVo) object;

        // In mode 10 every row shows getName; in any other mode only types 15 and 12 do, and the
        // rest show getGroupName.
        if(type==10){
            ho.tvDeviceName.setText(bo.getName());
        }else{
            if(bo.getType()==15||bo.getType()==12){
                ho.tvDeviceName.setText(bo.getName());
            }else{
                ho.tvDeviceName.setText(bo.getGroupName());
            }
        }

        // Example: a type 15 item in mode -1 shows the side panel and "家庭锁 - " plus its state
        // name, while the same item in mode 10 hides the panel and shows plain "家庭锁". Code 13 and
        // any unknown type fall into the default branch.
        switch (bo.getType()){
            case 15:
                if(type==-1) {
                    ho.lin_device_right.setVisibility(View.VISIBLE);
                    // A needSync of 0 counts as synced; any other value shows the pending icon and
                    // text.
                    if(bo.getNeedSync()==0){
                        Drawable drawable=context.getResources().getDrawable(R.drawable.img_device_have_sync);
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so it
                        // is sized to its minimum width and height first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ho.tvSyncState.setCompoundDrawables(drawable, null, null, null);
                        ho.tvSyncState.setText("已同步");
                    }else{
                        Drawable drawable=context.getResources().getDrawable(R.drawable.img_device_need_sync);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ho.tvSyncState.setCompoundDrawables(drawable, null, null, null);
                        ho.tvSyncState.setText("待同步");
                    }

                    // A date of zero or below counts as no update yet and shows the placeholder
                    // text in place of a formatted time.
                    if (bo.getLastActiveDate() > 0) {
                        ho.tvUpdateTime.setText("数据更新："+ DateUtils.format(bo.getLastActiveDate(),"yyyy-MM-dd HH:mm"));
                    } else {
                        ho.tvUpdateTime.setText("暂无更新时间");
                    }
                }else{
                    // Hidden explicitly because a recycled row may still be VISIBLE from an
                    // earlier type 15 bind.
                    ho.lin_device_right.setVisibility(View.GONE);
                }
                if(type==-1){
                    ho.tvDeviceState.setText("家庭锁" + " - " + bo.getActivateStateName());
                }else{
                    ho.tvDeviceState.setText("家庭锁");
                }
                break;
            case 12:
                ho.lin_device_right.setVisibility(View.GONE);
                if(type==-1){
                    ho.tvDeviceState.setText("家庭锁" + " - " + bo.getActivateStateName());
                }else{
                    ho.tvDeviceState.setText("家庭锁");
                }
                break;
            case 13:
            default:
                ho.lin_device_right.setVisibility(View.GONE);
                // In this branch mode 10, not -1, is the one that appends the activation state.
                if(type==10){
                    ho.tvDeviceState.setText("门禁" + " - " + bo.getActivateStateName());
                }else{
                    ho.tvDeviceState.setText("门禁");
                }
                break;
        }

        // Set again on every bind so the row uses this adapter's callback; returning false leaves
        // the event unconsumed, so normal click handling still runs.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN&&touchCallback!=null){
                    touchCallback.callback(event.getX(), event.getY());
                }
                return false;
            }
        });
    }
}
