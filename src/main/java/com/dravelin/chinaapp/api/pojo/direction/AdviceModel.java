/*
 * Holds the distance, duration and instruction text of one route step. Step.getAdviceInfo builds
 * one from its own fields, so both objects share the same MainDistanceProperties instances.
 */
package com.dravelin.chinaapp.api.pojo.direction;

public class AdviceModel {

    public MainDistanceProperties distance;
    public MainDistanceProperties duration;
    public String instructions;

    /**
     * Stores the given references as they are, with no null check, so any argument may be null.
     */
    public AdviceModel(MainDistanceProperties distance, MainDistanceProperties duration, String instructions) {
        this.distance = distance;
        this.duration = duration;
        this.instructions = instructions;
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

    public MainDistanceProperties getDistance() {
        return distance;
    }

    public MainDistanceProperties getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }
}
