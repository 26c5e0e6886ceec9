/*
 * Collects the steps the misc tests share for driving the app under Robolectric. Pages start the
 * way the app starts them: through the XPage container with a page name and argument bundle, or
 * from an intent the app produced. Views are found by walking the view tree, and taps are spaced
 * out in simulated time. Toasts, dialogs and the clipboard are read from Robolectric's shadows.
 * The WeChat helpers register a WeChat package and content provider and replay responses into the
 * app's entry activity, with the provider recording every query.
 */
package com.selvanor.youkuang.misc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvanor.youkuang.core.webview.AndroidInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.xuexiang.xpage.base.XPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;

/** Steps the misc tests share: pages opened as the app opens them, taps, what the screen shows, WeChat played. */
final class Screens {
    private Screens() {
    }

    /** Starts the XPage container with the page and the arguments its caller passes. */
    static XPageActivity open(Class<?> page, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XPageActivity.class)
                .putExtra(XPageActivity.KEY_PAGE, page.getName())
                .putExtra(XPageActivity.KEY_ARGS, args == null ? new Bundle() : args);
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(XPageActivity.class, intent).setup().get();
    }

    /** Runs the screen an intent of the app names (e.g. a page opened with openNewPage). */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A start(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the name in the intent's component, so the intent must name one.
        // An unknown name throws ClassNotFoundException, and the cast to A is unchecked.
        return Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The page on top of the activity's content view. */
    static Fragment top(FragmentActivity activity) {
        // Idling the main looper first lets posted fragment commits run, and
        // executePendingTransactions applies any still queued, so the lookup sees the latest page.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static Bundle args(String... kv) {
        Bundle b = new Bundle();
        // Strings are read as key, value pairs; an odd count throws when the last key has no
        // value.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /** A user's tap: a moment after the last one (the single-click guard lets it through), then the click. */
    static void tap(View view) {
        // Idling also runs every main-looper task due in that time, so work posted by the previous
        // tap finishes before this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The first view under root (itself included) that matches, or null. */
    @SuppressWarnings("unchecked")
    static <V extends View> V first(View root, Predicate<View> test) {
        // Searches depth-first with the parent before its children, and children in index order.
        if (test.test(root)) return (V) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = first(((ViewGroup) root).getChildAt(i), test);
            if (v != null) return v;
        }
        return null;
    }

    /** Whether a text under the activity's view of this id shows exactly this. */
    static boolean rowShows(Activity activity, int row, String text) {
        // A missing row gives a null root, which the predicate rejects and which has no children,
        // so the result is false.
        return first(activity.findViewById(row), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }

    /** An Alipay authInfo as it should be: its auth content, "&sign=" and the stand-in server's sign over it, URL-encoded. */
    static String alipaySigned(String authInfo) throws UnsupportedEncodingException {
        // The content is everything before the first "&sign=". The sign is Base64 over the bytes
        // of the MD5 text of content plus the app id, then URL-encoded. A correctly signed input
        // therefore comes back unchanged.
        String content = authInfo.substring(0, Math.max(authInfo.indexOf("&sign="), 0));
        String sign = Base64.getEncoder().encodeToString(BackendServer.md5(content + "YOUR_ALIPAY_APP_ID").getBytes());
        return content + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }

    static WebView webView(Activity activity) {
        return first(activity.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /** The JS object "android" that the web page on screen calls. */
    static AndroidInterface bridge(Activity activity) {
        // Returns what the shadow recorded under the name "android", so calls reach the same
        // object the page would call.
        return (AndroidInterface) shadowOf(webView(activity)).getJavascriptInterface("android");
    }

    /** Picks "复制链接" in the share sheet on screen and returns what went to the clipboard. */
    static String copyShareLink() {
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(sheet, v -> v instanceof TextView && "复制链接".contentEquals(((TextView) v).getText())).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is returned.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Plays the WeChat app: its package with WeChat's signature and launcher, and the provider its SDK queries. */
    static void installWeChat() throws ReflectiveOperationException {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The signature value is read through reflection from the SDK's private WX_APP_SIGNATURE
        // field, so the package carries exactly the value the SDK holds.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        info.signatures = new Signature[]{new Signature((String) sign.get(null))};
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(info.packageName, "com.tencent.mm.ui.LauncherUI");
        // A launcher activity with a MAIN and LAUNCHER filter makes the package resolvable as a
        // launchable app.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // The list is static, so it is cleared here to drop queries left by earlier tests.
        WeChatProvider.queries.clear();
    }

    /** Plays WeChat answering a request: starts the app's wxapi activity with the response, as WeChat sends it. */
    static void weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the extras, which then travel along with the
        // message fields below.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 638058496;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // The entry activity is only set up, not returned; callers check its effects.
        Robolectric.buildActivity(entry, intent).setup();
    }

    /** WeChat's SDK provider (mini programs and the like): records each query's path and arguments. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Each entry is the URI path, a space, then the selection arguments joined with "|", or
         * nothing after the space when there are none.
         */
        static final List<String> queries = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queries.add(uri.getPath() + " " + (args == null ? "" : String.join("|", args)));
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
