/*
 * Shows a paged list of saved addresses on top of BaseListFragment. getListData asks AddressBill
 * for the current page and passes the rows, or an empty list, to addList, or calls failList on
 * error. A tap hands the address to the registered Callback when the fragment was created with
 * from_order true. Otherwise it opens MyAddressAddActivity with the address under "data", and any
 * return from that screen reloads the list. The flag must come through newInstance, since
 * buildConvertData reads it from getArguments().
 */
package com.selvanor.youkuang.ui.activitys.address.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.AddressBill;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.selvanor.youkuang.ui.activitys.address.MyAddressAddActivity;
import com.selvanor.youkuang.ui.adapter.address.MyAddressListAdapter;
import com.selvanor.youkuang.ui.common.BaseListFragment;
import com.zskj.sdk.adapter.HolderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAcceptAddressFragment extends BaseListFragment {

    /**
     * Stores the flag in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static MyAcceptAddressFragment newInstance(boolean from_order) {
        Bundle args = new Bundle();
        args.putBoolean("from_order", from_order);
        MyAcceptAddressFragment fragment = new MyAcceptAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void buildConvertView(View myFragmentView, Bundle savedInstanceState) {
        super.buildConvertView(myFragmentView, savedInstanceState);

        setEmptyStyle(R.drawable.default_nothing,"暂无收货地址");
    }

    private boolean from_order;
    @Override
    protected void buildConvertData() {
        super.buildConvertData();
        from_order = getArguments().getBoolean("from_order");
    }

    private AddressBill addressBill = new AddressBill();
    @Override
    protected HolderAdapter registerAdapter() {
        return new MyAddressListAdapter(getFragmentActivity());
    }

    @Override
    protected void getListData() {
        // The start index is shifted down by one before it is sent, e.g. a page starting at 1 is
        // queried from 0; end is passed unchanged.
        addressBill.queryAddressList(getApplicationContext(), getStart() - 1,
                getEnd(), new ActionCallbackListener<AddressInfo>() {
                    @Override
                    public void onSuccess(AddressInfo addressInfo) {
                        List<AddressInfo.AddressInfoBo> list =  addressInfo.getList();
                        // A null page is replaced by an empty list so addList always receives a
                        // list, never null.
                        if(list == null)  list = new ArrayList<AddressInfo.AddressInfoBo>();
                        addList((Serializable) list);
                    }
                    @Override
                    public void onFailure(int errorEvent, String message) {
                        failList();
                    }
                });
    }


    private Callback callback;

    /**
     * Receives taps when the fragment was opened with from_order; if no callback is set, the tap
     * falls through to opening the address screen even in that mode.
     */
    public interface Callback{
        void click(AddressInfo.AddressInfoBo bo);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void getOnItemClickListener(Object object) {
        AddressInfo.AddressInfoBo bo = (AddressInfo.AddressInfoBo) object;
        if(bo != null){
            if(from_order){
                if(callback != null){
                    callback.click(bo);
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data",bo);
            intent.setClass(getFragmentActivity(), MyAddressAddActivity.class);
            startActivityForResult(intent,1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the result code, so returning without saving also refreshes the list.
        if(requestCode == 1001){
            reStartList(true);
        }
    }

    @Override
    protected int loadLayResId() {
        return R.layout.my_address_list_lay;
    }
}
