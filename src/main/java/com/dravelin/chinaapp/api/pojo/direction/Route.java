/*
 * One route of the directions answer, split into its legs.
 */
package com.dravelin.chinaapp.api.pojo.direction;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {

    public List<Leg> legs;

    public List<Leg> getLegs() {
        return legs;
    }
}
