/*
 * Hosts CartListFragment in the base frame layout and finishes itself when a screen started with
 * request code 100 returns RESULT_OK. The cart fragment uses code 100 when it opens the order
 * confirmation screen.
 */
package com.selvanor.youkuang.ui.activitys.shopping;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.shopping.fragment.CartListFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

public class CartListActivity extends BaseFragmentActivity {
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	@Override
	protected int loadLayResId() {
		return R.layout.base_frame_lay;
	}

	@Override
	protected void buildConvertView() {

	}

	@Override
	protected void buildData() {
		
	}

	@Override
	protected void buildListeners() {
	}

	@Override
	protected void initFragment() {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Replace rather than add, so the content container holds only the cart fragment.
		fragmentTransaction.replace(R.id.content, new CartListFragment());
		fragmentTransaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with code 100 closes the cart; a cancelled result or another code
		// leaves it open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				finish();
			}
		}
	}

}
