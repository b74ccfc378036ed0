package com.dravelin.chinaapp.view.callbacks;

import com.dravelin.chinaapp.api.pojo.Place;

/**
 * Opens a place by its list position, or changes a place's status.
 */
public interface PlaceOpener {
    void openPlace(int position, boolean forChanges);

    void changePlaceStatus(Place place);
}
