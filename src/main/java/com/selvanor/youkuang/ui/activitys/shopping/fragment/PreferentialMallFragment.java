/*
 * Loads a paged goods list and shows it as a two-column grid, where each adapter item is a
 * GoodsInfoTwoBo holding up to two products. Tapping a product opens GoodsInfoActivity with it.
 * The buy callback adds the product to the cart for a logged-in user and updates the badge. The
 * badge shows CartBill's count on each load and on resume, and the cart icon opens the cart or the
 * login screen.
 */
package com.selvanor.youkuang.ui.activitys.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.model.bill.GoodsBill;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.login.LoginActivity;
import com.selvanor.youkuang.ui.activitys.shopping.CartListActivity;
import com.selvanor.youkuang.ui.activitys.shopping.GoodsInfoActivity;
import com.selvanor.youkuang.ui.adapter.shopping.GoodsListAdapter;
import com.selvanor.youkuang.ui.common.BaseListFragment;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PreferentialMallFragment extends BaseListFragment implements View.OnClickListener {

	private RelativeLayout relay_cart;
	private TextView tv_cart_number;
	private CartBill cartBill;
	private GoodsBill goodsBill;
	private CacheManager cacheManager;

	@Override
	protected int loadLayResId() {
		return R.layout.preferential_mall_lay;
	}

	@Override
	protected void buildConvertView(View view, Bundle savedInstanceState) {
		// col is set to 2 before super so the base list builds two columns, which matches the
		// pairing in getListData.
		col = 2;
		super.buildConvertView(view, savedInstanceState);
		relay_cart = view.findViewById(R.id.relay_cart);
		tv_cart_number = view.findViewById(R.id.tv_cart_number);

	}

	@Override
	protected void buildConvertData() {
		super.buildConvertData();
		// getListData and the adapter callbacks use these three fields, so they must be set before
		// either runs.
		cacheManager = new CacheManager(getApplicationContext());
		cartBill = new CartBill();
		goodsBill = new GoodsBill();
	}

	@Override
	protected void buildListeners() {
		super.buildListeners();
		relay_cart.setOnClickListener(this);
	}

	@Override
	protected HolderAdapter registerAdapter() {
		GoodsListAdapter adapter = new GoodsListAdapter(getFragmentActivity(), new GoodsListAdapter.GoodsListListener() {

			@Override
			public void buy(GoodsBo.GoodsInfoBo goods) {
				// Like the cart button, a user who is not logged in goes to the login screen.
				if (cacheManager.getUserInfo() == null) {
					startActivity(LoginActivity.class);
				} else if (goods != null) {
					cartBill.add(cacheManager.getUserInfo(getApplicationContext()).getUserId(), goods);
					ToastUtils.show(getApplicationContext(), "加入购物车成功");
					if (tv_cart_number != null) {
						tv_cart_number.setText(cartBill.count() + "");
					}
				}
			}

			@Override
			public void clickInfo(GoodsBo.GoodsInfoBo goods) {
				if (goods != null) {
					Intent intent = new Intent(getFragmentActivity(), GoodsInfoActivity.class);
					intent.putExtra("goods", goods);
					startActivity(intent);
				}
			}
		});
		return adapter;
	}

	@Override
	protected void getListData() {
		tv_cart_number.setText(cartBill.count() + "");
		// Page bounds come from the base fields start and end, with start shifted down by one; for
		// example, start 1 and end 10 send 0 and 10.
		goodsBill.queryList(getApplicationContext(), start - 1, end, "", new ActionCallbackListener<GoodsBo>() {

			@Override
			public void onSuccess(GoodsBo data) {
				List<GoodsBo.GoodsInfoBo> goodsList = data.getList();
				// pair the goods two per row for the two-column grid
				List<GoodsBo.GoodsInfoTwoBo> rows = new ArrayList<GoodsBo.GoodsInfoTwoBo>();
				GoodsBo.GoodsInfoTwoBo row = null;
				// Worked case: five goods give i=0 row A map1, i=1 A map2, i=2 row B map1, i=3 B
				// map2, i=4 row C map1 with map2 unset, so three rows. An empty list adds no rows.
				for (int i = 0; i < goodsList.size(); i++) {
					GoodsBo.GoodsInfoBo goodsInfoBo = goodsList.get(i);
					if (i % 2 == 0) {
						row = new GoodsBo().new GoodsInfoTwoBo();
						rows.add(row);
						row.setMap1(goodsInfoBo);
					} else {
						// row is never null here, because index i-1 is even and has just
						// created it.
						if (row != null) {
							row.setMap2(goodsInfoBo);
						}
					}
				}
				// addList gets rows, not goods, so the adapter's item count is half the goods
				// count rounded up.
				addList((ArrayList) rows);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// failList tells the base list the load failed, before the server message is
				// shown.
				failList();
				ToastUtils.show(getApplicationContext(), msg);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relay_cart:
			// This is the same login gate as the buy callback: without a user, the login screen
			// opens instead of the cart.
			if (cacheManager.getUserInfo() != null) {
				startActivity(CartListActivity.class);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge after returning from the detail or cart screens, where adds and
		// removals happen; the check covers a view that is not built yet.
		if (tv_cart_number != null) {
			tv_cart_number.setText(cartBill.count() + "");
		}
	}

}
