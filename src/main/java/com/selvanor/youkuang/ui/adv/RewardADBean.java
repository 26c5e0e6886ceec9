/*
 * Plain holder for the rewarded-video user id and a pass-through custom data string, read and
 * written only through its getters and setters.
 */
package com.selvanor.youkuang.ui.adv;

/**
 * 激励视频的用户与透传数据（如 {"type":"sign","id":""}）
 */
public class RewardADBean {
    private String mUserId;
    private String mCustomData;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmCustomData() {
        return mCustomData;
    }

    public void setmCustomData(String mCustomData) {
        this.mCustomData = mCustomData;
    }
}
