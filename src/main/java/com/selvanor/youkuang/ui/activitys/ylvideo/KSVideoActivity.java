/*
 * Page fragment that embeds a Kuaishou content feed and runs a circular progress countdown that
 * reports viewing time to a reward endpoint. buildConvertView wires the close button, the reward
 * image and the progress bar, and adds the content page. Its video listener pauses and resumes
 * objectAnimator as playback changes. buildConvertData creates the animator and sends the first
 * report. Each successful report sets the animator's duration to the returned countdown and starts
 * it. When the animation ends and the page is still open, getVideoClock reports again with the
 * last secret key. The loop stops once nextTag is 0, a request fails, or onDestroy sets isClose.
 */
package com.selvanor.youkuang.ui.activitys.ylvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.NoTipCallBack;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.selvanor.youkuang.model.bo.VideoClockInResVO;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.zskj.sdk.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.osslab.CircleProgressBar;

@Page(anim = CoreAnim.none)
public class KSVideoActivity extends BaseFragment {

    private static final String TAG = KSVideoActivity.class.getSimpleName();

    /**
     * Last clock-in response; its secret key is sent as signKey with the next report, and it is
     * null before the first response, so the first request omits signKey.
     */
    private VideoClockInResVO mVideoClockInResVO;

    private CircleProgressBar circleProgressBar;
    private ImageView imageViewReward;
    /**
     * Set only in onDestroy; it stops onAnimationEnd from starting another report once the page is
     * gone.
     */
    private boolean isClose = false;

    @Override
    protected int loadLayResId() {
        return R.layout.act_ks_video;
    }

    @Override
    protected void buildListeners() {

    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // The close button leaves the page through popToBack.
        findViewById(R.id.iv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        });
        imageViewReward = findViewById(R.id.iv_reward);
        ImageViewUtil.loadImage(getContext(), R.drawable.ic_video_reward_start, imageViewReward);
        circleProgressBar = findViewById(R.id.normal_progress);

        KsScene scene = new KsScene.Builder(6601000002L)
                .build();
        // The feed is loaded for the scene built above, and its fragment is placed into
        // R.id.content at the end of this method.
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        contentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
            @Override
            public void onLoadStart(KsContentPage contentPage, int num) {
            }

            @Override
            public void onLoadFinish(KsContentPage contentPage, int num) {

            }

            @Override
            public void onLoadError(KsContentPage contentPage) {

            }
        });
        // Video events drive the countdown, so reward time advances only while a feed video is
        // actually playing.
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayStart " + contentItem.materialType);
                // The argument is the item position as a string. It is compared against
                // positions already played to completion.
                if (contentItem.materialType == 1) {
                    resumeUnlessWatched(contentItem.position + "");
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayPaused");
                objectAnimator.pause();
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayResume");
                objectAnimator.resume();
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayCompleted");
                // Completing an item of type 2 pauses the countdown. For any other type the
                // position is recorded, e.g. position 3 finishing adds "3", and if position 3
                // starts again, resumeUnlessWatched keeps the countdown paused.
                if (contentItem.materialType == 2) {
                    objectAnimator.pause();
                } else {
                    videoIDList.add(contentItem.position + "");
                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                Log.d(TAG, "onVideoPlayError");
                objectAnimator.pause();
            }
        });
        // commitAllowingStateLoss lets the transaction commit even after the host has saved its
        // state, at the cost of that transaction possibly not being restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content, contentPage.getFragment())//fragment 入参
                .commitAllowingStateLoss();

    }

    @Override
    protected void buildConvertData() {
        // The animator has to exist before the first report because the success handler calls
        // setDuration and start on it.
        startAnimator();
        getVideoClock();//第一次视频上报
    }

    private void getVideoClock() {
        Map<String, Object> params = new HashMap<>();
        // source is always 1; signKey is added only once a previous response exists.
        params.put("source", 1);
        if (mVideoClockInResVO != null) {
            params.put("signKey", mVideoClockInResVO.getSecretKey());
        }
        CustomPostRequest.post("https://video.example:9000/service-reward-task-api//api/video/video_clock_in")
                .params(params)
                .accessToken(true)
                .execute(new NoTipCallBack<VideoClockInResVO>() {
            @Override
            public void onSuccess(VideoClockInResVO response) throws Throwable {
                mVideoClockInResVO = response;
                // A positive nextTag starts a new countdown whose length in milliseconds is the
                // server's countdown, e.g. 30000 gives a 30-second run; 0 means today's reward is
                // done and no further animation starts.
                if (mVideoClockInResVO.getNextTag() > 0) {  //为0说明今天的视频奖励已完成
                    int countdown = response.getCountdown();
                    objectAnimator.setDuration(countdown);
                    objectAnimator.start();
                } else {
                    XToastUtils.error("温馨提醒，今天的视频奖励已完成");
                }
                // The points toast is independent of nextTag, so the final report can still show
                // the points earned.
                if (mVideoClockInResVO.getIncomeIntegral() > 0) XToastUtils.success("恭喜您获得视频奖励" + mVideoClockInResVO.getIncomeIntegral() + "积分");

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                XToastUtils.error(e.getDisplayMessage());
                popToBack();
            }
        });
    }

    ObjectAnimator objectAnimator;

    private void startAnimator() {
        // With a single value, ObjectAnimator reads the start value from the bar's current
        // progress when it starts and animates it up to 100.
        objectAnimator = ObjectAnimator.ofFloat(circleProgressBar, "progress", 100);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isClose) {
                    getVideoClock();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
    }

    /**
     * View type that TextSubAd reports to the content page.
     */
    private static final int TYPE_IMG = 1;
    /**
     * Positions, as strings, of items that played to completion and were not type 2; duplicates
     * may be added, which does not affect the contains check.
     */
    private List<String> videoIDList = new ArrayList<>();

    /**
     * Keeps the countdown paused for an item already watched to the end and resumes it for a new
     * one.
     */
    private void resumeUnlessWatched(String position) {
        if (videoIDList.contains(position)) {
            objectAnimator.pause();
        } else {
            objectAnimator.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isClose is set before cancel, because cancel triggers onAnimationEnd and that callback
        // must not start a new report.
        isClose = true;
        if (circleProgressBar != null) circleProgressBar.clearAnimation();
        // The animator is created only in buildConvertData, so it may still be null here.
        if (objectAnimator != null) objectAnimator.cancel();
    }


    /**
     * Feed sub-item that shows its title as black text on a white view filling its parent; every
     * lifecycle callback only logs, using the hash code to tell instances apart.
     */
    private class TextSubAd extends KsContentPage.SubShowItem {
        private final String mTitle;
        private final Context mContext;
        private TextView mTextView;

        TextSubAd(Context context, String title) {
            mTitle = title;
            mContext = context;
        }

        @Override
        public View instantiateItem() {
            // The TextView is built once and reused on later calls; only its text is set again
            // each time.
            if (mTextView == null) {
                mTextView = new TextView(mContext);
                mTextView.setBackgroundColor(0xFFFFFFFF);
                mTextView.setTextColor(0xFF000000);
                mTextView.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                mTextView.setLayoutParams(params);
            }
            mTextView.setText(mTitle);
            return mTextView;
        }

        @Override
        public void onPageVisibleChange(boolean isVisiable) {
            Log.d(TAG, "onPageVisibleChange isVisiable:" + isVisiable + ", this:" + this.hashCode());
        }

        @Override
        public void onPageCreate() {
            super.onPageCreate();
            Log.d(TAG, "onPageCreate:" + this.hashCode());
        }

        @Override
        public void onPageResume() {
            Log.d(TAG, "onPageResume:" + this.hashCode());
        }

        @Override
        public void onPagePause() {
            Log.d(TAG, "onPagePause:" + this.hashCode());
        }

        @Override
        public void onPageDestroy() {
            Log.d(TAG, "onPageDestroy:" + this.hashCode());
        }

        @Override
        public int getItemViewType() {
            return TYPE_IMG;
        }
    }
}
