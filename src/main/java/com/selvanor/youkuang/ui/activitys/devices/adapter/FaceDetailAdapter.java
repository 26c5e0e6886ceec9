/*
 * Fills item_face_detail rows from Face.FaceBo items, showing the name plus a review-state text
 * and matching left icon chosen by getHeadState. Codes 0, 1 and 2 map to under review, passed and
 * not passed; any other value is shown as under review.
 */
package com.selvanor.youkuang.ui.activitys.devices.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.Face;
import com.zskj.sdk.adapter.HolderAdapter;

public class FaceDetailAdapter extends HolderAdapter {

	public FaceDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_face_detail, parent, false);
	}


	/**
	 * Keeps the two text views found once per inflated row.
	 */
	class ViewHolder {

		TextView tvName;
		TextView tvState;
	}

	@Override
	public Object buildHolder(View convertView, Object data) {
		ViewHolder ho = new ViewHolder();
		ho.tvName=convertView.findViewById(R.id.tvName);
		ho.tvState=convertView.findViewById(R.id.tvState);
		return ho;
	}

	@Override
	public void bindViewData(View convertView, Object holder, Object object, int position) {
		final ViewHolder ho = (ViewHolder) holder;

		final Face.FaceBo bo = (Face.FaceBo) object;
		ho.tvName.setText(bo.getName());
		Drawable drawable;
		// Each branch assigns the drawable, so it is never null at setBounds below; for example a
		// head state of 7 reuses the state 0 text and icon.
		switch (bo.getHeadState()){
			case 0:
				ho.tvState.setText("审核中");
				drawable = context.getResources().getDrawable(R.drawable.img_face_state_0);
				break;
			case 1:
				ho.tvState.setText("已通过");
				drawable = context.getResources().getDrawable(R.drawable.img_face_state_1);
				break;
			case 2:
				ho.tvState.setText("未通过");
				drawable = context.getResources().getDrawable(R.drawable.img_face_state_2);
				break;
			default:
				ho.tvState.setText("审核中");
				drawable = context.getResources().getDrawable(R.drawable.img_face_state_0);
				break;
		}

		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
		// dimensions first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		ho.tvState.setCompoundDrawables(drawable, null, null, null);
	}

}
