/*
 * Serializable latitude and longitude pair. Gson maps it to the JSON keys lat and lng, and
 * ApiService.getRoute formats it as "lat,lng".
 */
package com.dravelin.chinaapp.api.pojo.direction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coordinates implements Serializable {

    @SerializedName("lat")
    public Double latitude;

    @SerializedName("lng")
    public Double longitude;

    public Coordinates(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
