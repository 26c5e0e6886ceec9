/*
 * Shows a screen with a title bar and fills its content container with PreferentialMallFragment,
 * which does all the list and cart work.
 */
package com.selvanor.youkuang.ui.activitys.shopping;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.shopping.fragment.PreferentialMallFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

/**
 * 优惠超市
 *
 */
public class PreferentialMallActivity extends BaseFragmentActivity {

	@Override
	protected int loadLayResId() {
		return R.layout.base_frame_with_top_lay;
	}

	@Override
	protected void buildConvertView() {
		// Sets the title text and the back icon on the top bar's tv_title view.
		setTitle("商品列表", R.drawable.img_title_back, R.id.tv_title);
	}

	@Override
	protected void buildData() {

	}

	@Override
	protected void buildListeners() {
	}

	@Override
	protected void initFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content, new PreferentialMallFragment());
		transaction.commit();
	}

}
