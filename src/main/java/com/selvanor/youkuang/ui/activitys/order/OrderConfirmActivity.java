/*
 * Confirms an order made either from one goods item passed as "goods" with quantity 1, or from
 * every entry in the cart. buildData lists each line and sums the total once. The address is
 * chosen through MyAddressActivity and comes back in onActivityResult. Submitting requires an
 * address, removes the listed entries from the cart only for cart orders, and then returns
 * RESULT_OK and closes.
 */
package com.selvanor.youkuang.ui.activitys.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.model.bo.AddressInfo;
import com.selvanor.youkuang.model.bo.CartBo;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.ui.activitys.address.MyAddressActivity;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：extra goods（立即购买的单件商品），没有时为整个购物车；选好收货地址后提交
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the address picker's reply.
     */
    private static final int REQUEST_ADDRESS = 1001;
    private TextView tv_address;
    /**
     * Null until an address comes back, and submit refuses to proceed while it is null.
     */
    private AddressInfo.AddressInfoBo addr;
    /**
     * Non-null marks a buy-now order; onClick uses this to decide whether to touch the cart.
     */
    private GoodsBo.GoodsInfoBo goods;
    private final List<CartBo> list = new ArrayList<>();

    @Override
    protected int loadLayResId() {
        return R.layout.act_order_confirm;
    }

    @Override
    protected void buildConvertView() {
        setTitle("确认订单", R.drawable.img_title_back, R.id.tv_title);
        tv_address = findViewById(R.id.tv_address);
    }

    @Override
    protected void buildListeners() {
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void buildData() {
        goods = (GoodsBo.GoodsInfoBo) getIntent().getSerializableExtra("goods");
        if (goods != null) {
            CartBo cartBo = new CartBo();
            cartBo.setGoodsBo(goods);
            cartBo.setNumber(1);
            list.add(cartBo);
        } else {
            // Copies the current cart entries into list, so later cart changes do not change which
            // entries this screen shows or removes.
            list.addAll(CartBill.getList());
        }
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (CartBo cartBo : list) {
            text.append(cartBo.getGoodsBo().getName()).append("  ￥").append(cartBo.getGoodsBo().getNowPrice())
                    .append(" x ").append(cartBo.getNumber()).append('\n');
            // Each line adds price times quantity; for example, 12.5 x 2 plus 3 x 1 gives 28.0,
            // shown as 28.00.
            total += cartBo.getGoodsBo().getNowPrice() * cartBo.getNumber();
        }
        ((TextView) findViewById(R.id.tv_goods)).setText(text);
        ((TextView) findViewById(R.id.tv_total)).setText(String.format("合计：￥%.2f", total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                startActivityForResult(MyAddressActivity.class, new Intent().putExtra("from_order", true), REQUEST_ADDRESS);
                break;
            case R.id.tv_submit:
                if (addr == null) {
                    ToastUtils.show(getApplicationContext(), "请选择收货地址");
                    return;
                }
                // 购物车下单：确认过的商品移出购物车；立即购买不动购物车
                if (goods == null) {
                    new CartBill().remove(list);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            // The picker returns the chosen address under "addr".
            addr = (AddressInfo.AddressInfoBo) data.getSerializableExtra("addr");
            tv_address.setText(addr.getName() + "  " + addr.getMobile() + "\n" + addr.getFullAddress());
        }
    }
}
