// Stand-in for the zskj SDK image selector's ImageConfig and its Builder: single or multiple
// pick, optional camera, optional crop, the folder for the result files and the request code.
package com.zskj.sdk.widget.imageselector;

import android.content.Intent;

public class ImageConfig {
    private final Builder builder;

    private ImageConfig(Builder builder) {
        this.builder = builder;
    }

    int getRequestCode() {
        return builder.requestCode;
    }

    void putExtras(Intent intent) {
        intent.putExtra(ImageSelectorActivity.EXTRA_MULTI, builder.multi)
                .putExtra(ImageSelectorActivity.EXTRA_MAX, builder.maxSize)
                .putExtra(ImageSelectorActivity.EXTRA_CAMERA, builder.camera)
                .putExtra(ImageSelectorActivity.EXTRA_PATH, builder.filePath)
                .putExtra(ImageSelectorActivity.EXTRA_CROP, builder.crop);
    }

    public static class Builder {
        private boolean multi = true;
        private int maxSize = 9;
        private boolean camera;
        private String filePath = "/imageselector/pictures";
        private int[] crop;
        private int requestCode = 1002;

        /** The loader is how the app draws thumbnails; the platform picker draws its own. */
        public Builder(ImageLoader loader) {
        }

        // The platform picker has no title bar of ours to colour: the colour settings are taken and kept out.
        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder singleSelect() {
            multi = false;
            return this;
        }

        public Builder mutiSelectMaxSize(int max) {
            multi = true;
            maxSize = max;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            crop = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        public Builder showCamera() {
            camera = true;
            return this;
        }

        public Builder filePath(String path) {
            filePath = path;
            return this;
        }

        public Builder requestCode(int code) {
            requestCode = code;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
