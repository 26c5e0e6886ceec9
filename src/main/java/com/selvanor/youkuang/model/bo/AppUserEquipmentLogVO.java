/*
 * Device report filled through four setters. No getters exist, so the values can only be read
 * without accessors, for example by a serializer walking the fields.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 设备信息上报
 */
public class AppUserEquipmentLogVO implements Serializable {
    private String equiModel;
    private String equiName;
    private String equiNo;
    private String osVersion;

    public void setEquiModel(String equiModel) {
        this.equiModel = equiModel;
    }

    public void setEquiName(String equiName) {
        this.equiName = equiName;
    }

    public void setEquiNo(String equiNo) {
        this.equiNo = equiNo;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
