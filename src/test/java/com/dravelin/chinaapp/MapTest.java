/*
 * Drives the map tab of the places screen end to end under Robolectric. It sets a network location
 * in Moscow, then covers the coarse-location request and grant, centring the camera, dropping a
 * distant place after a reload, the info windows and the tap that opens a place screen. One test
 * method carries all the state in order: agency data and the last known location are stored before
 * the activity is built, and the location-listener teardown is checked last. The map helper
 * reaches through the fragment's pager adapter to the map fragment's GoogleMap and returns null
 * until that fragment exists, so every wait that uses it checks for null first.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.view.activities.MainActivity;
import com.dravelin.chinaapp.view.activities.PlaceActivity;
import com.dravelin.chinaapp.view.fragments.PlacesFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void mapTabAsksLocationCentresDropsFarPlaceAndOpensPlaceFromInfoWindow() {
        TestHost.start();
        Context context = RuntimeEnvironment.getApplication();
        TestHost.storeAgency(2, 22);
        Location moscow = new Location(LocationManager.NETWORK_PROVIDER);
        moscow.setLatitude(55.7558);
        moscow.setLongitude(37.6173);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled as well as given a last known location, or a lookup on
        // NETWORK_PROVIDER has nothing to return.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, moscow);

        // setup() runs the activity through create, start and resume, so the PlacesFragment is
        // already in R.id.container on the next line.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PlacesFragment places = (PlacesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // No location yet: every place of the agency has a marker.
        TestHost.waitFor(() -> map(places) != null && map(places).getMarkers().size() == 14
                && places.currentCategory != null);

        // The icon switches the pager to page 1 and asks for coarse location; the location stays
        // null until the permission result arrives.
        places.imageViewGoogleIcon.performClick();
        TestHost.waitFor(() -> places.viewPager.getCurrentItem() == 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        assertNull(places.getCurrentLocation());
        // The grant goes on the shadow application first and result 0
        // (PackageManager.PERMISSION_GRANTED) is passed, so the permission check and the callback
        // agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        // Once permission is granted, the camera centres on the Moscow location set above.
        assertEquals(new LatLng(55.7558, 37.6173), map(places).getCameraTarget());

        // The filter's return (J5) reloads the places; with the location known 114 (~37 km) drops.
        places.onActivityResult(PlacesFragment.REQUEST_CATEGORY, Activity.RESULT_OK, null);
        // The count falls from 14 to 13 markers, because only place 114 is outside the distance
        // limit.
        TestHost.waitFor(() -> map(places).getMarkers().size() == 13);
        // Each marker's tag is its Place. The loop checks that 114 is gone and keeps the marker
        // for 101; if 101 were missing, tverskoy would stay null and showInfoWindow would fail the
        // test.
        Marker tverskoy = null;
        for (Marker marker : map(places).getMarkers()) {
            int id = ((Place) marker.getTag()).getPlaceId();
            assertNotEquals(114, id);
            tverskoy = id == 101 ? marker : tverskoy;
        }
        tverskoy.showInfoWindow();
        // The info window view contains the list item's name view, so the place name is read from
        // there.
        TextView name = tverskoy.getInfoWindowView().findViewById(R.id.text_view_places_list_item_name);
        assertEquals("Трактир «Тверской двор»", name.getText().toString());
        // Place 111 has no sale: its window opens without the badge.
        for (Marker marker : map(places).getMarkers()) {
            if (((Place) marker.getTag()).getPlaceId() == 111) {
                marker.showInfoWindow();
                // linearLayout holds the discount badge, and it is GONE for a place with no sale.
                assertEquals(View.GONE, marker.getInfoWindowView().findViewById(R.id.linearLayout).getVisibility());
            }
        }

        // The listener is called directly, as the map would call it on a tap. It must start
        // PlaceActivity for a result, with the marker's place id as EXTRA_PLACE.
        map(places).getOnInfoWindowClickListener().onInfoWindowClick(tverskoy);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra(PlaceActivity.EXTRA_PLACE, -1));
        // After the full pause, stop, destroy sequence, no listener may remain on the network
        // provider.
        controller.pause().stop().destroy();
        // The map stops listening for locations with the screen.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    /**
     * Returns null while the pager adapter has not yet created the map fragment.
     */
    private static GoogleMap map(PlacesFragment places) {
        return places.pagerAdapter.placesMapFragment == null ? null : places.pagerAdapter.placesMapFragment.googleMap;
    }
}
