/*
 * Callback delivering a list of places, together with a list of category networks, for the
 * implementer to display.
 */
package com.dravelin.chinaapp.view.callbacks;

import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.Place;

import java.util.List;

public interface PlacesEventListener {
    void showPlaces(List<Place> places, List<CategoryNetwork> categoryNetworkList);
}
