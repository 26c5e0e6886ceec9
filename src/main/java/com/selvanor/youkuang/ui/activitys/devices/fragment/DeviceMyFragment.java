/*
 * Lists the current user's devices from KeyCache, refreshing that cache from a server query
 * through AgentWaitActBills and filtering it by the search text. reStartList and cache both send
 * the same query, save the returned list under the user id, and then call getListData, which reads
 * the list back from the cache. On failure the list falls back to what the cache already holds.
 * Each edit in the search box stores the new text and runs the full query again before filtering.
 */
package com.selvanor.youkuang.ui.activitys.devices.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AgentWaitActBills;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.selvanor.youkuang.model.cache.KeyCache;
import com.selvanor.youkuang.ui.activitys.devices.DeviceInfoAct;
import com.selvanor.youkuang.ui.activitys.devices.adapter.DeviceMyAdapter;
import com.selvanor.youkuang.ui.activitys.web.WebViewActivity;
import com.selvanor.youkuang.ui.common.BaseListFragment;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.dialog.ProgressDialog;
import com.zskj.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceMyFragment extends BaseListFragment implements
		View.OnClickListener {
	KeyCache keyCache=new KeyCache();
	AgentWaitActBills bills=new AgentWaitActBills();

	CacheManager cacheManager;
	String userId;

	String search;

	EditText etSearch;
	ImageView imgTips;

	ProgressDialog progressDialog;

	@Override
	protected void buildConvertView(View view, Bundle savedInstanceState) {
		super.buildConvertView(view, savedInstanceState);

		imgTips = view.findViewById(R.id.imgTips);
		imgTips.setVisibility(View.GONE);
		// Sets the closePage flag that BaseListFragment defines.
		closePage = true;
		etSearch = view.findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(textWatcher);
	}

	@Override
	protected void buildConvertData() {
		cacheManager = new CacheManager(getApplicationContext());
		// userId is read before deferring to the superclass, so it is ready when getListData looks
		// up the cache.
		userId = cacheManager.getUserInfo().getUserId();


		super.buildConvertData();

	}

	@Override
	protected void buildListeners() {
		super.buildListeners();


		imgTips.setOnClickListener(this);
	}

	@Override
	protected int loadLayResId() {
		return R.layout.act_device_my_list;
	}

	@Override
	protected HolderAdapter registerAdapter() {
		return new DeviceMyAdapter(getFragmentActivity());
	}

	@Override
	protected void getListData() {
		List<HardAuthKey.HardInfoFamilyQueryVo> list = keyCache.getMyDeviceList(userId);

		// The search box appears only when the cached list has at least 10 devices; with fewer, or
		// with no list, it is hidden.
		if(list!=null&&list.size()>=10){
			etSearch.setVisibility(View.VISIBLE);
		}else{
			etSearch.setVisibility(View.GONE);
		}

		// Keeps items whose name contains the search text as a case-sensitive substring; for
		// example "A" keeps "Apt A" but not "door". A null cached list gives an empty filtered
		// list.
		if(!StringUtils.isEmpty(search)){
			List<HardAuthKey.HardInfoFamilyQueryVo> newList = new ArrayList<HardAuthKey.HardInfoFamilyQueryVo>();
			if(list!=null){
				for(HardAuthKey.HardInfoFamilyQueryVo bo :list){
					if(bo.getName().contains(search)){
						newList.add(bo);
					}
				}
			}
			addList((Serializable) newList);
		}else{
			// With no search text the cached list goes to addList unchanged, which may be null.
			addList((Serializable) list);
		}
	}

	@Override
	protected void getOnItemClickListener(Object object) {
		// Opens DeviceInfoAct with the tapped item under the "data" extra.
		HardAuthKey.HardInfoFamilyQueryVo bo = (HardAuthKey.HardInfoFamilyQueryVo) object;
		Intent intent = new Intent();
		intent.putExtra("data", bo);
		startActivity(DeviceInfoAct.class, intent);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Opens a web page titled as the operation guide; imgTips is hidden in buildConvertView,
		// so this runs only if something shows it again.
		if (id == R.id.imgTips) {
			Intent intent = new Intent();
			intent.putExtra("title", "操作指南");
			intent.putExtra("url", "http://portal.example:9011/touch/opGuide");
			startActivity(WebViewActivity.class, intent);
		}
	}

	@Override
	public void reStartList(boolean isReStart) {
		// Sends the fixed arguments 0, 0 and 99999; on success the saved list replaces the cache
		// before getListData reads it back.
		bills.queryMyAllDevicesList(getApplicationContext(),
				0, 0, 99999,
				new ActionCallbackListener<HardAuthKey>() {
					@Override
					public void onSuccess(HardAuthKey key) {
						List<HardAuthKey.HardInfoFamilyQueryVo> list = key.getList();
						keyCache.saveDeviceList(list,cacheManager.getUserInfo(getApplicationContext()).getUserId());
						getListData();
					}

					@Override
					public void onFailure(int errorCode, String message) {
						// The cached list from an earlier success, if any, is shown unchanged.
						getListData();
					}
				});

	}

	private void startMyProgressDialog(String str) {
		// Stored in progressDialog so stopMyProgressDialog can dismiss it later.
		progressDialog = new ProgressDialog(getFragmentActivity(),str);
	}

	private void stopMyProgressDialog() {
		// Does nothing when no dialog was created or it is no longer showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// Fires on each edit, so every keystroke stores the text and starts a new server
			// query.
			search=charSequence.toString();
			reStartList(true);
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	/**
	 * Runs the same query as reStartList inside a loading dialog, which is dismissed after
	 * getListData on both success and failure.
	 */
	public void cache(){
		startMyProgressDialog("正在加载，请稍后");
		bills.queryMyAllDevicesList(getApplicationContext(),
				0, 0, 99999,
				new ActionCallbackListener<HardAuthKey>() {
					@Override
					public void onSuccess(HardAuthKey key) {
						List<HardAuthKey.HardInfoFamilyQueryVo> list = key.getList();
						keyCache.saveDeviceList(list,cacheManager.getUserInfo(getApplicationContext()).getUserId());
						getListData();
						stopMyProgressDialog();
					}

					@Override
					public void onFailure(int errorCode, String message) {
						getListData();
						stopMyProgressDialog();
					}
				});
	}

}
