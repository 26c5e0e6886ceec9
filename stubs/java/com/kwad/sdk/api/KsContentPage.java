// Stand-in for Kuaishou's KsContentPage: a short-video feed whose fragment is blank; it reports the feed
// loaded with one video item, playing while the fragment is resumed and paused while it is not.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {
    public interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int num);
        void onLoadFinish(KsContentPage page, int num);
        void onLoadError(KsContentPage page);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);
        void onVideoPlayPaused(ContentItem item);
        void onVideoPlayResume(ContentItem item);
        void onVideoPlayCompleted(ContentItem item);
        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public static class ContentItem {
        public int position;
        /** 1 = video. */
        public int materialType = 1;
    }

    /** An extra page the app may insert in the feed. */
    public abstract static class SubShowItem {
        public abstract View instantiateItem();

        public abstract int getItemViewType();

        public void onPageCreate() {
        }

        public void onPageResume() {
        }

        public void onPagePause() {
        }

        public void onPageDestroy() {
        }

        public void onPageVisibleChange(boolean visible) {
        }
    }

    /** The feed's blank fragment. */
    public static class FeedFragment extends Fragment {
        KsContentPage page;
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (page == null) return;
            // Reports one item loaded without fetching; Kuaishou's feed reports its real count or
            // onLoadError.
            for (OnPageLoadListener l : page.loadListeners) l.onLoadStart(page, 0);
            for (OnPageLoadListener l : page.loadListeners) l.onLoadFinish(page, 1);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null || page.videoListener == null) return;
            if (started) {
                page.videoListener.onVideoPlayResume(page.item);
            } else {
                started = true;
                page.videoListener.onVideoPlayStart(page.item);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // onVideoPlayCompleted and onVideoPlayError never fire here; the real feed reports
            // each video's end and failures.
            if (page != null && page.videoListener != null && started) page.videoListener.onVideoPlayPaused(page.item);
        }
    }

    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private final ContentItem item = new ContentItem();
    private VideoListener videoListener;
    private FeedFragment fragment;

    KsContentPage() {
    }

    public void setAddSubEnable(boolean enable) {
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new FeedFragment();
            fragment.page = this;
        }
        return fragment;
    }
}
