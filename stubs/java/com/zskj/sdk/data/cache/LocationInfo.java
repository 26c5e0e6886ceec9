// Stand-in for the zskj SDK's LocationInfo: the last known city, district and coordinates.
package com.zskj.sdk.data.cache;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    private String city;
    private String district;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
