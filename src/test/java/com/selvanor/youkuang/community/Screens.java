/*
 * Every helper that reads the screen first drains the main looper, because backend replies arrive
 * as callbacks posted there. Waits poll through `idleUntil`, or for toasts through a ten-second
 * loop. Pages open in XPageActivity with the page class and arguments as extras, and `top` reads
 * the fragment currently in the content view. `cacheCommunities` and `devices` call the app's own
 * bills through `Answer`, so cached data has the same shape the screens load.
 */
package com.selvanor.youkuang.community;

import static com.selvanor.youkuang.BackendTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvanor.youkuang.BackendTest.Answer;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bill.CommunityBill;
import com.selvanor.youkuang.model.bo.CommunityInfo;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.ui.fragment.member.MemberListFragment;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.data.ACache;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the community tests share: the caches the app fills, pages opened as the app opens them, taps and reads. */
final class Screens {
    private Screens() {
    }

    /** My communities cached under "m", as MainFragmentActivity caches them. */
    static CommunityInfo cacheCommunities(Context context) {
        // The value from `ok()` is cached while `a.data` is returned. `members` takes the first
        // community of that list, so its order decides which community the member tests use.
        Answer<CommunityInfo> a = new Answer<>();
        new CommunityBill().queryMyList(context, a);
        ACache.get().put("m", a.ok());
        return a.data;
    }

    /** My devices, as the lock and device pages query them. */
    static HardAuthKey devices(Context context) {
        Answer<HardAuthKey> a = new Answer<>();
        new AgentWaitActBills().queryMyAllDevicesList(context, 0, 0, 99999, a);
        return a.ok();
    }

    /** Starts the XPage container with a page and its arguments, as openNewPage does. */
    static FragmentActivity openPage(Class<?> page, Bundle args) {
        // The package is named explicitly because the intent carries no context; the page to show
        // and its arguments travel as XPage extras.
        Intent intent = new Intent().setClassName("com.selvanor.youkuang", XPageActivity.class.getName())
                .putExtra(XPageActivity.KEY_PAGE, page.getName()).putExtra(XPageActivity.KEY_ARGS, args);
        return Robolectric.buildActivity(XPageActivity.class, intent).setup().get();
    }

    /** The page on top of the container. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T top(FragmentActivity activity) {
        // Idling first lets pending fragment transactions commit, so a page pushed by the previous
        // tap is the one returned.
        idle();
        // The cast is unchecked: callers may assign the result to any Fragment type, and a wrong
        // type fails only at that assignment. Null comes back if the content view holds no
        // fragment.
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs what is due on the main looper (the app's callbacks that have arrived). */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        // Idling after the click runs the work the click posted and any callbacks already
        // delivered, before the test reads the screen.
        view.performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(Fragment page, int id) {
        tap(page.requireView().findViewById(id));
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException, either of which fails the test.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Fragment page, int id) {
        return text(page.requireView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws InterruptedException {
        // Unlike `idleUntil`, this loop sleeps 5 ms between idles and stops after ten seconds. The
        // assertion then reports the expected text against the last toast shown.
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The latest screen of this class started, waited for (later ones of other classes, like permission requests, are passed over). */
    static Intent started(Activity activity, Class<?> screen) {
        // At least one started intent must appear before the queue is drained.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Intents are taken in queue order: those with no component or another class are consumed
        // and dropped, the first match is returned, and any later ones stay queued.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())));
        // If nothing matched, next is null and the assertion fails, comparing the class name with
        // null.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Runs the screen a caller started, lets the test act on it, and hands its result back to the caller. */
    static <A extends Activity> A answer(Activity caller, Intent started, Class<A> screen, java.util.function.Consumer<A> act) {
        // The screen is built from the caller's own intent, so it sees exactly the extras the
        // caller sent.
        A shown = Robolectric.buildActivity(screen, started).setup().get();
        act.accept(shown);
        // Once the screen finishes itself, its result code and data are delivered to the caller
        // against the `started` intent, as if returned to startActivityForResult.
        idleUntil(shown::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        idle();
        return shown;
    }

    /** A field of a screen, for waiting on what the screen keeps but does not show. */
    static Object field(Object screen, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses. A missing
            // field becomes an AssertionError that fails the test.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first visible view showing this text. */
    static View find(View root, String text) {
        // The search is depth-first with children in index order. Only each view's own visibility
        // is checked, so a visible child inside a hidden parent can still match.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type. */
    static <V extends View> V first(View root, Class<V> type) {
        // The root itself is checked first, so passing in a view of the requested type returns
        // that view.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The member list of 龙湖春森彼岸, opened as the access hub opens it. */
    static FragmentActivity members(Context context, boolean cards) {
        Bundle args = new Bundle();
        // The card flag is added only when true; a list opened for family mode has no such
        // argument at all.
        args.putSerializable("data", cacheCommunities(context).getList().get(0));
        if (cards) {
            args.putBoolean("isEntranceGuardCard", true);
        }
        return openPage(MemberListFragment.class, args);
    }

    /** The rows of a list once it holds count, laid out so that each can be tapped. */
    static RecyclerView rows(Fragment page, int count) {
        RecyclerView rows = page.requireView().findViewById(R.id.recyclerView);
        // The rows are polled until the adapter holds exactly `count` items. Measuring and laying
        // them out at a fixed 1000 by 2000 then creates view holders, so
        // findViewHolderForAdapterPosition returns rows that fit inside that height.
        idleUntil(() -> rows.getAdapter().getItemCount() == count);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /** Waits until the member list has found the user owns a house there (the add button) and has the user's houses. */
    static void ownerReady(Fragment list) {
        // Both conditions must hold: the add button shown, and the list's houseIds field non-empty
        // through toString.
        idleUntil(list.requireView().findViewById(R.id.bt_add_member)::isShown);
        idleUntil(() -> field(list, "houseIds").toString().length() > 0);
    }
}
