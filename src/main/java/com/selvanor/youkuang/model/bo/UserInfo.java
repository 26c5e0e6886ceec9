/*
 * Logged-in user profile as cached by CacheManager: identity fields, binding state for two account
 * types, several balances kept as Strings, integral and energy as BigDecimal, mall login data and
 * token expiry. Accessors are uneven: id, userId, p, name, serialNo, photo, goldVipTag,
 * goldVipEndTime, wxName and the two partner balances can only be read, while phone, authCode,
 * online, expireTimeStr and lessTimes can only be set. getPhotoPath builds a sized avatar address
 * from photo through ImageUtils.
 */
package com.selvanor.youkuang.model.bo;

import com.selvanor.youkuang.utils.ImageUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    private String id;
    private String userId;
    private String p;
    private String mobile;
    /**
     * phone can be set but has no getter, so code that displays a number must use mobile.
     */
    private String phone;
    private String name;
    private String serialNo;
    private String photo;
    /**
     * identityTag, goldVipTag, wxBindTag and alipayBindTag are int flags whose values are not
     * defined here, and each stays 0 when its key is absent.
     */
    private int identityTag;
    private int goldVipTag;
    /**
     * goldVipEndTime and expireTime are longs with no unit stated in this class.
     */
    private long goldVipEndTime;
    private int wxBindTag;
    private String wxName;
    private int alipayBindTag;
    private String alipayName;
    private String alipayPhoto;
    /**
     * Balances are Strings, so any arithmetic first parses them, for example new
     * BigDecimal(taskBalance), and that throws on a null or non-numeric value. ykjIntegral and
     * ykjEnergy are already BigDecimal.
     */
    private String taskBalance;
    private String distributorTaskBalance;
    private String promotionBalance;
    private String partnerTaskBalance;
    private String partnerPromotionBalance;
    private String state_11_money;
    private BigDecimal ykjIntegral;
    private BigDecimal ykjEnergy;
    /**
     * The mall fields mallUserId, mallUserPwd, mallUserToken, expireTime, expireTimeStr,
     * lessTimes, taobaoRelation and taobaoRelationId line up with the values in MallUserBean and
     * MallUserTokenBean and have setters here, so a mall login result can be copied onto the
     * cached user.
     */
    private String mallUserId;
    private String mallUserPwd;
    private String mallUserToken;
    private long expireTime;
    private String expireTimeStr;
    private int lessTimes;
    private int taobaoRelation;
    private String taobaoRelationId;
    private String authCode;
    private boolean online;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getP() {
        return p;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Setters change only this object. CacheManager returns this same instance from memory, so an
     * edit made after saveUserInfo is seen in memory at once but reaches SharedPreferences only
     * when saveUserInfo is called again.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIdentityTag() {
        return identityTag;
    }

    public void setIdentityTag(int identityTag) {
        this.identityTag = identityTag;
    }

    public int getGoldVipTag() {
        return goldVipTag;
    }

    public long getGoldVipEndTime() {
        return goldVipEndTime;
    }

    public int getWxBindTag() {
        return wxBindTag;
    }

    public void setWxBindTag(int wxBindTag) {
        this.wxBindTag = wxBindTag;
    }

    public String getWxName() {
        return wxName;
    }

    public int getAlipayBindTag() {
        return alipayBindTag;
    }

    public void setAlipayBindTag(int alipayBindTag) {
        this.alipayBindTag = alipayBindTag;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public String getAlipayPhoto() {
        return alipayPhoto;
    }

    public void setAlipayPhoto(String alipayPhoto) {
        this.alipayPhoto = alipayPhoto;
    }

    public String getTaskBalance() {
        return taskBalance;
    }

    public void setTaskBalance(String taskBalance) {
        this.taskBalance = taskBalance;
    }

    public String getDistributorTaskBalance() {
        return distributorTaskBalance;
    }

    public void setDistributorTaskBalance(String distributorTaskBalance) {
        this.distributorTaskBalance = distributorTaskBalance;
    }

    public String getPromotionBalance() {
        return promotionBalance;
    }

    public void setPromotionBalance(String promotionBalance) {
        this.promotionBalance = promotionBalance;
    }

    public String getPartnerTaskBalance() {
        return partnerTaskBalance;
    }

    public String getPartnerPromotionBalance() {
        return partnerPromotionBalance;
    }

    public String getState_11_money() {
        return state_11_money;
    }

    public void setState_11_money(String state_11_money) {
        this.state_11_money = state_11_money;
    }

    public BigDecimal getYkjIntegral() {
        return ykjIntegral;
    }

    public void setYkjIntegral(BigDecimal ykjIntegral) {
        this.ykjIntegral = ykjIntegral;
    }

    public BigDecimal getYkjEnergy() {
        return ykjEnergy;
    }

    public void setYkjEnergy(BigDecimal ykjEnergy) {
        this.ykjEnergy = ykjEnergy;
    }

    public String getMallUserId() {
        return mallUserId;
    }

    public void setMallUserId(String mallUserId) {
        this.mallUserId = mallUserId;
    }

    public String getMallUserPwd() {
        return mallUserPwd;
    }

    public void setMallUserPwd(String mallUserPwd) {
        this.mallUserPwd = mallUserPwd;
    }

    public String getMallUserToken() {
        return mallUserToken;
    }

    public void setMallUserToken(String mallUserToken) {
        this.mallUserToken = mallUserToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireTimeStr(String expireTimeStr) {
        this.expireTimeStr = expireTimeStr;
    }

    public void setLessTimes(int lessTimes) {
        this.lessTimes = lessTimes;
    }

    public int getTaobaoRelation() {
        return taobaoRelation;
    }

    public void setTaobaoRelation(int taobaoRelation) {
        this.taobaoRelation = taobaoRelation;
    }

    public String getTaobaoRelationId() {
        return taobaoRelationId;
    }

    public void setTaobaoRelationId(String taobaoRelationId) {
        this.taobaoRelationId = taobaoRelationId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * 指定尺寸的头像地址
     */
    public String getPhotoPath(int width, int height) {
        // Passes photo as stored, possibly null, to ImageUtils.resize with the requested width and
        // height. What comes back, including for a null photo, is decided by that helper.
        return ImageUtils.resize(photo, width, height);
    }
}
