// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor, as Google Play services cannot exist on the host:
// names the drawable resource a marker icon comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
