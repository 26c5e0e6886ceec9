/*
 * Exercises each of the app's ad wrappers: reward, sign-in reward, interstitial, express and
 * banner. They run on a web page, a sign-in page or a bare host page. A call repeated three times
 * reaches each of the three sources a wrapper rotates through, and each loop waits for that call's
 * callback before it starts the next, so calls never overlap. noFill makes the three ad SDKs
 * return no ad; it is turned off in finally so later tests get ads again.
 */
package com.selvanor.youkuang.misc;

import static com.selvanor.youkuang.misc.Screens.args;
import static com.selvanor.youkuang.misc.Screens.bridge;
import static com.selvanor.youkuang.misc.Screens.open;
import static com.selvanor.youkuang.misc.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsLoadManager;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.ui.activitys.home.fragment.SignInFragment;
import com.selvanor.youkuang.ui.adv.BannerAd;
import com.selvanor.youkuang.ui.adv.ExpressAd;
import com.selvanor.youkuang.ui.adv.InterstitialAd;
import com.selvanor.youkuang.ui.adv.RewardAD;
import com.selvanor.youkuang.ui.adv.RewardADBean;
import com.selvanor.youkuang.ui.adv.SignRewardAD;
import com.selvanor.youkuang.ui.fragment.my.ConvertFragment;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Each ad wrapper on the ad stand-ins, three calls covering the three sources a wrapper rotates through. */
public class AdsTest extends BackendTest {

    @Test
    public void rewardAdOfTheWebPageEndsForEachSource() throws Exception { // the page's openVideoAdv command
        login("100001");
        XPageActivity page = open(XPageWebViewFragment.class, args(XPageWebViewFragment.KEY_URL, "https://server.app.example:7443/#/exchange"));
        // Three rounds, one for each source. The flag is reset before each round, so the wait sees
        // this round's end only.
        for (int i = 0; i < 3; i++) {
            // The flag turns true when the reward ad ends, and that is the signal the loop waits
            // on.
            MMKVUtils.put("js_Refresh", false);
            bridge(page).exec("{\"name\":\"openVideoAdv\",\"params\":{}}");
            idleUntil(() -> MMKVUtils.getBoolean("js_Refresh", false));
        }
    }

    @Test
    public void signRewardAdConfirmsTheSignInForEachSource() {
        login("100001");
        XPageActivity page = open(SignInFragment.class, null);
        for (int i = 0; i < 3; i++) {
            // Removing the stub's sign records lets the same user sign in again in the next round.
            server.state().remove("userSigns"); // a new day
            tap(page.findViewById(R.id.bt_sign_in));
            idleUntil(() -> signedTip() != null);
            // Dismissed, so the next round's signedTip does not find this dialog still showing.
            signedTip().dismiss();
        }
    }

    /** The sign-in success tip on screen, or null. */
    private static Dialog signedTip() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null dialog, a hidden dialog and a dialog without tv_name all count as no tip.
        TextView text = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_name);
        return text != null && text.getText().toString().startsWith("签到成功") ? d : null;
    }

    /** Its callers' listeners are empty (WithdrawalFragment, OrderPayResultFragment) or wait on a door key (HomeKeyFragment). */
    @Test
    public void interstitialAdReportsTheCloseForEachSource() {
        XPageActivity host = open(XPageWebViewFragment.class, null);
        // The count lives in an array so the listener can change it.
        int[] closed = {0};
        InterstitialAd.PolymerizedADListener listener = new InterstitialAd.PolymerizedADListener() {
            @Override
            public void onRewardVerify(boolean verified) {
                assertTrue(verified);
                closed[0]++;
            }

            @Override
            public void endCallBack() {
                throw new AssertionError("the interstitial ends through onRewardVerify only");
            }
        };
        // Each call waits until closed reaches its own round number, so the three closes are
        // counted one by one.
        for (int i = 1; i <= 3; i++) {
            InterstitialAd.getInstance().initADV(host, listener);
            // A final copy of i for the lambda.
            int expected = i;
            idleUntil(() -> closed[0] == expected);
        }
    }

    @Test
    public void expressAdFillsThePagesAdBox() {
        login("100001");
        XPageActivity page = open(ConvertFragment.class, null);
        ViewGroup box = page.findViewById(R.id.rl_banner_ad);
        // The page fills its box when it opens, with a single child: the express view.
        idleUntil(() -> box.getChildCount() == 1);
        assertTrue(box.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(View.VISIBLE, box.getVisibility());

        ExpressAd.getInstance().initExpressAd(page, null);   // no box to fill, as the method allows
        shadowOf(Looper.getMainLooper()).idle();
        // The box still holds its one ad, so the call without a box added nothing to it.
        assertEquals(1, box.getChildCount());
    }

    /** No source has an ad to give: each call still ends, once the sources left have failed too. */
    @Test
    public void rewardAdsEndWhenNoSourceHasAnAd() {
        XPageActivity host = open(XPageWebViewFragment.class, null);
        RewardADBean bean = new RewardADBean();
        bean.setmUserId("100001");
        int[] ended = {0, 0};
        // With no fill, each wrapper falls through its sources until all of them have failed, then
        // calls endCallBack.
        noFill(true);
        try {
            for (int i = 1; i <= 2; i++) {   // the second call starts from CSJ, whichever source the first started from
                RewardAD.getInstance().initAD(host, bean, new RewardAD.PolymerizedADListener() {
                    @Override
                    public void onRewardVerify(boolean verified) {
                        throw new AssertionError("no ad, no reward");
                    }

                    @Override
                    public void endCallBack() {
                        ended[0]++;
                    }
                });
                SignRewardAD.getInstance().initAD(host, bean, new SignRewardAD.PolymerizedADListener() {
                    @Override
                    public void onRewardVerify(boolean verified) {
                        throw new AssertionError("no ad, no reward");
                    }

                    @Override
                    public void endCallBack() {
                        ended[1]++;
                    }
                });
                int expected = i;
                // Both wrappers must end once in this round before the next round starts.
                idleUntil(() -> ended[0] == expected && ended[1] == expected);
            }
        } finally {
            // Restored even when the test fails, so other tests load ads again.
            noFill(false);
        }
    }

    private static void noFill(boolean on) {
        TTAdNative.setNoFillForTest(on);
        RewardVideoAD.setNoFillForTest(on);
        KsLoadManager.setNoFillForTest(on);
    }

    @Test
    public void bannerAdTakesTheScreenWidth() {
        XPageActivity host = open(XPageWebViewFragment.class, null);
        FrameLayout box = new FrameLayout(host);
        // The banner is in the box as child 0 as soon as the call returns, without idling.
        BannerAd.getInstance().initBannerAd(host, box);
        UnifiedBannerView banner = (UnifiedBannerView) box.getChildAt(0);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, banner.getLayoutParams().width);
        // The height is the width divided by 6.4, rounded. For example, a 1080-pixel width gives
        // 1080 / 6.4 = 168.75, which rounds to 169.
        assertEquals(Math.round(width / 6.4f), banner.getLayoutParams().height);
    }
}
