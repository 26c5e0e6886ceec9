// Stand-in for Yilan's YLLittleVideoFragment: a blank androidx Fragment in place of the short-video feed.
package com.yilan.sdk.ui.little;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YLLittleVideoFragment extends Fragment {
    /** Nothing to preload without the video service. */
    public static void preloadVideo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
