/*
 * Adapter for a grid of suggestion photos, where each item is a String: either an image source
 * given to ImageViewUtil.loadImage or the marker "-1" for the add-photo cell. Every cell is forced
 * to a square of itemWidth pixels. Tapping a cell's close icon reports that cell's position to the
 * listener, which decides what to remove. HolderAdapter inflates the view with buildConvertView,
 * wraps it with buildHolder, then fills it with bindViewData using the holder as the tag.
 */
package com.selvanor.youkuang.ui.activitys.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.setting.ProblemAct;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.ImageViewUtil;

public class SuggestPhotoGridAdapter extends HolderAdapter {
	/**
	 * Side length in pixels used for both the width and the height of every cell; it stays 0 when
	 * the one-argument constructor is used.
	 */
	int itemWidth;
	ProblemAct.SuggestGridPhotoListener listener;

	public SuggestPhotoGridAdapter(Context context) {
		super(context);
	}

	public SuggestPhotoGridAdapter(Context context, int itemWidth, ProblemAct.SuggestGridPhotoListener listener) {
		super(context);
		this.itemWidth = itemWidth;
		this.listener = listener;
	}

	@Override
	public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_setting_suggest, parent, false);
	}

	@Override
	public Object buildHolder(View view, Object tag) {
		ViewHolder holder = new ViewHolder();
		holder.imgClose = view.findViewById(R.id.imgClose);
		holder.imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
		holder.relayPhoto = view.findViewById(R.id.relayPhoto);
		return holder;
	}

	@Override
	public void bindViewData(View view, Object tag, Object item, final int position) {
		ViewHolder holder = (ViewHolder) tag;
		// The size is rewritten on every bind, so each cell is square at itemWidth; for example,
		// 200 gives a 200 by 200 cell.
		ViewGroup.LayoutParams lp = holder.relayPhoto.getLayoutParams();
		lp.width = itemWidth;
		lp.height = itemWidth;
		holder.relayPhoto.setLayoutParams(lp);

		// Items must be Strings: any other type throws ClassCastException here, and a null item
		// throws at the equals call below.
		String data = (String) item;
		// "-1" marks the "add photo" placeholder cell
		if (data.equals("-1")) {
			ImageViewUtil.loadImage(context, data, R.drawable.img_setting_add_photo, holder.imgPhoto);
			// The placeholder hides the close icon, so it cannot be removed through the listener.
			holder.imgClose.setVisibility(View.GONE);
		} else {
			ImageViewUtil.loadImage(context, data, R.drawable.img_default_head, holder.imgPhoto);
			holder.imgClose.setVisibility(View.VISIBLE);
		}
		// A new click listener is set on every bind so the captured position matches the item this
		// recycled view now shows.
		holder.imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is null when the one-argument constructor was used, and close taps
				// then do nothing.
				if (listener != null) {
					listener.callback(position);
				}
			}
		});
	}

	class ViewHolder {
		ImageView imgClose, imgPhoto;
		RelativeLayout relayPhoto;
	}

}
