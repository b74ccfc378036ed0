package com.dravelin.chinaapp.view.callbacks;

import com.dravelin.chinaapp.api.pojo.Place;

/**
 * Opens a place by its id, or changes a place's status.
 */
public interface PlaceOpener {
    void openPlace(int placeId, boolean forChanges);

    void changePlaceStatus(Place place);
}
