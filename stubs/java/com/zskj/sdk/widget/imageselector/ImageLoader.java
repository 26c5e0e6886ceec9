// Stand-in for the zskj SDK image selector's ImageLoader: how an app shows a picked image.
package com.zskj.sdk.widget.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
