// Stand-in for com.google.android.gms.maps.OnMapReadyCallback, as Google Play services cannot exist on the host:
// receives the map once a MapView has one ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
