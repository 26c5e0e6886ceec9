// Stand-in for the zskj SDK's ImageViewUtil: Glide loads (plain or circle-cropped) with a
// placeholder that also shows when the load fails.
package com.zskj.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageViewUtil {

    public static void loadImage(Context context, String url, ImageView view) {
        loadImage(context, url, 0, view, null);
    }

    public static void loadImage(Context context, int resId, ImageView view) {
        Glide.with(context.getApplicationContext()).load(resId).into(view);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        loadImage(context, url, placeholder, view, null);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view,
                                 RequestListener<Drawable> listener) {
        load(context, url, new RequestOptions().placeholder(placeholder).error(placeholder))
                .listener(listener).into(view);
    }

    public static void loadCircleImage(Context context, String url, int placeholder, ImageView view) {
        load(context, url, RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    private static RequestBuilder<Drawable> load(Context context, String url, RequestOptions options) {
        return Glide.with(context.getApplicationContext()).load(url).apply(options);
    }
}
