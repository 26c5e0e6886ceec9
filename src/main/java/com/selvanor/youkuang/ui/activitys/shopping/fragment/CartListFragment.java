/*
 * Shows the cart list from CartBill's static list, with footer totals and a checkout button. The
 * adapter's plus and minus callbacks change CartBill for the current user, then redraw the list
 * and call total() to refresh the footer. getListData creates cacheManager, so the list must load
 * before those callbacks can run. Checkout opens order confirmation with request code 100 only
 * when the cart holds at least one item.
 */
package com.selvanor.youkuang.ui.activitys.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.ui.activitys.order.OrderConfirmActivity;
import com.selvanor.youkuang.ui.adapter.shopping.CartListAdapter;
import com.selvanor.youkuang.ui.common.BaseListFragment;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.utils.NumberUtil;
import com.zskj.sdk.utils.ToastUtils;

import java.util.ArrayList;

public class CartListFragment extends BaseListFragment implements View.OnClickListener {
	private TextView tv_buy, tv_number, tv_total, tv_title, tv_dec;
	/**
	 * Counts and totals come from this instance, while the rows themselves come from the static
	 * CartBill.getList.
	 */
	private CartBill cartBill = new CartBill();
	private CacheManager cacheManager;

	public static CartListFragment newInstance(GoodsBo.GoodsInfoBo goods) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods", goods);
		CartListFragment fragment = new CartListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int loadLayResId() {
		return R.layout.cart_list_lay;
	}

	@Override
	protected void buildConvertView(View parent, Bundle savedInstanceState) {
		// Both flags are set before super.buildConvertView so the base list sees them, and
		// pull-to-refresh is off.
		closePage = true;
		isAllowPull = false;
		super.buildConvertView(parent, savedInstanceState);
		tv_title = (TextView) parent.findViewById(R.id.tv_title);
		tv_title.setText("购物车");
		tv_buy = parent.findViewById(R.id.tv_buy);
		tv_number = (TextView) parent.findViewById(R.id.tv_number);
		tv_total = (TextView) parent.findViewById(R.id.tv_total);
		tv_dec = (TextView) parent.findViewById(R.id.tv_dec);
	}

	@Override
	protected void buildConvertData() {
		super.buildConvertData();
	}

	@Override
	protected void buildListeners() {
		super.buildListeners();
		tv_title.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
	}

	@Override
	protected HolderAdapter registerAdapter() {
		CartListAdapter adapter = new CartListAdapter(getFragmentActivity(), new CartListAdapter.RevOnClickListener() {
			@Override
			public void addCartCallback(GoodsBo.GoodsInfoBo goods) {
				// The stock check runs before the add, so an item already at its stock limit is
				// left unchanged and only the stock toast appears.
				if (cartBill.isOverStock(goods)) {
					ToastUtils.show(getApplicationContext(), "商品库存不足");
					return;
				}
				cartBill.add(cacheManager.getUserInfo(getApplicationContext()).getUserId(), goods);
				// notifyDataSetChanged redraws the row quantities, and total() recomputes the
				// footer from the updated bill.
				pagingAdapter.notifyDataSetChanged();
				total();
			}

			@Override
			public void minusCartCallback(GoodsBo.GoodsInfoBo goods) {
				cartBill.dell(cacheManager.getUserInfo(getApplicationContext()).getUserId(), goods);
				pagingAdapter.notifyDataSetChanged();
				total();
			}
		});
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			getFragmentActivity().finish();
			break;
		case R.id.tv_buy:
			// An empty cart shows a toast instead of opening checkout.
			if (cartBill.count() > 0) {
				startActivityForResult(OrderConfirmActivity.class, new Intent(), 100);
			} else {
				ToastUtils.show(getApplicationContext(), "商品数量不能为0");
			}
			break;
		}
	}

	/**
	 * Rebuilds the three footer texts from CartBill: the count in red (a count of 3 renders as
	 * 共<font color="red">3</font>件商品), then the total price and the discount, each formatted by
	 * NumberUtil and enlarged with a big tag after the yuan sign.
	 */
	public void total() {
		String number = "<font color=\"red\">" + cartBill.count() + "</font>";
		tv_number.setText(Html.fromHtml("共" + number + "件商品"));
		String html = "￥<big>" + NumberUtil.parseDecimalFormat(cartBill.allPrice()) + "</big>";
		tv_total.setText(Html.fromHtml(html));
		String dec = "￥<big>" + NumberUtil.parseDecimalFormat(cartBill.allDec()) + "</big>";
		tv_dec.setText(Html.fromHtml(dec));
	}

	@Override
	protected void getListData() {
		// cacheManager is created here, and the adapter callbacks depend on it existing.
		cacheManager = new CacheManager(getApplicationContext());
		total();
		// The whole cart arrives in one call, with no paging; the raw ArrayList cast fits
		// addList's parameter type.
		addList((ArrayList) CartBill.getList());
	}

}
