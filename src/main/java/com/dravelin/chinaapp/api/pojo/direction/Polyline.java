/*
 * Wraps the single points string of a route polyline, which Gson reads under the key "points".
 */
package com.dravelin.chinaapp.api.pojo.direction;

import java.io.Serializable;

public class Polyline implements Serializable {

    public String points;

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }
}
