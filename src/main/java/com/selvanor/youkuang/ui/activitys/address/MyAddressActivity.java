/*
 * Lists the user's delivery addresses by hosting one MyAcceptAddressFragment in the content frame,
 * and shows a header button that opens MyAddressAddActivity. initFragment builds the fragment from
 * the "from_order" extra and gives it a callback. When the fragment reports a chosen address, the
 * activity returns it as the "addr" extra with RESULT_OK and closes. Results that arrive at the
 * activity are passed on to the fragment, so the fragment decides what happens after an address is
 * added.
 */
package com.selvanor.youkuang.ui.activitys.address;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.selvanor.youkuang.ui.activitys.address.fragment.MyAcceptAddressFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

public class MyAddressActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView img_right;
    private MyAcceptAddressFragment myAcceptAddressFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Request code for the add screen; this class never checks it, and the result reaches the
     * fragment through onActivityResult.
     */
    private static final int REQUEST_ADD = 1001;
    private boolean from_order;

    @Override
    protected void buildConvertView() {
        setTitle("收货地址", R.drawable.img_title_back, R.id.tv_title);
        img_right = findViewById(R.id.img_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initFragment having already set the fragment, and forwards every request and
        // result code unfiltered.
        myAcceptAddressFragment.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    protected void buildListeners() {
        img_right.setOnClickListener(this);
    }

    @Override
    protected void buildData() {

        img_right.setImageResource(R.drawable.img_add_address);
        img_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected int loadLayResId() {
        return R.layout.base_frame_with_top_lay;
    }


    @Override
    protected void initFragment() {
        // Defaults to false when the caller sets no extra; the fragment receives the flag at
        // creation.
        from_order = getIntent().getBooleanExtra("from_order",false);
        myAcceptAddressFragment = MyAcceptAddressFragment.newInstance(from_order);
        myAcceptAddressFragment.setCallback(new MyAcceptAddressFragment.Callback() {
            @Override
            public void click(AddressInfo.AddressInfoBo addr) {
                Intent i = new Intent();
                i.putExtra("addr",addr);
                setResult(RESULT_OK,i);
                finish();
            }
        });
        // Uses replace rather than add, so a repeated call leaves only the newest fragment in
        // R.id.content.
        fragmentTransaction =  this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content,myAcceptAddressFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_right:
                Intent intent = new Intent();
                // Passes an intent with no extras of its own, which the add screen treats as add
                // mode rather than edit mode.
                startActivityForResult(MyAddressAddActivity.class,intent,REQUEST_ADD);
                break;
        }
    }
}
