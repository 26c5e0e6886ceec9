// Stand-in for the zskj SDK's ImageSelector: opens ImageSelectorActivity for a result; the
// picked files come back as ArrayList<String> under "select_result".
package com.zskj.sdk.widget.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(intent(activity, config), config.getRequestCode());
    }

    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(intent(fragment.requireContext(), config), config.getRequestCode());
    }

    private static Intent intent(Context context, ImageConfig config) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        config.putExtras(intent);
        return intent;
    }
}
