/*
 * Reads an optional "goods" object and "goodsId" string from the starting Intent and passes both
 * to GoodsInfoFragment in the base frame layout. Either extra may be absent, because the fragment
 * falls back from the id to the object's id and closes the screen when neither gives one.
 */
package com.selvanor.youkuang.ui.activitys.shopping;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.ui.activitys.shopping.fragment.GoodsInfoFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

public class GoodsInfoActivity extends BaseFragmentActivity {
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private GoodsBo.GoodsInfoBo goods;
	private String goodsId;

	@Override
	protected int loadLayResId() {
		return R.layout.base_frame_lay;
	}

	@Override
	protected void buildConvertView() {
		// These fields must be set before initFragment runs, since it passes them straight to
		// newInstance.
		goods = (GoodsBo.GoodsInfoBo) getIntent().getSerializableExtra("goods");
		goodsId = getIntent().getStringExtra("goodsId");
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
		fragmentTransaction.replace(R.id.content, GoodsInfoFragment.newInstance(goods, goodsId));
		fragmentTransaction.commit();
	}

}
