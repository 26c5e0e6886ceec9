/*
 * Row adapter for goods detail images. Each row inflates one image layout, its holder is the
 * ImageView itself, and binding loads the row's url string into it with the default goods picture
 * as placeholder.
 */
package com.selvanor.youkuang.ui.activitys.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvanor.youkuang.R;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.ImageViewUtil;

/**
 * 商品详情图：每行一张整宽图片
 */
public class MallDetailImageAdapter extends HolderAdapter<String> {

    public MallDetailImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_mall_detal_image, parent, false);
    }

    @Override
    public Object buildHolder(View convertView, String data) {
        // The ImageView is returned as the holder, so bindViewData casts it back without another
        // view lookup.
        return convertView.findViewById(R.id.img);
    }

    @Override
    public void bindViewData(View convertView, Object holder, String url, int position) {
        ImageViewUtil.loadImage(context, url, R.drawable.img_goods_default, (ImageView) holder);
    }
}
