/*
 * Pairs one self-run goods item with a quantity for the cart. Both fields are freely settable, and
 * nothing here keeps number positive or within the item's stock.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class CartBo implements Serializable {
    private GoodsBo.GoodsInfoBo goodsBo;
    private int number;

    public GoodsBo.GoodsInfoBo getGoodsBo() {
        return goodsBo;
    }

    public void setGoodsBo(GoodsBo.GoodsInfoBo goodsBo) {
        this.goodsBo = goodsBo;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
