/*
 * Holds two corner points of a route's bounding box, which Gson fills from the JSON keys
 * "northeast" and "southwest"; because the class is Serializable, Java serialization of a non-null
 * corner also needs Coordinates to be serializable.
 */
package com.dravelin.chinaapp.api.pojo.direction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bounds implements Serializable {

    @SerializedName("northeast")
    public Coordinates northeast;

    @SerializedName("southwest")
    public Coordinates southwest;

    public Bounds(Coordinates northeast, Coordinates southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public void setNortheast(Coordinates northeast) {
        this.northeast = northeast;
    }

    public void setSouthwest(Coordinates southwest) {
        this.southwest = southwest;
    }

    public Coordinates getNortheast() {
        return northeast;
    }

    public Coordinates getSouthwest() {
        return southwest;
    }
}
