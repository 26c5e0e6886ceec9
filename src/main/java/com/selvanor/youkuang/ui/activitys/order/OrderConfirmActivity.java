package com.selvanor.youkuang.ui.activitys.order;

import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.CartBill;
import com.selvanor.youkuang.model.bo.CartBo;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.zskj.sdk.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：extra goods（立即购买的单件商品），没有时为整个购物车
 */
public class OrderConfirmActivity extends BaseActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.act_order_confirm;
    }

    @Override
    protected void buildConvertView() {
        setTitle("确认订单", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
        GoodsBo.GoodsInfoBo goods = (GoodsBo.GoodsInfoBo) getIntent().getSerializableExtra("goods");
        List<CartBo> list = new ArrayList<>();
        if (goods != null) {
            CartBo cartBo = new CartBo();
            cartBo.setGoodsBo(goods);
            cartBo.setNumber(1);
            list.add(cartBo);
        } else {
            list.addAll(CartBill.getList());
        }
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (CartBo cartBo : list) {
            text.append(cartBo.getGoodsBo().getName()).append("  ￥").append(cartBo.getGoodsBo().getNowPrice())
                    .append(" x ").append(cartBo.getNumber()).append('\n');
            total += cartBo.getGoodsBo().getNowPrice() * cartBo.getNumber();
        }
        ((TextView) findViewById(R.id.tv_goods)).setText(text);
        ((TextView) findViewById(R.id.tv_total)).setText(String.format("合计：￥%.2f", total));
    }
}
