package com.dravelin.chinaapp.api.pojo.direction;

import java.io.Serializable;

/**
 * A distance in metres or a duration in seconds, with the text to show for it.
 */
public class MainDistanceProperties implements Serializable {

    public String text;
    public long value;

    public String getText() {
        return text;
    }

    public long getValue() {
        return value;
    }
}
