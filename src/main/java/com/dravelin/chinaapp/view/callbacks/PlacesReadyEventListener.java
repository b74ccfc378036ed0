package com.dravelin.chinaapp.view.callbacks;

/**
 * Loads an agency's places by category (one page) or by network, or local or favourite data.
 */
public interface PlacesReadyEventListener {
    void placesRequestEvent(int touristAgencyId, int categoryId, int page);

    void netPlacesRequestEvent(int touristAgencyId, int networkId, int id);

    void getLocalData();

    void getFavouriteData();
}
