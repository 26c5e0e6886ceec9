/*
 * Adapts the image selector's ImageLoader to Glide, which loads whatever path the selector passes
 * straight into the given view.
 */
package com.selvanor.youkuang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zskj.sdk.widget.imageselector.ImageLoader;

/**
 * 图片选择器用 Glide 显示图片
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
