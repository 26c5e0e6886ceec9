/*
 * Holds self-run goods: list for a page of goods and map for one item's detail. A response usually
 * fills one of them and leaves the other null. GoodsInfoTwoBo pairs two items per row. It is a
 * non-static inner class, so creating one needs an existing GoodsBo instance.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 自营商品列表与详情
 */
public class GoodsBo implements Serializable {
    private List<GoodsInfoBo> list;
    private GoodsInfoBo map;

    public List<GoodsInfoBo> getList() {
        return list;
    }

    public GoodsInfoBo getMap() {
        return map;
    }

    /**
     * 商品
     */
    public static class GoodsInfoBo implements Serializable {
        private String id;
        private String name;
        private double nowPrice;
        private double origPrice;
        private String images;
        /**
         * stock is a plain int, and CartBo does not check its number against it.
         */
        private int stock;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getNowPrice() {
            return nowPrice;
        }

        public double getOrigPrice() {
            return origPrice;
        }

        public String getImages() {
            return images;
        }

        public int getStock() {
            return stock;
        }
    }

    /**
     * 一行两个商品
     */
    public class GoodsInfoTwoBo implements Serializable {
        /**
         * map1 and map2 are set separately, so either may be null.
         */
        private GoodsInfoBo map1;
        private GoodsInfoBo map2;

        public GoodsInfoBo getMap1() {
            return map1;
        }

        public void setMap1(GoodsInfoBo map1) {
            this.map1 = map1;
        }

        public GoodsInfoBo getMap2() {
            return map2;
        }

        public void setMap2(GoodsInfoBo map2) {
            this.map2 = map2;
        }
    }
}
