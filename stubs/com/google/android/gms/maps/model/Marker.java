// Stand-in for com.google.android.gms.maps.model.Marker, as Google Play services cannot exist on the host:
// a marker on a GoogleMap; its info window comes from the map's InfoWindowAdapter.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;
    private View infoWindowView;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Closes any other open window on the map, then asks the adapter for this marker's view. */
    public void showInfoWindow() {
        for (Marker other : map.getMarkers()) {
            if (other != this && other.infoWindowShown) {
                other.hideInfoWindow();
            }
        }
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        infoWindowView = view;
        infoWindowShown = true;
    }

    /** Closes the window if it is open and tells the map's close listener. */
    public void hideInfoWindow() {
        if (!infoWindowShown) {
            return;
        }
        infoWindowShown = false;
        GoogleMap.OnInfoWindowCloseListener listener = map.getOnInfoWindowCloseListener();
        if (listener != null) {
            listener.onInfoWindowClose(this);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The view last shown for this marker's info window, for tests. */
    public View getInfoWindowView() {
        return infoWindowView;
    }
}
