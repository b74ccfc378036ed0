/*
 * Base class for child fragments of a place screen. On attach it requires the host activity to be
 * a BaseMethodHandler and the parent fragment to be a CurrentLocationProvider, and it releases
 * both on detach. filterByLocation uses the parent's location to keep places within
 * MAX_CITY_RADIUS metres, and onCreate loads the saved tourist agency.
 */
package com.dravelin.chinaapp.view.fragments;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.api.pojo.TouristAgency;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.callbacks.BaseMethodHandler;
import com.dravelin.chinaapp.view.callbacks.CurrentLocationProvider;

import im.delight.android.location.SimpleLocation;

import java.util.ArrayList;
import java.util.List;

public abstract class PlacesFragmentAbs extends Fragment {
    public static final int REQUEST_PLACE_ACTIVITY = 111;
    public static final int RESULT_SEND_MESSAGE = 112;
    public static final int MAX_CITY_RADIUS = 25000;
    public BaseMethodHandler baseMethodHandler;
    public TouristAgency touristAgency;

    public CurrentLocationProvider currentLocationProvider;

    @Deprecated
    public boolean isOnline() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and is connected or connecting; a missing
        // network gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Gives three outcomes. With no provider it returns an empty list, and with no location the
     * input unchanged. Otherwise it returns the places closer than 25000 metres, or all places if
     * none are that close. Example: places 3 km and 40 km away return only the first.
     */
    public List<Place> filterByLocation(List<Place> places) {
        if (currentLocationProvider != null) {
            Location currentLocation = currentLocationProvider.getCurrentLocation();
            if (currentLocation != null) {
                List<Place> filteredPlaces = new ArrayList<>(places.size());
                for (Place place : places) {
                    double distance = SimpleLocation.calculateDistance(currentLocation.getLatitude(),
                            currentLocation.getLongitude(),
                            place.getLatitude(),
                            place.getLongitude());
                    if (distance < MAX_CITY_RADIUS) {
                        filteredPlaces.add(place);
                    }
                }
                if (filteredPlaces.isEmpty()) {
                    return places;
                } else {
                    return filteredPlaces;
                }
            } else {
                return places;
            }
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        touristAgency = PreferencesManager.getTouristAgency(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseMethodHandler) {
            baseMethodHandler = (BaseMethodHandler) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BaseMethodHandler");
        }
        // getParentFragment is null for a fragment that is not nested, so instanceof fails and
        // attaching throws.
        if (getParentFragment() instanceof CurrentLocationProvider) {
            currentLocationProvider = (CurrentLocationProvider) getParentFragment();
        } else {
            throw new RuntimeException("parent must implement CurrentLocationProvider");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are dropped so the detached fragment keeps no reference to the old
        // activity or parent.
        baseMethodHandler = null;
        currentLocationProvider = null;
    }
}
