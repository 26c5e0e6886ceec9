/*
 * Supplies the account tests with short helpers over Robolectric's shadows. They type into and tap
 * views, search view trees and shown dialogs for text, and fake the results of screens the app
 * starts, such as an image selector returning JPEGs written to the app's files directory. next and
 * answer each consume the oldest pending start, so tests call them in the order the app started
 * screens. click idles first so work queued by earlier actions runs before the tap.
 */
package com.selvanor.youkuang.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvanor.youkuang.BackendTest;
import com.xuexiang.xpage.base.XPageActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Base of the account tests, with the helpers they share: typing, tapping, toasts, picked photos, XPage pages. */
abstract class AccountTest extends BackendTest {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Runs what the main looper has queued. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, after what the screen had queued has run (as a user's taps come apart). */
    static void click(Activity a, int id) {
        idle();
        // Goes through the view's click listener; an id absent from this screen makes findViewById
        // return null and the call throw.
        a.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a TextView under root shows exactly this text. */
    static boolean shows(View root, String text) {
        // Depth-first; the first match ends the search, and visibility is not checked, so hidden
        // views count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The showing dialog that shows this text, or null. */
    static Dialog dialogShowing(String text) {
        // Shown dialogs stay in the shadow's list after dismissal, hence the isShowing check; the
        // earliest shown match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return d;
        return null;
    }

    /** The showing dialog that holds this view, or null. */
    static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Whether the app has shown this toast during the test. */
    static boolean toasted(String text) {
        // True if any toast with exactly this text was shown during the test, not only the latest
        // one.
        return ShadowToast.showedToast(text);
    }

    /** The next activity the screen started, or null. */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextClass(Activity a) {
        Intent i = next(a);
        // null when the screen has no further started activity left to consume.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** A small JPEG in the app's files, as the image selector returns it. */
    static String photo(String name) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            // An 8 by 8 bitmap keeps the file tiny while still being a real JPEG the app can
            // decode.
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.getPath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The image selector's answer: the picked paths under "select_result". */
    static Intent picked(String... paths) {
        // The key and the ArrayList type must match what the app reads back from the result.
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
    }

    /** Answers the oldest activity the screen started for a result and has not had answered. */
    static void answer(Activity a, int resultCode, Intent data) {
        // Consumes the oldest pending for-result start; with none pending the call returns null
        // and .intent throws.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, resultCode, data);
    }

    /** The intent that opens an XPage page as openNewPage does. */
    static Intent page(Class<? extends Fragment> page, Bundle args) {
        // KEY_PAGE holds the fragment's class name and KEY_ARGS its arguments, so the host
        // activity builds that page itself.
        return new Intent(RuntimeEnvironment.getApplication(), XPageActivity.class)
                .putExtra(XPageActivity.KEY_PAGE, page.getName()).putExtra(XPageActivity.KEY_ARGS, args);
    }

    /** The page of this class the host shows. */
    static <T extends Fragment> T shown(FragmentActivity host, Class<T> page) {
        // Searches only the host's top-level fragments, so a page nested in a child manager is not
        // found.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return page.cast(f);
        throw new AssertionError("page not shown: " + page.getSimpleName());
    }
}
