/*
 * Holds a list of third-party goods with prices, coupons, shop data and reward amounts. Only
 * isCollected and desList have setters, so those two may change after the list arrives. Prices are
 * doubles while the reward fields are BigDecimal. Mixing them in arithmetic needs an explicit
 * conversion.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品列表
 */
public class GoodsBean implements Serializable {
    private List<GoodsInfo> list;

    public List<GoodsInfo> getList() {
        return list;
    }

    /**
     * 商品（type：201天猫）
     */
    public static class GoodsInfo implements Serializable {
        /**
         * The getter is getgId to match this field name, which is what property-based tools expect
         * for a name with a lowercase first letter.
         */
        private String gId;
        /** 来源：1京东 2淘宝 3拼多多 */
        private int source;
        private String name;
        private int type;
        /**
         * price and afterPrice are independent doubles. The difference between them is not
         * computed or checked here.
         */
        private double price;
        private double afterPrice;
        private String imageUrl;
        private int inOrderCount30Days;
        /**
         * Null or empty when the goods have no coupon.
         */
        private List<GoodsCoupon> goodsCouponList;
        private String shopName;
        private String shopUrl;
        /**
         * BigDecimal keeps the exact decimal amount sent. These two read null, not zero, when
         * absent.
         */
        private BigDecimal ykjUserEnergy;
        private BigDecimal ykjUserIntegral;
        /**
         * A double, unlike the two BigDecimal reward fields above.
         */
        private double ykjVipCommission;
        /**
         * An int flag rather than a boolean. Its setter lets the screen mirror a collect action
         * without reloading.
         */
        private int isCollected;
        /**
         * Has a setter, so callers may fill or replace the description lines after parsing.
         */
        private List<String> desList;
        /**
         * url and shortUrl are kept separately; neither is derived from the other.
         */
        private String url;
        private String shortUrl;

        public String getgId() {
            return gId;
        }

        public int getSource() {
            return source;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public double getPrice() {
            return price;
        }

        public double getAfterPrice() {
            return afterPrice;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getInOrderCount30Days() {
            return inOrderCount30Days;
        }

        public List<GoodsCoupon> getGoodsCouponList() {
            return goodsCouponList;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopUrl() {
            return shopUrl;
        }

        public BigDecimal getYkjUserEnergy() {
            return ykjUserEnergy;
        }

        public BigDecimal getYkjUserIntegral() {
            return ykjUserIntegral;
        }

        public double getYkjVipCommission() {
            return ykjVipCommission;
        }

        public int getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(int isCollected) {
            this.isCollected = isCollected;
        }

        public List<String> getDesList() {
            return desList;
        }

        public void setDesList(List<String> desList) {
            this.desList = desList;
        }

        public String getUrl() {
            return url;
        }

        public String getShortUrl() {
            return shortUrl;
        }
    }

    /**
     * 优惠券（时间为毫秒时间戳文本）
     */
    public static class GoodsCoupon implements Serializable {
        /**
         * A double amount, not a rate. Nothing here compares it with the goods price.
         */
        private double discount;
        /**
         * Both times are text, so they must be parsed before comparing with the current time.
         */
        private String useStartTime;
        private String useEndTime;

        public double getDiscount() {
            return discount;
        }

        public String getUseStartTime() {
            return useStartTime;
        }

        public String getUseEndTime() {
            return useEndTime;
        }
    }
}
