/*
 * Static helpers the mall tests share to act on screens under Robolectric and to play WeChat's
 * side of a payment. Activities are built through Robolectric controllers, and XPage pages through
 * XPageActivity, with the page class name and args in extras. started, allStarted, payRequest and
 * awaitStarted all read the application shadow's queue of started intents, and each read empties
 * it, so only one helper should poll for a given start. installWeChat must run before the app asks
 * to pay, since the SDK checks the package, its signature and its pay-entry metadata. weChatPays
 * then feeds the answer back through WXPayEntryActivity, and the click helpers idle the main
 * looper so posted work has run when they return.
 */
package com.selvanor.youkuang.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** What a user does on the screens of the mall tests, and what WeChat does. */
final class Play {
    /** The signature the WeChat SDK 6.8.0 accepts for the package com.tencent.mm (its WX_APP_SIGNATURE). */
    private static final String WX_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /** WeChat's activity that takes pay requests (the SDK reads its name from WeChat's metadata). */
    private static final String WX_PAY_ENTRY = "com.tencent.mm.plugin.base.stub.WXPayEntryActivity";

    private Play() {
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the intent at cls, replacing any component the caller set. setup runs
        // the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Opens an XPage page in its container, as openNewPage does. */
    static FragmentActivity page(Class<? extends XPageFragment> page, Bundle args) {
        // KEY_PAGE carries the fragment's class name and KEY_ARGS its bundle, which is how the
        // container learns which page to show.
        return start(XPageActivity.class, new Intent().putExtra(XPageActivity.KEY_PAGE, page.getName()).putExtra(XPageActivity.KEY_ARGS, args));
    }

    /** Follows an intent the app started (an XPage container included). */
    static Activity follow(Intent intent) {
        // The activity class comes from the intent's component, so the intent must name one. setup
        // brings the activity to the resumed state.
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A component naming an unknown class fails the test as an AssertionError. A null
            // component throws a NullPointerException here instead.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T top(FragmentActivity activity) {
        // Returns the fragment in the content container, cast to whatever the caller expects, or
        // null if there is none. A wrong type surfaces as a ClassCastException at the call site.
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The activities started since the previous look, oldest first. */
    static List<Intent> allStarted() {
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it, so a start is seen by one
        // call only.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        return all;
    }

    /** The last activity started since the previous look (all earlier ones are dropped), or null. */
    static Intent started() {
        List<Intent> all = allStarted();
        // Example: if A, B and C were started since the last look, this returns C, and A and B are
        // gone for every later call too.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static String startedPage(Intent intent) {
        return intent.getStringExtra(XPageActivity.KEY_PAGE);
    }

    static Bundle pageArgs(Intent intent) {
        return intent.getBundleExtra(XPageActivity.KEY_ARGS);
    }

    static void click(View root, int id) {
        // findViewById returns null for an id that is not under root, and performClick then throws
        // a NullPointerException.
        root.findViewById(id).performClick();
        // Idling runs whatever the click posted, so callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast shows the text. */
    static void awaitToast(String text) {
        // Only the latest toast is compared, so a matching toast that a later toast replaced does
        // not end the wait.
        BackendTest.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Installs the WeChat app: its package with the signature and the pay entry the SDK reads. */
    static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // The SDK checks this signature on the com.tencent.mm package before it sends a pay
        // request. Without it the app does not reach WeChat.
        info.signatures = new Signature[]{new Signature(WX_SIGNATURE)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The SDK reads this metadata key for the class to start. It must equal WX_PAY_ENTRY, or
        // payRequest will not recognise the intent.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WX_PAY_ENTRY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The pay request the app sent to WeChat since the last look, or null. */
    static Intent payRequest() {
        Intent last = started();
        // Empties the started queue as it reads. A pay request followed by any other start
        // therefore reads as null.
        return last != null && last.getComponent() != null && WX_PAY_ENTRY.equals(last.getComponent().getClassName()) ? last : null;
    }

    /** Idles until the app starts the activity; returns its intent. */
    static Intent awaitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        BackendTest.idleUntil(() -> {
            // Each poll scans every start since the last look. A later match replaces an earlier
            // one, and the starts that do not match are dropped.
            for (Intent i : allStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Row pos of a list as laid out on the screen. */
    static View row(ListView list, int pos) {
        // The child index is pos minus the first visible position, and the wait ends once that
        // many children are laid out. A row above the visible area gives a negative index.
        BackendTest.idleUntil(() -> list.getChildCount() > pos - list.getFirstVisiblePosition());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** Item pos of a recycler view as laid out on the screen. */
    static View item(RecyclerView list, int pos) {
        BackendTest.idleUntil(() -> list.getAdapter().getItemCount() > pos);
        // Scrolling makes the recycler bind the holder. findViewHolderForAdapterPosition is null
        // for a position that is not bound.
        list.scrollToPosition(pos);
        BackendTest.idleUntil(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Runs the steps while the goods' detail (path) fails, as when the user acts before it comes; then answers it again. */
    static void withoutDetail(String path, Runnable steps) {
        // While steps run, every request to path fails with NOT_FOUND. After that, whileAnswering
        // puts the normal answer back.
        BackendTest.whileAnswering(path, r -> {
            throw new BackendServer.Fail(BackendServer.NOT_FOUND, "商品不存在或已下架");
        }, steps);
    }

    /** Waits for the favourite mark (the screen has its mall token by then), then takes the goods out of the favourites. */
    static void uncollect(Activity detail) {
        // The click waits for the favourite mark to show, and the method returns only once the
        // mark reads 收藏 again, after the server has answered.
        BackendTest.idleUntil(() -> "已收藏".equals(text(detail, R.id.tvCollection)));
        click(detail, R.id.linCollection);
        BackendTest.idleUntil(() -> "收藏".equals(text(detail, R.id.tvCollection)));
    }

    /** Forgets the cart the app keeps in memory (its store is cleared between tests). */
    static void forgetCart() {
        // Sets CartBill's static cartUserId to null by reflection, because a static value carries
        // over from one test to the next.
        ReflectionHelpers.setStaticField(CartBill.class, "cartUserId", null);
    }

    /** The user is in WeChat (the screen stopped) while it answers, then comes back. */
    static void inWeChat(ActivityController<?> screen, int errCode) {
        // Pausing and stopping first means WeChat's answer reaches the app while this screen is in
        // the background.
        screen.pause().stop();
        weChatPays(errCode);
        // The answer may finish the screen, so only a screen that is still live is restarted and
        // resumed.
        if (!screen.get().isFinishing()) {
            screen.restart().resume();
        }
    }

    /** WeChat answers a payment: it calls the app's WXPayEntryActivity with the PayResp. */
    static void weChatPays(int errCode) {
        PayResp resp = new PayResp();
        // The tests use errCode 0 for a completed payment and -2 for one the user cancelled.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the extras that WXPayEntryActivity reads.
        resp.toBundle(bundle);
        String content = "weixin://pay", pkg = "com.tencent.mm";
        // content, sdk and pkg are both passed as extras and fed into the checksum below, so the
        // values must match between the two.
        int sdk = 638058496;
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", a.a(content, sdk, pkg));   // the SDK's own checksum of a WeChat message
        // start points the intent at WXPayEntryActivity, which is where WeChat's call lands.
        start(WXPayEntryActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
