/*
 * Shows a product's details as a web page and offers add-to-cart, buy-now and open-cart actions.
 * The product id comes from the arguments, or else from the passed goods object; without either,
 * the screen closes. queryGoodsDetails then replaces goods with the server copy asynchronously, so
 * add and buy act on whichever goods is set at tap time. The cart badge is refreshed when the view
 * is built, on resume and after each add.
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
import com.selvanor.youkuang.ui.activitys.order.OrderConfirmActivity;
import com.selvanor.youkuang.ui.activitys.shopping.CartListActivity;
import com.selvanor.youkuang.ui.common.BaseWebFragment;
import com.zskj.sdk.utils.StringUtils;
import com.zskj.sdk.utils.ToastUtils;

public class GoodsInfoFragment extends BaseWebFragment implements View.OnClickListener {
	private TextView tv_add, tv_buy, tv_title, tv_cart_number;
	private RelativeLayout ll_cart;
	/**
	 * A fresh CartBill for this fragment; the badge reads its count on each refresh.
	 */
	private CartBill cartBill = new CartBill();
	private GoodsBo.GoodsInfoBo goods;
	private GoodsBill bill;
	private String goodsId;
	private CacheManager cacheManager;

	/**
	 * GoodsBill is created in the constructor so it exists before buildConvertData queries
	 * details.
	 */
	public GoodsInfoFragment() {
		bill = new GoodsBill();
	}

	public static GoodsInfoFragment newInstance(GoodsBo.GoodsInfoBo goods, String goodsId) {
		Bundle bundle = new Bundle();
		// Only non-null goods and non-empty ids are stored, so absent keys read back as null in
		// buildConvertData.
		if (goods != null) {
			bundle.putSerializable("goods", goods);
		}
		if (!StringUtils.isEmpty(goodsId)) {
			bundle.putString("goodsId", goodsId);
		}
		GoodsInfoFragment fragment = new GoodsInfoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge on return, for example from the cart screen where quantities may
		// have changed; the check covers a view that is not built yet.
		if (tv_cart_number != null) {
			tv_cart_number.setText(cartBill.count() + "");
		}
	}

	@Override
	protected int loadLayResId() {
		return R.layout.goods_info_lay;
	}

	@Override
	protected void buildConvertView(View view, Bundle bundle) {
		// Set before super so the base web fragment sees pull-to-refresh disabled.
		isAllowPull = false;
		super.buildConvertView(view, bundle);
		tv_add = view.findViewById(R.id.tv_add);
		tv_buy = (TextView) view.findViewById(R.id.tv_buy);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("商品详情");
		ll_cart = view.findViewById(R.id.ll_cart);
		tv_cart_number = (TextView) view.findViewById(R.id.tv_cart_number);
		tv_cart_number.setText(cartBill.count() + "");
	}

	@Override
	protected void buildConvertData() {
		cacheManager = new CacheManager(getApplicationContext());
		goods = (GoodsBo.GoodsInfoBo) getArguments().getSerializable("goods");
		goodsId = getArguments().getString("goodsId", null);
		// When the fragment is started from the mall list with only a goods object, goodsId is
		// taken from goods.getId().
		if (StringUtils.isEmpty(goodsId)) {
			if (goods != null) {
				goodsId = goods.getId();
			}
		}
		// Returning here skips the url, the detail query and super.buildConvertData, so the base
		// class never loads a page.
		if (StringUtils.isEmpty(goodsId)) {
			ToastUtils.show(getApplicationContext(), "商品详情获取失败");
			getFragmentActivity().finish();
			return;
		}
		// The base class reads url in super.buildConvertData below, so it must be assigned first.
		url = "https://server.shop.example:9000/service-api/api//proxyPlatform/touch/producDetail?id=" + goodsId;
		bill.queryGoodsDetails(getFragmentActivity(), goodsId, new ActionCallbackListener<GoodsBo>() {
			@Override
			public void onSuccess(GoodsBo data) {
				// Success replaces goods with data.getMap(); on failure the passed-in goods,
				// possibly null, stays in use for add and buy.
				goods = data.getMap();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				ToastUtils.show(getApplicationContext(), msg);
			}
		});
		super.buildConvertData();
	}

	@Override
	protected void buildListeners() {
		super.buildListeners();
		tv_add.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		ll_cart.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cart:
			// The cart opens here without the login check that the add button makes.
			startActivity(new Intent(getFragmentActivity(), CartListActivity.class));
			break;
		case R.id.tv_title:
			getFragmentActivity().finish();
			break;
		case R.id.tv_add:
			// Add and buy both wait for goods. While it is null they show a loading toast instead.
			// A user who is not logged in goes to the login screen first.
			if (cacheManager.getUserInfo() == null) {
				startActivity(new Intent(getFragmentActivity(), LoginActivity.class));
			} else if (goods != null) {
				cartBill.add(cacheManager.getUserInfo(getApplicationContext()).getUserId(), goods);
				ToastUtils.show(getApplicationContext(), "加入购物车成功");
				if (tv_cart_number != null) {
					tv_cart_number.setText(cartBill.count() + "");
				}
			} else {
				ToastUtils.show(getApplicationContext(), "商品信息获取中");
			}
			break;
		case R.id.tv_buy:
			if (goods != null) {
				Intent intent = new Intent(getFragmentActivity(), OrderConfirmActivity.class);
				// Buy-now sends this single product to order confirmation rather than the cart
				// contents.
				intent.putExtra("goods", goods);
				startActivity(intent);
			} else {
				ToastUtils.show(getApplicationContext(), "商品信息获取中");
			}
			break;
		}
	}
}
