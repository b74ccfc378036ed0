/*
 * Exercises the walking-route screen, PlaceRouteActivity, for place 105, fetched in setUp after
 * TestHost.start. Locations come from Robolectric's ShadowLocationManager: allowGps grants fine
 * location, enables GPS and stores a last known location at LAT, LNG, and simulateLocation pushes
 * later positions to the registered listeners. The first test covers the route requested from the
 * first position, the drawn polyline and step list, the route cached through PreferencesManager,
 * trimming of walked points and listener cleanup on pause. The second covers the permission
 * request, the dialog shown when GPS is off, the favourite flag result and the offline toast. The
 * third checks Russian step text under the "ru" qualifier.
 */
package com.dravelin.chinaapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.api.pojo.direction.Route;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.activities.PlaceRouteActivity;
import com.dravelin.chinaapp.view.adapters.RouteAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * LAT and LNG are the device start point; point comparisons allow 1e-5 degrees.
     */
    private static final double LAT = 55.7558;
    private static final double LNG = 37.6173;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set anew in each setUp from the application's LocationManager.
     */
    private ShadowLocationManager locations;
    private Place place;

    @Before
    public void setUp() {
        TestHost.start();
        locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        place = ApiService.getInstance().getPlace(105, 1).blockingGet();
    }

    @Test
    public void routeFromDeviceIsDrawnListedCachedAndTrimmedWhileWalking() {
        // Opened with no stored fix, no route is asked for; the first fix asks for one from there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted, but there is no stored location, so the screen draws nothing
        // until a position arrives.
        PlaceRouteActivity noFix = open();
        assertTrue(map(noFix).getPolylines().isEmpty());
        // The first position, 0.002 degrees north, starts the request, and the route's first point
        // has that latitude.
        locations.simulateLocation(gps(LAT + 0.002, LNG));
        TestHost.waitFor(() -> !map(noFix).getPolylines().isEmpty());
        assertEquals(LAT + 0.002, map(noFix).getPolylines().get(0).getPoints().get(0).latitude, 1e-5);
        // With a stored location, the next screen asks for its route at once.
        allowGps();
        PlaceRouteActivity activity = open();
        GoogleMap map = map(activity);
        TestHost.waitFor(() -> !map.getPolylines().isEmpty());
        assertTrue(text(activity, R.id.text_view_distance).matches("Distance: \\d+ m"));
        assertTrue(text(activity, R.id.text_view_total_time).matches("Time on the way: \\d+ min"));
        // The route has two steps. The instructions keep their HTML tags, so the first begins with
        // a bold "south".
        assertEquals(2, adapter(activity).getItemCount());
        assertTrue(adapter(activity).dataset.get(0).getInstructions().startsWith("Head <b>south</b>"));
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // The polyline runs from the device longitude to the place's latitude.
        assertEquals(LNG, points.get(0).longitude, 1e-5);
        assertEquals(place.getLatitude(), points.get(points.size() - 1).latitude, 1e-5);

        // A second open for the same start and end shows the cached route (altered here).
        List<Route> cached = PreferencesManager.getRoute(context);
        // The stored route's distance text is changed and saved again. A reopen for the same start
        // and end shows "Distance: cached", proving the route came from the cache rather than a
        // new request.
        cached.get(0).getLegs().get(0).getDistance().text = "cached";
        PreferencesManager.saveRoute(context, cached);
        PlaceRouteActivity again = open();
        assertEquals("Distance: cached", text(again, R.id.text_view_distance));

        // Reaching point 3 drops points 0..3 (removeWalkedPoints); off the line nothing drops.
        locations.simulateLocation(gps(points.get(3).latitude, points.get(3).longitude));
        // The looper is idled so the location callback runs before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getPolylines().size());
        // Reaching point 3 leaves one polyline starting at point 4, and the two markers stay.
        assertEquals(points.subList(4, points.size()), map.getPolylines().get(0).getPoints());
        assertEquals(2, map.getMarkers().size());
        // A position 0.01 degrees north is off the line, so the polyline keeps the same points.
        locations.simulateLocation(gps(LAT + 0.01, LNG));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(points.subList(4, points.size()), map.getPolylines().get(0).getPoints());

        // Back from the settings the route loads again: its steps are not doubled, and pausing
        // stops every tracker the screen started.
        int others = locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        // The listener count is taken before this screen is built. After pause it must fall back
        // to that number, so every listener this screen added is removed.
        ActivityController<PlaceRouteActivity> settings = Robolectric.buildActivity(PlaceRouteActivity.class,
                PlaceRouteActivity.getActivityIntent(context, place)).setup();
        TestHost.waitFor(() -> adapter(settings.get()).getItemCount() == 2);
        // Request code 1 with RESULT_OK stands for the return from the settings screen. The reload
        // must keep two steps, not four.
        shadowOf(settings.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(2, adapter(settings.get()).getItemCount());
        settings.pause();
        assertEquals(others, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void permissionLocationServicesOffFavouriteFlagAndOffline() {
        PlaceRouteActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without a grant, opening the screen asks for fine location.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS is switched off before the grant is delivered, so the screen shows the
        // access_geolocation dialog.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.access_geolocation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Starring and then pressing back returns RESULT_OK with EXTRA_PLACE_STATUS true.
        activity.findViewById(R.id.image_view_star_favorite).performClick();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("EXTRA_PLACE_STATUS", false));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        open();
        // With no active network, the toast is already shown when setup returns, so there is no
        // wait.
        assertEquals(context.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianStepsForRussianLanguage() {
        allowGps();
        PlaceRouteActivity activity = open();
        TestHost.waitFor(() -> adapter(activity).getItemCount() > 0);
        // Under the "ru" qualifier, the first step reads in Russian.
        assertTrue(adapter(activity).dataset.get(0).getInstructions().startsWith("Идите на <b>юг</b>"));
    }

    private void allowGps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps(LAT, LNG));
    }

    private static Location gps(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private PlaceRouteActivity open() {
        return Robolectric.buildActivity(PlaceRouteActivity.class,
                PlaceRouteActivity.getActivityIntent(context, place)).setup().get();
    }

    private static GoogleMap map(PlaceRouteActivity activity) {
        // The reference holds whatever getMapAsync hands back; it stays null if the callback has
        // not run after the looper is idled.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) activity.findViewById(R.id.map_route)).getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get();
    }

    private static RouteAdapter adapter(PlaceRouteActivity activity) {
        return (RouteAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view_advices)).getAdapter();
    }

    private static String text(PlaceRouteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
