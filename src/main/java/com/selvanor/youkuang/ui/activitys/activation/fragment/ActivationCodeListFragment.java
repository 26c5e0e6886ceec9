/*
 * Shows the activation-code options in a grid and works as a single-choice picker that reports the
 * selection to its host. Each item's type field holds the selection: 1 means selected and 0 means
 * not, and the adapter redraws from it. Data is fetched in buildConvertData; the first row becomes
 * the default choice and is reported at once. Each tap then selects the tapped item and clears all
 * others. The host must call setPayItemCallBack before data arrives, because both paths call
 * payItemCallBack directly. The lay_running progress view is hidden once the query returns, on
 * success or failure.
 */
package com.selvanor.youkuang.ui.activitys.activation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.ActivationCodeBill;
import com.selvanor.youkuang.model.bo.ActivationCodeInfo;
import com.selvanor.youkuang.ui.activitys.activation.adapter.ActivationCodeListAdapter;
import com.selvanor.youkuang.ui.common.grid.ScrollGridView;
import com.zskj.sdk.ui.BaseFragment;
import com.zskj.sdk.utils.StringUtils;

import java.util.List;

/**
 * 列表
 */
public class ActivationCodeListFragment extends BaseFragment {
    private final String TAG = "ActCodeListFr";

    private Context mContext;
    private ScrollGridView gridView;

    private RelativeLayout lay_running;        //进度

    private ActivationCodeListAdapter activationCodeListAdapter;
    /**
     * Holds the same row objects the adapter shows, so changing type here changes what the adapter
     * draws. It stays null until a load succeeds.
     */
    private List<ActivationCodeInfo.ActivationCodeBo> list;


    @Override
    protected void buildConvertView(View convertView, Bundle bundle) {
        // Set here because getListData, which runs from buildConvertData, passes it to queryList
        // and the adapter.
        mContext = getFragmentActivity();
        gridView = convertView.findViewById(R.id.gridView);
        lay_running = convertView.findViewById(R.id.lay_running);

        activationCodeListAdapter = new ActivationCodeListAdapter(mContext);
        gridView.setAdapter(activationCodeListAdapter);

    }

    @Override
    protected void buildConvertData() {
        getListData();
    }

    private void getListData() {

        ActivationCodeBill activationCodeBill = new ActivationCodeBill();
        activationCodeBill.queryList(mContext, 0, 100, new ActionCallbackListener<List<ActivationCodeInfo.ActivationCodeBo>>() {
            @Override
            public void onSuccess(List<ActivationCodeInfo.ActivationCodeBo> rows) {
                // rows may be null here, so the size is logged as 0 in that case.
                Log.i(TAG, "getListData==" + (rows == null ? 0 : rows.size()));

                // Null or empty results skip the default selection and the callback, but they are
                // still handed to the adapter.
                if (rows != null && rows.size() > 0) {
                    // 默认第一个选择
                    rows.get(0).setType(1);
                    payItemCallBack.onPayItemCallBack(rows.get(0));
                }


                activationCodeListAdapter.setListData(rows);
                activationCodeListAdapter.notifyDataSetChanged();
                list = rows;
                lay_running.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(mContext, message);
                lay_running.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void buildListeners() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is matched by id rather than by position. For example, tapping
                // position 2 of three rows sets that row to 1 and reports it, and sets rows 0 and
                // 1 to 0.
                ActivationCodeInfo.ActivationCodeBo clickedBo = activationCodeListAdapter.getListData().get(position);

                for (ActivationCodeInfo.ActivationCodeBo codeBo : list) {
                    // Every item whose id equals the tapped one is set to 1 and reported, so a
                    // duplicate id would trigger the callback more than once.
                    if (clickedBo.getId() == codeBo.getId()) {
                        codeBo.setType(1);
                        payItemCallBack.onPayItemCallBack(codeBo);
                    } else {
                        codeBo.setType(0);
                    }
                }
                // The same list is set again and the adapter is notified so the grid redraws the
                // new type flags.
                activationCodeListAdapter.setListData(list);
                activationCodeListAdapter.notifyDataSetChanged();
                Log.i(TAG, "onItemClick:" + position);
            }
        });
    }

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_activation_code_list;
    }


    /**
     * Receives the selected item, both for the default choice after loading and for every tap.
     */
    private IPayItemCallBack payItemCallBack;

    public void setPayItemCallBack(IPayItemCallBack payItemCallBack) {
        this.payItemCallBack = payItemCallBack;
    }

    public interface IPayItemCallBack {
        void onPayItemCallBack(ActivationCodeInfo.ActivationCodeBo activationCodeBo);
    }

}
