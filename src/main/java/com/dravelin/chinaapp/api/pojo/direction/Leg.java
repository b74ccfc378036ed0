/*
 * Describes one leg of a route as Gson fills it from JSON: its total distance and duration, its
 * start and end addresses and coordinates under snake_case keys, and the ordered Step objects that
 * make it up. Fields without @SerializedName (distance, duration, steps) are matched by their own
 * names.
 */
package com.dravelin.chinaapp.api.pojo.direction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Leg implements Serializable {

    public MainDistanceProperties distance;
    public MainDistanceProperties duration;

    @SerializedName("end_address")
    public String endAddress;

    @SerializedName("start_address")
    public String startAddress;

    @SerializedName("start_location")
    public Coordinates startLocation;

    @SerializedName("end_location")
    public Coordinates endLocation;

    /**
     * Filled from the JSON array "steps" and left null when that key is absent, so code that
     * iterates it has to check for null first.
     */
    public List<Step> steps;

    public MainDistanceProperties getDistance() {
        return distance;
    }

    public MainDistanceProperties getDuration() {
        return duration;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public Coordinates getStartLocation() {
        return startLocation;
    }

    public Coordinates getEndLocation() {
        return endLocation;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setDistance(MainDistanceProperties distance) {
        this.distance = distance;
    }

    public void setDuration(MainDistanceProperties duration) {
        this.duration = duration;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartLocation(Coordinates startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(Coordinates endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getSteps.
     */
    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }
}
