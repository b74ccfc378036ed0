package com.dravelin.chinaapp.view.callbacks;

/**
 * Loads places filtered by category, expression and minimum rating, or local or favourite data.
 */
public interface PlacesReadyEventListener {
    void placesRequestEvent(int categoryID, int expression, int minRate);

    void netPlacesRequestEvent(int categoryID, int expression, int minRate);

    void getLocalData();

    void getFavouriteData();
}
