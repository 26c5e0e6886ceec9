/*
 * Drives the app under Robolectric for the home tests. It builds the main shell, or an
 * XPageActivity that hosts a page given by class. It taps views, then reads what happened through
 * the application's queue of started activities and the list of shown dialogs. Every tap goes
 * through click, which reopens ButterKnife's tap gate and then runs the main looper, so a tap's
 * direct effects are in place when it returns. next takes started intents off the queue one at a
 * time, so a test reads them in the order the app started them, and an unread one shifts every
 * later read.
 */
package com.selvanor.youkuang.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;
import com.selvanor.youkuang.ui.activitys.home.MainFragmentActivity;
import com.xuexiang.xpage.base.XPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** Steps the home tests share: the shell, XPage pages, started screens and views. */
final class Home {
    private Home() {
    }

    /** Starts the main shell as the launch screens do. */
    static MainFragmentActivity launch() {
        return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    }

    /** Opens a page the way openNewPage does. */
    static XPageActivity page(Class<?> page) {
        return open(pageIntent(page));
    }

    /** Opens a page drawn before it resumes, as a device draws its rows before the answers to its first requests come. */
    static XPageActivity drawnPage(Class<?> page) {
        // Unlike setup(), which resumes before making the window visible, this makes the window
        // visible first, so the rows are laid out while the page's first requests are still
        // unanswered.
        return Robolectric.buildActivity(XPageActivity.class, pageIntent(page)).create().start().postCreate(null).visible().resume().get();
    }

    private static Intent pageIntent(Class<?> page) {
        // The page is named by its full class name, and an empty argument bundle goes under
        // KEY_ARGS.
        return new Intent(RuntimeEnvironment.getApplication(), XPageActivity.class)
                .putExtra(XPageActivity.KEY_PAGE, page.getName()).putExtra(XPageActivity.KEY_ARGS, new Bundle());
    }

    /** Lets the answers that leave no trace on the screen arrive, as a user who looks before tapping. */
    static void settle() {
        // Uses the wall clock, so the wait lasts about 500 ms of real time however many looper
        // tasks run in between.
        long until = System.currentTimeMillis() + 500;
        BackendTest.idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Runs a screen the app started. */
    static XPageActivity open(Intent started) {
        return Robolectric.buildActivity(XPageActivity.class, started).setup().get();
    }

    /** The next screen the app started. */
    static Intent next() {
        // Each call removes the intent it returns from the queue, and returns null once the queue
        // is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What a started screen shows: the page's simple class name for an XPage page, else the activity's. */
    static String target(Intent i) {
        String page = i.getStringExtra(XPageActivity.KEY_PAGE);
        // Plain activities carry no KEY_PAGE, so their component class is used. For "com.a.B" the
        // result is "B", and a name with no dot comes back whole because lastIndexOf gives -1.
        String name = page != null ? page : i.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The web address a started web page shows. */
    static String url(Intent i) {
        Bundle args = i.getBundleExtra(XPageActivity.KEY_ARGS);
        // XPage pages keep the address in their argument bundle, while activities keep it in their
        // top-level extras.
        Bundle extras = args != null ? args : i.getExtras();
        return extras == null ? null : extras.getString(XPageWebViewFragment.KEY_URL);
    }

    /** The target of the next started screen, with its web address if it has one. */
    static String nextTarget() {
        Intent i = next();
        if (i == null) {
            return null;
        }
        String url = url(i);
        // Session tokens and timestamps vary per run, so they are masked:
        // "…?a=1&token=xyz&time=42" becomes "…?a=1&token=T".
        return target(i) + (url == null ? "" : " " + url.replaceAll("token=[^&]*", "token=T").replaceAll("&time=\\d+", ""));
    }

    /** The showing dialog that holds the given view (among others the app shows, as the launch's sign tip), or null. */
    static Dialog shownDialog(int id) {
        Dialog found = null;
        // If several showing dialogs hold the view, the last one in the shadow's list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    /** Waits for the app to show a dialog holding the given view, and returns it. */
    static Dialog dialog(int id) {
        BackendTest.idleUntil(() -> shownDialog(id) != null);
        return shownDialog(id);
    }

    /** Waits for the app to show a dialog holding the given view, and returns that view's text. */
    static String dialogText(int id) {
        return ((TextView) dialog(id).findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** Taps a view. ButterKnife lets one tap through per main-looper turn; a test may end before that turn. */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        try {
            // The static flag is set true by hand before each tap, so two taps in one looper turn
            // both get through. A missing field fails the test at once.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        // Runs what the tap posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the community at a position on the community page a screen opened for a result, and hands the choice back. */
    static void chooseCommunity(Activity host, Intent pick, int position) {
        XPageActivity page = open(pick);
        clickItem(page.findViewById(R.id.recyclerView), position);
        // Delivers the page's result code and intent to the host as the answer to the request that
        // pick made, so the host's result handler runs.
        shadowOf(host).receiveResult(pick, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Taps a list row, laying the list out tall enough to hold it. */
    static void clickItem(RecyclerView list, int position) {
        // The list is sized at exactly 1080 by 20000 pixels, so rows far down it get view holders.
        // A position below that height still yields null and the click fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
