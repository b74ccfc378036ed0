// Stand-in for com.google.android.gms.maps.MapView, as Google Play services cannot exist on the host:
// a plain view that hands out one GoogleMap model asynchronously on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final String KEY_MAP_TYPE = "map_type";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4DC);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.setMapType(savedInstanceState.getInt(KEY_MAP_TYPE, map.getMapType()));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_MAP_TYPE, map.getMapType());
    }

    /**
     * These lifecycle calls do nothing here, whereas the real MapView needs them forwarded to run
     * its map.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
