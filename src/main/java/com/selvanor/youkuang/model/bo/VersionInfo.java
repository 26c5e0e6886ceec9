/*
 * Read-only latest-version record: an int vCode, a version string, a download address, release
 * notes and updateType.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 最新版本（updateType：1、3提示更新）
 */
public class VersionInfo implements Serializable {
    private int vCode;
    private String version;
    private String downUrl;
    private String content;
    private int updateType;

    /**
     * The getter is named getvCode with a lower-case v to match the field vCode, whose second
     * letter is upper case.
     */
    public int getvCode() {
        return vCode;
    }

    public String getVersion() {
        return version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getContent() {
        return content;
    }

    public int getUpdateType() {
        return updateType;
    }
}
