/*
 * Gson target for the route request's answer, holding the routes found.
 */
package com.dravelin.chinaapp.api.pojo.direction;

import java.util.List;

/**
 * The directions answer: routes[].legs[].steps[].
 */
public class DefaultDirectionsResponse {

    public List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }
}
