/*
 * Shows places as markers on a Google map and centres the camera on the device's coarse network
 * location. onCreateView calls initMap, which restores the MapView and asks for the map
 * asynchronously; onMapReady stores googleMap, wires the info-window listeners and centres the
 * camera. Location comes from checkMapPermission, through PlacesMapFragmentPermissionsDispatcher,
 * to setupLocation, whose updates feed onLocationChanged. googleMap and currentLocation are shared
 * state that can arrive in either order, so both the map-ready path and the location path try to
 * move the camera. The parent fragment must implement SettingViewOnContactTypeFragment, which
 * receives message results from the place screen.
 */
package com.dravelin.chinaapp.view.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.pojo.CategoryNetwork;
import com.dravelin.chinaapp.api.pojo.CategoryPreferences;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.utils.MessageBoxBuilder;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.adapters.MapInfoWindowAdapter;
import com.dravelin.chinaapp.view.callbacks.CurrentLocationProvider;
import com.dravelin.chinaapp.view.callbacks.PlacesEventListener;
import com.dravelin.chinaapp.view.callbacks.SettingViewOnContactTypeFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PlacesMapFragment extends PlacesFragmentAbs
        implements OnMapReadyCallback, CurrentLocationProvider, PlacesEventListener, LocationListener {
    public static final String IMPLEMENT_EXCEPTION_SETTING_VIEW_ON_CONTACT_TYPE_FRAGMENT
            = " must implement SettingViewOnContactTypeFragment";

    /**
     * Key under which the MapView's own state is nested inside the fragment's saved bundle;
     * onSaveInstanceState writes it and initMap reads it back.
     */
    public static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

    public GoogleMap googleMap;
    public MapView mapView;

    public SettingViewOnContactTypeFragment contactTabListener;

    public MapInfoWindowAdapter mapInfoWindowAdapter;
    /**
     * Null until the first fix from getLastKnownLocation or onLocationChanged; getCurrentLocation
     * exposes it to other callers.
     */
    public Location currentLocation;

    public PlacesMapFragment() {
        // Required empty public constructor
    }

    public static PlacesMapFragment newInstance() {
        return new PlacesMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places_map, container, false);
        initMap(view, savedInstanceState);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An existing nested bundle is reused; otherwise a new one is created and stored first, so
        // the state the MapView writes into it below ends up in outState.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        mapView.onSaveInstanceState(mapViewBundle);
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void setupLocation() {
        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);

        // Updates are only requested when the network provider is on; otherwise currentLocation
        // keeps its value and the camera is not moved.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Asks for updates at most every 5000 ms or 100 m of movement, delivered to
            // onLocationChanged on this fragment.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    5000,
                    100, this);
            // The cached fix gives a camera target at once, before the first update arrives.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                currentLocation = location;
                setTargetPosition();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls setupLocation or one of the denial
        // handlers depending on the request code and the grant results.
        PlacesMapFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void showRationaleForLocation(PermissionRequest request) {
        String message = getString(R.string.permissions_location_rationale);
        // Confirming the dialog calls request.proceed(), which makes the dispatcher issue the
        // system permission request.
        MessageBoxBuilder.build(requireContext(), message,
                (dialog, which) -> request.proceed())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void showDeniedForLocation() {
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void showNeverAskForLocation() {
    }

    /**
     * Callers use this instead of calling setupLocation directly, so the permission is checked or
     * requested first.
     */
    public void checkMapPermission() {
        PlacesMapFragmentPermissionsDispatcher.setupLocationWithPermissionCheck(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        // Ends the location updates that setupLocation requested.
        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    private void initMap(View view, Bundle savedInstanceState) {
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }

        mapView = view.findViewById(R.id.map_view_places);
        // The MapView must get onCreate, with null on a fresh start, before getMapAsync is called.
        mapView.onCreate(mapViewBundle);

        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnInfoWindowClickListener(marker -> {
            // The tag is the Place attached in showPlaces; markers without a tag do not open
            // anything.
            final Place place = (Place) marker.getTag();
            if (place != null) {
                CategoryPreferences categorySelected = PreferencesManager.getCategory(getActivity());
                // A selected category id of 2 is passed to PlaceActivity as the isStudents flag.
                boolean isStudents = categorySelected.getCategoryId() == 2;
                startActivityForResult(PlaceActivity.getActivityIntent(getContext(), place.getPlaceId(), isStudents),
                        REQUEST_PLACE_ACTIVITY);
            }
        });
        // Closing an info window resets the marker to the same default icon that showPlaces gives
        // it.
        this.googleMap.setOnInfoWindowCloseListener(marker ->
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
        try {
            MapsInitializer.initialize(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers the case where a location arrived before the map was ready; it does nothing if
        // currentLocation is still null.
        setTargetPosition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_SEND_MESSAGE from the started activity makes the parent fragment update its view
        // through contactTabListener.
        if (resultCode == RESULT_SEND_MESSAGE) {
            // contactTabListener is set in onAttach, so it is non-null here.
            contactTabListener.setViewOnContactTypeFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching under a parent that does not implement the interface fails at once with a
        // RuntimeException naming that parent.
        if (getParentFragment() instanceof SettingViewOnContactTypeFragment) {
            contactTabListener = (SettingViewOnContactTypeFragment) getParentFragment();
        } else {
            throw new RuntimeException(getParentFragment()
                    + IMPLEMENT_EXCEPTION_SETTING_VIEW_ON_CONTACT_TYPE_FRAGMENT);
        }
    }

    @Override
    public void showPlaces(final List<Place> placeList, List<CategoryNetwork> categoryNetworkList) {
        if (googleMap != null) {
            // Clearing first means each call redraws the full set. If the map is not ready yet,
            // the call does nothing and the places are not kept for later.
            googleMap.clear();
            List<Place> places = filterByLocation(placeList);
            for (final Place place : places) {
                // Places that lack either coordinate get no marker.
                if (place.getLatitude() != null && place.getLongitude() != null) {
                    final Marker marker =
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(place.getLatitude(), place.getLongitude()))
                                    .title(place.getName())
                                    .snippet(place.getAddress()));
                    marker.setTag(place);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
                }
            }

            // A new adapter is created and installed on every call.
            mapInfoWindowAdapter = new MapInfoWindowAdapter(getContext());
            googleMap.setInfoWindowAdapter(mapInfoWindowAdapter);
        }
    }

    public void setTargetPosition(Location location) {
        if (googleMap != null) {
            // The camera moves only when there is no usable current location, meaning null or
            // exactly (0, 0). For example, if currentLocation is (0, 0) and location is (10, 20),
            // the camera moves to (10, 20) at zoom 10.
            if (currentLocation == null
                    || ((currentLocation.getLatitude() == 0 && currentLocation.getLongitude() == 0))) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 10));
            }
        }
    }

    public void setTargetPosition() {
        // The map may not be ready yet when the location arrives
        if (currentLocation != null && googleMap != null) {
            // Zoom 10 matches the level used by the other overload.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 10));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first update can move the camera. Later updates just replace currentLocation,
        // so the camera is not moved again.
        if (currentLocation == null) {
            setTargetPosition(location);
        }
        currentLocation = location;
    }

    @Override
    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
