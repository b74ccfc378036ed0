/*
 * Shows the route from the device's position to a place passed in as JSON, both on a map and as a
 * list of step advices, and lets the user toggle the place's favourite flag. onCreate decodes the
 * place, binds views and asks for the map. onMapReady adds the destination marker and runs the
 * permission-checked loadRoute, which either reuses a route cached in PreferencesManager or
 * requests one through ApiService. onSuccess decodes the first route's step polylines, setData
 * fills the labels, advice list and camera, and each SimpleLocation update trims points already
 * reached and redraws the map. Rx work shares one CompositeDisposable, which is disposed in
 * onDestroy.
 */
package com.dravelin.chinaapp.view.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravelin.chinaapp.Application;
import com.dravelin.chinaapp.R;
import com.dravelin.chinaapp.api.ApiService;
import com.dravelin.chinaapp.api.pojo.Place;
import com.dravelin.chinaapp.api.pojo.direction.AdviceModel;
import com.dravelin.chinaapp.api.pojo.direction.Coordinates;
import com.dravelin.chinaapp.api.pojo.direction.DefaultDirectionsResponse;
import com.dravelin.chinaapp.api.pojo.direction.Route;
import com.dravelin.chinaapp.api.pojo.direction.Step;
import com.dravelin.chinaapp.utils.AddressTranslate;
import com.dravelin.chinaapp.utils.LanguageDetector;
import com.dravelin.chinaapp.utils.MessageBoxBuilder;
import com.dravelin.chinaapp.utils.PreferencesManager;
import com.dravelin.chinaapp.view.adapters.RouteAdapter;
import com.dravelin.chinaapp.view.fragments.PlacesListFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import im.delight.android.location.SimpleLocation;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.cachapa.expandablelayout.ExpandableLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes PermissionsDispatcher generate PlaceRouteActivityPermissionsDispatcher.
 * loadRoute is only reached through its loadRouteWithPermissionCheck, which routes to the
 * rationale, denied or never-ask handlers below.
 */
@RuntimePermissions
public class PlaceRouteActivity extends BaseToolbarActivity implements OnMapReadyCallback, SimpleLocation.Listener {

    /**
     * In metres, the unit of Location.distanceBetween. A position within 3 metres of a polyline
     * point counts as having reached it.
     */
    private static final float MINIMAL_DISTANCE_TO_POLYLINE_POINT = 3f;

    /**
     * Language codes sent with the route request. getNewRoute picks "ru" for a Russian interface
     * and "eng" for any other.
     */
    public final static String ROUTE_RUSSIAN = "ru";
    public final static String ROUTE_ENGLISH = "eng";
    /**
     * Key for the Place, serialized to a JSON string by Gson in getActivityIntent and decoded
     * again in getPlace.
     */
    public static final String EXTRA_PLACE = "EXTRA_PLACE";
    public static final int RESULT_CODE = 200;
    private static final int MAP_ZOOM = 15;
    private static final int POLYLINE_WIDTH = 5;
    /**
     * Update interval in milliseconds handed to each SimpleLocation tracker created in loadRoute
     * and checkLocation.
     */
    private static final long UPDATE_TIME_IN_MILLISECONDS = 300;
    /**
     * Request code for the app settings screen. onActivityResult matches it to run the permission
     * check again when the user returns.
     */
    private final int SETTINGS_REQUEST_CODE = 1;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.map_route) MapView mapView;
    @BindView(R.id.image_view_transparent) ImageView imageViewTransparent;
    @BindView(R.id.scroll_view) NestedScrollView scrollView;

    @BindView(R.id.linear_layout_main) LinearLayout linearLayoutMain;
    @BindView(R.id.card_view_route_advices) CardView cardViewRouteAdvices;
    @BindView(R.id.card_view_route_info) CardView cardViewRouteInfo;

    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.circle_image_view) CircleImageView circleImageView;
    @BindView(R.id.text_view_address) TextView textViewAddress;
    @BindView(R.id.text_view_total_time) TextView textViewTime;
    @BindView(R.id.text_view_distance) TextView textViewDistance;
    @BindView(R.id.text_view_expandable_header) TextView textViewExpandableHeader;
    @BindView(R.id.relative_layout_expandable_header) View relativeLayoutExpandableHeader;
    @BindView(R.id.arrow_down) ImageView arrowDown;

    @BindView(R.id.expandable_layout) ExpandableLayout expandableLayout;
    @BindView(R.id.recycler_view_advices) RecyclerView recycler;
    /**
     * Taken from the favourite menu item's action view in onCreateOptionsMenu, so it is null until
     * the menu is built.
     */
    private ImageView imageViewFavorite;
    /**
     * Favourite flag copied from the place in onCreate. It is used only to choose the initial star
     * icon.
     */
    private boolean placeState = false;
    /**
     * Tracks whether the header arrow is rotated. It flips on each click of the expandable header.
     */
    private boolean isRotateState = false;

    /**
     * Null until loadRoute runs, which is why the lifecycle methods check it. checkLocation
     * replaces it on every polling tick.
     */
    private SimpleLocation location;
    private RouteAdapter adapter;
    /**
     * Null until a route is loaded from the cache or the network. onPositionChanged uses null to
     * decide whether to request one.
     */
    private List<Route> routes;
    /**
     * Decoded points of the first leg of the first route, in travel order. removeWalkedPoints
     * shortens it from the front as the user moves.
     */
    private List<LatLng> polylinePoints;
    private GoogleMap googleMap;
    private Place place;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The same list instance is given to the adapter in initRecyclerView. It is therefore refilled
     * in place, and notifyDataSetChanged makes the adapter show the new content.
     */
    private final List<AdviceModel> routeAdvices = new ArrayList<>();

    /**
     * Used by callers and by checkLocation, which relaunches this screen for the same place.
     */
    public static Intent getActivityIntent(Context context, Place place) {
        Intent intent = new Intent(context, PlaceRouteActivity.class);
        intent.putExtra(EXTRA_PLACE, new Gson().toJson(place));
        return intent;
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_route);
        ButterKnife.bind(this);
        initRecyclerView();
        // The place must be decoded here, before placeState, bindViews and onMapReady read it.
        getPlace();
        placeState = place.isFavorites();
        // Rebuilds the options menu so onCreateOptionsMenu sees the placeState just set.
        supportInvalidateOptionsMenu();
        // MapView needs its lifecycle calls forwarded. onCreate must come before getMapAsync,
        // which later calls onMapReady on this activity.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        setListeners();
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Resumes position updates only when loadRoute has already created a tracker.
        if (location != null) {
            location.beginUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops position updates while the screen is paused. onResume starts them again.
        if (location != null) {
            location.endUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Cancels any pending route request, polling interval or favourite update so that none of
        // them touches views after destruction.
        compositeDisposable.dispose();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls loadRoute or one of the
        // permission handlers.
        PlaceRouteActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // googleMap must be set before loadRoute runs, because setData and updateMap draw on it.
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        setMarker(R.drawable.map_marker, place.getLatitude(), place.getLongitude());
        PlaceRouteActivityPermissionsDispatcher.loadRouteWithPermissionCheck(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // Back from the app settings screen, the permission may now be granted, so the route
            // load is tried again.
            PlaceRouteActivityPermissionsDispatcher.loadRouteWithPermissionCheck(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPositionChanged() {
        // The first real position asks for a route when none has loaded yet.
        if (routes == null && !checkIsLocationUndefined(location.getLatitude(), location.getLongitude())) {
            getNewRoute(location.getLatitude(), location.getLongitude());
        }
        // Runs on every update. Until a route exists it does nothing, because polylinePoints is
        // null.
        removeWalkedPoints();
        // polylinePoints is null until a route has loaded.
        if (polylinePoints != null) {
            updateMap();
        }
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void loadRoute() {
        // When isOnline returns false, only a connection-error toast is shown and no tracker is
        // started.
        if (isOnline()) {
            // A tracker from an earlier run stops before the new one replaces it.
            if (location != null) {
                location.endUpdates();
            }
            // The new tracker is the one whose updates drive onPositionChanged. deviceLocation
            // uses default settings and is only read once below as the start point.
            location = new SimpleLocation(this, true, false, UPDATE_TIME_IN_MILLISECONDS, true);
            SimpleLocation deviceLocation = new SimpleLocation(this);
            location.beginUpdates();
            location.setListener(this);

            // With location services off, a dialog is shown instead. OK starts the checkLocation
            // polling, Cancel just closes it, and the return skips route selection.
            if (!location.hasLocationEnabled()) {
                getDialogLocation(this, getString(R.string.access_geolocation), (dialog, which) -> {
                    checkLocation();
                    dialog.dismiss();
                }, (dialog, which) -> dialog.dismiss()).show();
                return;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            double latitudeDevice = deviceLocation.getLatitude();
            double longitudeDevice = deviceLocation.getLongitude();
            Coordinates preEndCoordinates = PreferencesManager.getLastEndCoordinates(this);
            Coordinates preStartCoordinates = PreferencesManager.getLastStartCoordinates(this);
            List<Route> currentRoute = PreferencesManager.getRoute(this);
            boolean isUndefinedDeviceLocation = checkIsLocationUndefined(deviceLocation.getLatitude(), deviceLocation.getLongitude());
            // A position of exactly 0,0 means no fix yet (see checkIsLocationUndefined).
            boolean isUndefinedCurrentLocation = checkIsLocationUndefined(latitude, longitude);
            // Reuse the cached route when both destination and start point are unchanged
            if (preEndCoordinates != null && currentRoute != null) {
                if (preEndCoordinates.getLatitude().equals(place.getLatitude()) && preEndCoordinates.getLongitude().equals(place.getLongitude())) {
                    // Start points must match exactly. For example, a cached start of 55.75,37.61
                    // against a device position of 55.76,37.61 fails this test, and if the tracker
                    // still reads 0,0, getNewRoute(55.76, 37.61) runs.
                    if (preStartCoordinates.getLongitude() == longitudeDevice && preStartCoordinates.getLatitude() == latitudeDevice) {
                        routes = currentRoute;
                        polylinePoints = PreferencesManager.getPolyline(this);
                        setData();
                    } else if (!isUndefinedDeviceLocation && isUndefinedCurrentLocation) {
                        getNewRoute(latitudeDevice, longitudeDevice);
                    }
                } else if (!isUndefinedDeviceLocation && isUndefinedCurrentLocation) {
                    getNewRoute(latitudeDevice, longitudeDevice);
                }
            } else if (!isUndefinedDeviceLocation && isUndefinedCurrentLocation) {
                getNewRoute(latitudeDevice, longitudeDevice);
            }
        } else {
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog is not cancelable, so back and outside taps do not close it. Only one of the two
     * buttons does.
     */
    public AlertDialog getDialogLocation(Context context, String msg,
                                         DialogInterface.OnClickListener listenerPositive,
                                         DialogInterface.OnClickListener listenerNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listenerPositive)
                .setNegativeButton(android.R.string.cancel, listenerNegative);
        return builder.create();
    }

    // Polls every second until location services are on and a position is known, then restarts the screen
    private void checkLocation() {
        // The progress bar stays visible for the polling. It is not hidden here because a
        // successful tick replaces the whole screen.
        progressBar.setVisibility(View.VISIBLE);
        compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // The tracker is rebuilt on each tick so that hasLocationEnabled reflects the
                    // current system setting.
                    location.endUpdates();
                    location = new SimpleLocation(this, true, false, UPDATE_TIME_IN_MILLISECONDS, true);
                    if (location.hasLocationEnabled()) {
                        final SimpleLocation device = new SimpleLocation(this);
                        // Only a nonzero latitude from a fresh default tracker counts as a known
                        // position. Until then the interval keeps ticking.
                        if (device.getLatitude() != 0.0) {
                            // Clearing stops the interval before the relaunch so no further tick
                            // fires. It also cancels every other pending subscription in
                            // compositeDisposable.
                            compositeDisposable.clear();
                            startActivity(getActivityIntent(this, place));
                            finish();
                        }
                    } else {
                        // Services are still off, so loadRoute shows the location dialog again.
                        // The clear then ends this polling run, and only the dialog's OK starts a
                        // new one.
                        loadRoute();
                        compositeDisposable.clear();
                    }
                }));
    }

    @OnShowRationale(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(final PermissionRequest request) {
        // OK on the rationale box proceeds with the system permission request.
        MessageBoxBuilder.build(this, getString(R.string.permissions_location_rationale),
                (dialog, which) -> request.proceed()).show();
    }

    @OnPermissionDenied(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForLocation() {
        // A denial starts the permission check again, so the request repeats until it is granted
        // or the user picks never ask again.
        PlaceRouteActivityPermissionsDispatcher.loadRouteWithPermissionCheck(this);
    }

    @OnNeverAskAgain(value = Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForLocation() {
        // The box leads to the app settings screen, opened for a result that onActivityResult
        // handles.
        MessageBoxBuilder.build(this, getString(R.string.permissions_location_never_ask_again),
                (dialog, which) -> openApplicationSettings()).show();
    }

    /**
     * Finds the first point from index 1 on that lies within 3 metres of the current position,
     * then drops that point and every point before it. For example, with p0 to p5 and the user
     * near p3, removeLineIndex is 3, and four removals leave p4 and p5. With no point in range the
     * index stays -1 and nothing is removed.
     */
    private void removeWalkedPoints() {
        int removeLineIndex = -1;
        // distanceBetween may write bearings into slots 1 and 2, so the array has three slots, but
        // only the distance in slot 0 is read.
        float[] dist = new float[3];
        if (polylinePoints != null) {
            for (int i = 1; i < polylinePoints.size(); i++) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        polylinePoints.get(i).latitude, polylinePoints.get(i).longitude, dist);
                if (dist[0] <= MINIMAL_DISTANCE_TO_POLYLINE_POINT) {
                    removeLineIndex = i;
                    break;
                }
            }
            for (int i = 0; i <= removeLineIndex; i++) {
                // Guards against removing from a list already emptied.
                if (polylinePoints.size() > 0) {
                    polylinePoints.remove(0);
                }
            }
        }
    }

    private void getNewRoute(Double deviceLat, Double deviceLng) {
        // Both coordinates are stored before the request is sent. loadRoute compares them with
        // later launches to decide whether the cached route applies.
        PreferencesManager.saveLastEndCoordinates(this, new Coordinates(place.getLatitude(), place.getLongitude()));
        PreferencesManager.saveLastStartCoordinates(this, new Coordinates(deviceLat, deviceLng));

        String language = LanguageDetector.getLanguageId(this) == LanguageDetector.RUSSIAN ? ROUTE_RUSSIAN : ROUTE_ENGLISH;
        // The response is delivered on the main thread to onSuccess, or to onError on failure. The
        // subscription is kept so onDestroy can cancel it.
        compositeDisposable.add(ApiService.getInstance().getRoute(new Coordinates(deviceLat, deviceLng),
                new Coordinates(place.getLatitude(), place.getLongitude()), language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError));
    }

    private void onError(Throwable throwable) {
        // Only the throwable's message is shown. There is no retry.
        showMessage(throwable.getMessage());
    }

    private void openApplicationSettings() {
        Intent appSettingsIntent = new Intent();
        appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the system details screen for this app's own package, where the location
        // permission can be granted by hand.
        appSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(appSettingsIntent, SETTINGS_REQUEST_CODE);
    }

    /**
     * Appends the advice of every step of every leg, in order, without clearing first. setData
     * clears routeAdvices before calling this for each route.
     */
    private void fillRouteAdvices(Route route) {
        for (int i = 0; i < route.getLegs().size(); i++) {
            for (int j = 0; j < route.getLegs().get(i).getSteps().size(); j++) {
                Step routeStep = route.getLegs().get(i).getSteps().get(j);
                routeAdvices.add(routeStep.getAdviceInfo());
            }
        }
    }

    private void onSuccess(DefaultDirectionsResponse directionsResponse) {
        routes = directionsResponse.getRoutes();
        // Only the first route is decoded into the polyline. With no route there is nothing to
        // draw or save. The route and polyline are saved after drawing so the next launch for the
        // same start and destination can skip the request.
        if (routes.isEmpty()) {
            showMessage(getString(R.string.error_no_route));
            return;
        }
        createFullPolyline(routes.get(0));
        setData();
        // The stored route and polyline are what loadRoute reads back through getRoute and
        // getPolyline.
        PreferencesManager.saveRoute(this, routes);
        PreferencesManager.savePolyline(this, polylinePoints);
    }

    /**
     * Needs a loaded route with at least one leg, a ready googleMap and a non-empty
     * polylinePoints. It is reached both from the cached path in loadRoute and from onSuccess.
     */
    private void setData() {
        // Distance and duration texts come from the first leg of the first route only.
        textViewDistance.setText(getResources().getString(R.string.place_distance, routes.get(0).getLegs().get(0).getDistance().getText()));
        textViewTime.setText(getString(R.string.route_remaining_time_template, routes.get(0).getLegs().get(0).getDuration().getText()));
        // The polyline is drawn once, and routeAdvices is refilled from each route's steps, so a
        // route loaded again does not repeat them.
        drawPolyline(polylinePoints);
        routeAdvices.clear();
        for (int i = 0; i < routes.size(); i++) {
            fillRouteAdvices(routes.get(i));
        }
        // The camera is centred on the first remaining polyline point.
        setCameraPosition();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each step's encoded polyline is decoded with PolyUtil and appended in step order, so the
     * list follows the first leg from start to end. Later legs are not included.
     */
    private void createFullPolyline(Route route) {
        polylinePoints = new ArrayList<>();
        List<Step> steps = route.getLegs().get(0).getSteps();
        for (int i = 0; i < steps.size(); i++) {
            polylinePoints.addAll(PolyUtil.decode(steps.get(i).getPolyline().getPoints()));
        }
    }

    /**
     * Adds a new polyline on every call. updateMap clears the map first so that earlier lines do
     * not pile up.
     */
    private void drawPolyline(final List<LatLng> list) {
        final PolylineOptions polylineOptions = new PolylineOptions()
                .width(POLYLINE_WIDTH)
                .color(Color.BLUE)
                .geodesic(true);
        for (int i = 0; i < list.size(); i++) {
            polylineOptions.add(list.get(i));
        }
        googleMap.addPolyline(polylineOptions);
    }

    @Override
    public String getToolbarTitle() {
        return place.getName();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View heights are only known after layout, so the map size is computed when focus changes
        // rather than in onCreate.
        setMapSize();
    }

    private void bindViews() {
        // The image is loaded only when photos is non-empty. It uses the id of the first entry of
        // getPhotoList.
        if (!place.getPhotos().isEmpty())
            Picasso.get().load(Place.getImage(place.getPhotoList().get(0).getId())).into(circleImageView);
        if (LanguageDetector.getLanguageId(this) == LanguageDetector.RUSSIAN) {
            // The address is shown as stored for a Russian interface and passed through
            // AddressTranslate otherwise.
            textViewAddress.setText(place.getAddress());
        } else {
            textViewAddress.setText(AddressTranslate.translateAddress(place.getAddress()));
        }
        textViewExpandableHeader.setText(getResources().getString(R.string.place_route_info));
    }

    private void initRecyclerView() {
        adapter = new RouteAdapter();
        adapter.setDataset(routeAdvices);
        // With nested scrolling off, the list scrolls as part of the surrounding NestedScrollView.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setMapSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // getDimension already converts dp to pixels.
        final float offset = getResources().getDimension(R.dimen.margin_card_view_top);
        // The map gets the height left after the advice card, the top margin, the info card and
        // the toolbar. For example, 1800 - 400 - 32 - 300 - 168 gives a height of 900 pixels.
        params.height = linearLayoutMain.getHeight() - cardViewRouteAdvices.getHeight()
                - (int) offset - cardViewRouteInfo.getHeight() - toolbar.getHeight();
        mapView.setLayoutParams(params);
        // The transparent overlay gets the same parameters, so it covers the map exactly and can
        // take its touches.
        imageViewTransparent.setLayoutParams(params);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        relativeLayoutExpandableHeader.setOnClickListener(view -> {
            // The arrow points up (180 degrees) while the section is expanded and down (0) while
            // it is collapsed, in step with the toggle below.
            if (!isRotateState) {
                arrowDown.setRotation(180);
                isRotateState = true;
            } else {
                arrowDown.setRotation(0);
                isRotateState = false;
            }
            expandableLayout.toggle();
        });

        // Keeps the scroll view from stealing touch gestures meant for the map
        imageViewTransparent.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on down and move leaves the gesture to the map, while
                    // disallowing interception keeps the scroll view from taking it over.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                case MotionEvent.ACTION_UP:
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                default:
                    return true;
            }
        });
    }

    private void setCameraPosition() {
        final LatLng beginPosition = new LatLng(polylinePoints.get(0).latitude, polylinePoints.get(0).longitude);
        // Zoom level 12 is set here directly.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(beginPosition, 12f));
    }

    private void setMarker(int drawable, double lat, double lng) {
        final MarkerOptions markerOptions = new MarkerOptions();
        final BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(drawable);
        // Every marker is titled with the place address, including the current-position marker
        // added in updateMap.
        markerOptions.title(place.getAddress());
        markerOptions.icon(descriptor);
        markerOptions.position(new LatLng(lat, lng));
        googleMap.addMarker(markerOptions);
    }

    private void updateMap() {
        // clear removes all markers and polylines, so both markers and the shortened polyline are
        // drawn again on each position update.
        googleMap.clear();
        setMarker(R.drawable.map_marker, place.getLatitude(), place.getLongitude());
        setMarker(R.drawable.ic_place_black_24_px, location.getLatitude(), location.getLongitude());
        drawPolyline(polylinePoints);
    }

    private void getPlace() {
        // Reverses the Gson encoding done in getActivityIntent.
        place = new Gson().fromJson(getIntent().getStringExtra(EXTRA_PLACE), Place.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        MenuItem item = menu.findItem(R.id.action_favorite);
        imageViewFavorite = item.getActionView().findViewById(R.id.image_view_star_favorite);
        // The filled star is set only when the place starts as a favourite. Otherwise the layout's
        // default icon stays.
        if (placeState) {
            imageViewFavorite.setImageResource(R.drawable.ic_toolbar_star);
        }
        imageViewFavorite.setOnClickListener(view -> {
            // The flag is read from place, not from placeState, so repeated clicks alternate
            // between adding and removing. Each click saves the change through setFavorite.
            if (place.isFavorites()) {
                imageViewFavorite.setImageResource(R.drawable.ic_toolbar_star_empty);
                place.setFavorites(false);
                setFavorite(place);
            } else {
                imageViewFavorite.setImageResource(R.drawable.ic_toolbar_star);
                place.setFavorites(true);
                setFavorite(place);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item starts anything, yet every selected item is reported as handled.
        if (item.getItemId() == R.id.action_help) {
            startActivity(HelpActivity.getActivityIntent(this));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is set only when a place was decoded. finish runs in either case.
        if (place != null) {
            Intent returnIntent = new Intent();
            // Sends the current favourite flag back to the caller under EXTRA_PLACE_STATUS with
            // RESULT_OK.
            returnIntent.putExtra(PlacesListFragment.EXTRA_PLACE_STATUS, place.isFavorites());
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    private void setFavorite(final Place place) {
        // The database update runs on the io scheduler, and the callback runs on the main thread.
        compositeDisposable.add(Completable.fromAction(() -> {
            Application.getPlaceDao().updatePlace(place);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // A snackbar with white text confirms only additions. Removing a favourite
                    // shows nothing.
                    if (place.isFavorites()) {
                        final Snackbar snackbar = Snackbar.make(linearLayoutMain,
                                getString(R.string.add_in_favorites), Snackbar.LENGTH_LONG);
                        TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }
                }));
    }

    private boolean checkIsLocationUndefined(double latitude, double longitude){
        // Treats exactly 0,0 as no fix, so a real position at that point also counts as undefined.
        return (latitude == 0.0 && longitude == 0.0);
    }
}
