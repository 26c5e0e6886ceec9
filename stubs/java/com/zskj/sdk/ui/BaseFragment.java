// Stand-in for the zskj SDK's fragment base (androidx): inflates loadLayResId(), then runs
// buildConvertView(view, state), buildListeners() and buildConvertData(); start helpers go
// through the host activity, so its onActivityResult sees the request code as given.
package com.zskj.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

    protected abstract int loadLayResId();

    protected abstract void buildConvertView(View convertView, Bundle savedInstanceState);

    protected abstract void buildListeners();

    protected abstract void buildConvertData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(loadLayResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildConvertView(view, savedInstanceState);
        buildListeners();
        buildConvertData();
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    public Context getApplicationContext() {
        return requireContext().getApplicationContext();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(requireContext(), cls));
    }

    public void startActivity(Class<?> cls, Intent intent) {
        startActivity(intent.setClass(requireContext(), cls));
    }

    public void startActivityForResult(Class<?> cls, Intent intent, int requestCode) {
        requireActivity().startActivityForResult(intent.setClass(requireContext(), cls), requestCode);
    }
}
