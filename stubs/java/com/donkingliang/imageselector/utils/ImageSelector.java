// Stand-in for donkingliang's ImageSelector: the builder starts the system image picker for a result.
// The picker answers with the picked image's Uri in getData() (several in getClipData()); a result that
// carries local paths puts them under SELECT_RESULT (ArrayList<String>).
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    private ImageSelector() {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean single;
        private boolean crop;
        private float cropRatio = 1f;

        /** The system picker offers the camera itself where it can. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** The system picker has its own preview. */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        /** Width : height of the crop, single selection only. */
        public ImageSelectorBuilder setCropRatio(float ratio) {
            this.cropRatio = ratio;
            return this;
        }

        public ImageSelectorBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(intent(), requestCode);
        }

        private Intent intent() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
            // The crop is left to the picker, which may ignore these extras, while ImageSelector
            // crops in its own screen; a ratio of 1.5 asks for 150:100.
            if (single && crop && cropRatio > 0) {
                // the crop request pickers of the gallery kind understand
                i.putExtra("crop", "true");
                i.putExtra("aspectX", Math.round(cropRatio * 100));
                i.putExtra("aspectY", 100);
            }
            return i;
        }
    }
}
