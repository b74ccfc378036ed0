/*
 * Models one step of a route leg as Gson fills it from JSON, mapping html_instructions,
 * travel_mode, polyline and the start and end coordinates onto Java fields. getAdviceInfo narrows
 * a step to the distance, duration and instruction text that AdviceModel carries.
 */
package com.dravelin.chinaapp.api.pojo.direction;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Step implements Serializable {

    @SerializedName("distance")
    public MainDistanceProperties distance;

    @SerializedName("duration")
    public MainDistanceProperties duration;


    public String maneuver;

    /**
     * Read from html_instructions; this is the text getAdviceInfo hands to AdviceModel.
     */
    @SerializedName(value = "html_instructions")
    public String instructions;

    @SerializedName("travel_mode")
    public String travelMode;

    @SerializedName(value = "polyline")
    public Polyline polyline;

    @SerializedName(value = "start_location")
    public Coordinates startLocation;

    @SerializedName(value = "end_location")
    public Coordinates endLocation;

    /**
     * Builds a new AdviceModel on each call from the current field references, so later setter
     * calls here do not affect one already returned, while edits inside the shared
     * MainDistanceProperties objects do.
     */
    public AdviceModel getAdviceInfo() {
        return new AdviceModel(distance, duration, instructions);
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }

    public void setDistance(MainDistanceProperties distance) {
        this.distance = distance;
    }

    public void setDuration(MainDistanceProperties duration) {
        this.duration = duration;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public void setStartLocation(Coordinates startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndLocation(Coordinates endLocation) {
        this.endLocation = endLocation;
    }

    public MainDistanceProperties getDistance() {
        return distance;
    }

    public MainDistanceProperties getDuration() {
        return duration;
    }

    public String getManeuver() {
        return maneuver;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public Coordinates getStartLocation() {
        return startLocation;
    }

    public Coordinates getEndLocation() {
        return endLocation;
    }

    public Polyline getPolyline() {
        return polyline;
    }
}
