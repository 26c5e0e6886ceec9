/*
 * Local shopping cart kept per user. Each user's list is stored as JSON in SharedPreferences under
 * the user id, and one shared static list caches the cart of the user loaded last. Every method
 * goes through load, which swaps the cached list when the user id changes, and every change ends
 * with save, which writes that list back under the same id. The counting and price methods use the
 * user held by CacheManager, while add and dell take an explicit user id.
 */
package com.selvanor.youkuang.model.bill;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.CartBo;
import com.selvanor.youkuang.model.bo.GoodsBo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.xuexiang.xutil.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地购物车：按用户保存在SharedPreferences中，内存中保留当前用户的一份
 */
public class CartBill {
    private static final String PREFS_NAME = "youkuang_cart";
    private static final Gson GSON = new Gson();
    /**
     * Shared by all instances; load returns this very list, so edits through it change what save
     * writes.
     */
    private static final ArrayList<CartBo> LIST = new ArrayList<>();
    /**
     * Id whose cart is in LIST; it is null until the first load, so the first call always reads
     * storage.
     */
    private static String cartUserId;

    /**
     * 当前登录用户的购物车
     */
    public static List<CartBo> getList() {
        UserInfo userInfo = new CacheManager().getUserInfo();
        return load(userInfo == null ? null : userInfo.getUserId());
    }

    /**
     * 商品总件数
     */
    public int count() {
        int count = 0;
        for (CartBo cartBo : getList()) {
            // Sums quantities, not entries: 2 of one item and 3 of another give 5.
            count += cartBo.getNumber();
        }
        return count;
    }

    /**
     * 某商品的件数
     */
    public int count(String goodsId) {
        CartBo cartBo = find(getList(), goodsId);
        return cartBo == null ? 0 : cartBo.getNumber();
    }

    /**
     * 加一件
     */
    public void add(String userId, GoodsBo.GoodsInfoBo goods) {
        List<CartBo> list = load(userId);
        CartBo cartBo = find(list, goods.getId());
        if (cartBo == null) {
            cartBo = new CartBo();
            cartBo.setGoodsBo(goods);
            list.add(cartBo);
        }
        // A new entry is incremented from CartBo's initial number, the same way as an existing
        // one.
        cartBo.setNumber(cartBo.getNumber() + 1);
        // save writes under cartUserId, which is the id just passed to load.
        save();
    }

    /**
     * 减一件，减到0时移出购物车
     */
    public void dell(String userId, GoodsBo.GoodsInfoBo goods) {
        List<CartBo> list = load(userId);
        CartBo cartBo = find(list, goods.getId());
        if (cartBo == null) {
            return;
        }
        cartBo.setNumber(cartBo.getNumber() - 1);
        // For example 1 becomes 0 and the entry is removed; an item not in the cart returns above
        // without saving.
        if (cartBo.getNumber() <= 0) {
            list.remove(cartBo);
        }
        save();
    }

    /**
     * 下单后把这些商品移出购物车
     */
    public void remove(List<CartBo> ordered) {
        List<CartBo> list = getList();
        for (CartBo cartBo : ordered) {
            // An item not in the cart gives null, and removing null changes nothing.
            list.remove(find(list, cartBo.getGoodsBo().getId()));
        }
        save();
    }

    /**
     * 再加一件是否超出库存
     */
    public boolean isOverStock(GoodsBo.GoodsInfoBo goods) {
        // For example, with 4 in the cart and stock 5, 4 + 1 > 5 is false, so one more is allowed;
        // at 5 in the cart it is refused.
        return count(goods.getId()) + 1 > goods.getStock();
    }

    /**
     * 总价（现价）
     */
    public double allPrice() {
        double price = 0;
        for (CartBo cartBo : getList()) {
            // Unit price times quantity, for example 2 × 9.5 = 19.0.
            price += cartBo.getGoodsBo().getNowPrice() * cartBo.getNumber();
        }
        return price;
    }

    /**
     * 共优惠（原价减现价）
     */
    public double allDec() {
        double dec = 0;
        for (CartBo cartBo : getList()) {
            // Saving per unit times quantity, for example (12 − 9.5) × 2 = 5.0.
            dec += (cartBo.getGoodsBo().getOrigPrice() - cartBo.getGoodsBo().getNowPrice()) * cartBo.getNumber();
        }
        return dec;
    }

    private static CartBo find(List<CartBo> list, String goodsId) {
        for (CartBo cartBo : list) {
            // goodsId may be null, but every stored goods id must be non-null.
            if (cartBo.getGoodsBo().getId().equals(goodsId)) {
                return cartBo;
            }
        }
        return null;
    }

    private static synchronized List<CartBo> load(String userId) {
        // A null user id is mapped to a fixed key so it can be compared and stored like any other
        // id.
        String id = userId == null ? "" : userId;
        // Storage is read only when the user changes; otherwise the cached list is returned as it
        // is.
        if (!id.equals(cartUserId)) {
            cartUserId = id;
            LIST.clear();
            // A user with nothing saved gets an empty JSON array, which means an empty cart.
            List<CartBo> saved = GSON.fromJson(prefs().getString(id, "[]"), new TypeToken<List<CartBo>>() {
            }.getType());
            if (saved != null) {
                LIST.addAll(saved);
            }
        }
        return LIST;
    }

    private static synchronized void save() {
        // apply writes in the background, but the cached list already holds the new state, so
        // later reads see it at once.
        prefs().edit().putString(cartUserId, GSON.toJson(LIST)).apply();
    }

    private static SharedPreferences prefs() {
        return XUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
