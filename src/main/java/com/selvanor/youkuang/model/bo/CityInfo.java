/*
 * City node that nests its own type through children, forming a tree such as a city with districts
 * beneath it. Fields are plain values with setters, so callers may build nodes by hand as well as
 * receive them. getCityInfoBo hands out a separate, blank hot-city object.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 城市
 */
public class CityInfo implements Serializable {
    private String cityId;
    private String cityName;
    private String cityCode;
    private String districtName;
    private String pxChar;
    /**
     * Entries are CityInfo too. A null or empty list marks a leaf of the tree.
     */
    private List<CityInfo> children;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * cityCode and districtName have setters but no getters, so they are written here and never
     * read back through this class.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * Stored and returned exactly as given; any grouping by it is done by callers.
     */
    public String getPxChar() {
        return pxChar;
    }

    public void setPxChar(String pxChar) {
        this.pxChar = pxChar;
    }

    public List<CityInfo> getChildren() {
        return children;
    }

    public void setChildren(List<CityInfo> children) {
        this.children = children;
    }

    /**
     * 新的热门城市
     */
    public CityInfoBo getCityInfoBo() {
        // Returns a new object on every call and copies nothing from this city, so name and code
        // both start null.
        return new CityInfoBo();
    }

    /**
     * 热门城市
     */
    public static class CityInfoBo implements Serializable {
        /**
         * name has a setter while code is read-only, so code is only set when the object is filled
         * from a response.
         */
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }
    }
}
