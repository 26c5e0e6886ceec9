// Stand-in for XPage's XPageFragment: a page is an androidx Fragment. openPage adds a page over the current
// one in the host activity's content view (the one below hidden, on the back stack), openNewPage starts an
// XPageActivity holding the page;
// results go through setFragmentResult and arrive in the opener's onFragmentResult.
package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

public abstract class XPageFragment extends Fragment {
    private static final String KEY_REQUEST = "xpage.requestCode";
    private static final String KEY_SOURCE = "xpage.source";
    private static int sSequence;

    private View mRootView;
    private int mResultCode = Activity.RESULT_CANCELED;
    private Intent mResultData;

    protected abstract int getLayoutId();

    /** Hooks run in this order each time the page's view is created. */
    protected void initArgs() {
    }

    /** Returns the title view it added, if any. */
    protected View initTitle() {
        return null;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        initTitle();
        initViews();
        initListeners();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void openPage(Class<? extends XPageFragment> page) {
        openPage(page, null);
    }

    public void openPage(Class<? extends XPageFragment> page, Bundle args) {
        Bundle copy = args == null ? new Bundle() : new Bundle(args);
        copy.remove(KEY_REQUEST);
        copy.remove(KEY_SOURCE);
        show(requireActivity(), page.getName(), copy, true);
    }

    public void openPageForResult(Class<? extends XPageFragment> page, Bundle args, int requestCode) {
        Bundle copy = args == null ? new Bundle() : new Bundle(args);
        copy.putInt(KEY_REQUEST, requestCode);
        copy.putString(KEY_SOURCE, getTag());
        show(requireActivity(), page.getName(), copy, true);
    }

    public void openNewPage(Class<? extends XPageFragment> page) {
        openNewPage(page, null);
    }

    public void openNewPage(Class<? extends XPageFragment> page, Bundle args) {
        startActivity(pageIntent(page, args));
    }

    public void openNewPage(Class<? extends XPageFragment> page, String key, Object value) {
        openNewPage(page, bundleOf(key, value));
    }

    /** The result comes back through onFragmentResult. */
    public void openNewPageForResult(Class<? extends XPageFragment> page, String key, String value, int requestCode) {
        startActivityForResult(pageIntent(page, bundleOf(key, value)), requestCode);
    }

    public void setFragmentResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onFragmentResult(requestCode, resultCode, data);
    }

    /** Goes back to the page below, or closes the activity (passing on the result) if there is none. */
    public void popToBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && fm.findFragmentById(android.R.id.content) == this) {
            fm.popBackStackImmediate();
            Bundle args = getArguments();
            Fragment source = args == null ? null : fm.findFragmentByTag(args.getString(KEY_SOURCE));
            if (source instanceof XPageFragment) {
                ((XPageFragment) source).onFragmentResult(args.getInt(KEY_REQUEST), mResultCode, mResultData);
            }
        } else {
            activity.setResult(mResultCode, mResultData);
            activity.finish();
        }
    }

    private Intent pageIntent(Class<? extends XPageFragment> page, Bundle args) {
        return new Intent(requireContext(), XPageActivity.class)
                .putExtra(XPageActivity.KEY_PAGE, page.getName())
                .putExtra(XPageActivity.KEY_ARGS, args == null ? new Bundle() : args);
    }

    private static Bundle bundleOf(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else {
            bundle.putSerializable(key, value == null || value instanceof Serializable ? (Serializable) value : value.toString());
        }
        return bundle;
    }

    /** Shows a page in the activity's content view, on the back stack or as its first page. */
    static void show(FragmentActivity activity, String pageClass, Bundle args, boolean addToBackStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment page = fm.getFragmentFactory().instantiate(activity.getClassLoader(), pageClass);
        page.setArguments(args == null ? new Bundle() : args);
        String tag = pageClass + "#" + (++sSequence);
        Fragment below = fm.findFragmentById(android.R.id.content);
        FragmentTransaction transaction = fm.beginTransaction();
        if (addToBackStack && below != null) {
            // as XPage does: the page below is hidden, not destroyed, and shows again as it was on return
            transaction.hide(below).add(android.R.id.content, page, tag);
        } else {
            transaction.replace(android.R.id.content, page, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
