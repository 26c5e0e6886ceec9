/*
 * Hosts two child pages in one frame, HomeKeyFragment and LockHomeFragment, and switches between
 * them when myDoorRl or myLockRl is tapped. setSelectTab hides whichever children exist, creates
 * the chosen one on first use and then shows it, so each child is built once and kept while
 * hidden. The first child is shown on start.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.ui.fragment.devices.LockHomeFragment;
import com.selvanor.youkuang.utils.PermissionUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;

@Page(anim = CoreAnim.none)
public class NewHomeKeyFragment extends BaseFragment {
    @BindView(R.id.myDoorRl)
    RelativeLayout myDoorRl;
    @BindView(R.id.myLockRl)
    RelativeLayout myLockRl;

    /**
     * Looked up again by tag at the start of every setSelectTab call, so children already held by
     * the child FragmentManager are reused rather than added twice.
     */
    private HomeKeyFragment homeKeyFragment;
    private LockHomeFragment lockHomeFragment;

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_key_new;
    }




    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // The storage-write permission is requested before the first child is shown.
        PermissionUtil.openPermission(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,  });
        setSelectTab(1);
    }

    @Override
    protected void buildConvertData() {

    }

    @Override
    protected void buildListeners() {

    }

    /**
     * @param type
     * 设置选择tab
     */
    private void setSelectTab(int type) {
        homeKeyFragment=(HomeKeyFragment)getChildFragmentManager().findFragmentByTag("homeKeyFragment");
        lockHomeFragment=(LockHomeFragment)getChildFragmentManager().findFragmentByTag("lockHomeFragment");

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(homeKeyFragment!=null){transaction.hide(homeKeyFragment);}
        if(lockHomeFragment!=null){transaction.hide(lockHomeFragment);}
        // Type 1 selects the key child and 2 the lock child; any other value commits with both
        // hidden and nothing shown.
        switch (type) {
            case 1:
                // The child is added to mainFrameLayout under the same tag the lookup above uses;
                // for example, the first tap on myLockRl adds lockHomeFragment, and later taps
                // only show it.
                if (homeKeyFragment == null) {
                    homeKeyFragment=new HomeKeyFragment();
                    transaction.add(R.id.mainFrameLayout,homeKeyFragment,"homeKeyFragment");
                }
                transaction.show(homeKeyFragment);
                break;
            case 2:
                if (lockHomeFragment == null) {
                    lockHomeFragment=new LockHomeFragment();
                    transaction.add(R.id.mainFrameLayout,lockHomeFragment,"lockHomeFragment");
                }
                transaction.show(lockHomeFragment);
                break;

        }
        transaction.commit();
    }

    @OnClick({R.id.myDoorRl, R.id.myLockRl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myDoorRl:
                setSelectTab(1);
                break;
            case R.id.myLockRl:
                setSelectTab(2);
                break;
        }
    }
}
