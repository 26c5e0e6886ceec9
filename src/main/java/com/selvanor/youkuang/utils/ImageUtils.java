/*
 * Picks the first entry from a comma-separated image field and appends resize query parameters to
 * it.
 */
package com.selvanor.youkuang.utils;

/**
 * 图片地址
 */
public class ImageUtils {
    /**
     * 多图字段（逗号分隔）中的第一张图片
     */
    public static String getImageUrl(String images) {
        return images == null ? null : images.split(",")[0].trim();
    }

    /**
     * 第一张图片的300x300缩略图地址
     */
    public static String getWaImageUrl(String images) {
        return resize(getImageUrl(images), 300, 300);
    }

    /**
     * 图片地址加缩放参数，空地址原样返回
     */
    public static String resize(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        // Chooses "&" when a query already exists; e.g. "a.jpg" at 300x300 becomes
        // "a.jpg?process=image/resize,width_300,height_300".
        return url + (url.contains("?") ? "&" : "?") + "process=image/resize,width_" + width + ",height_" + height;
    }
}
