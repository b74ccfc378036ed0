// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory, as Google Play services cannot exist on the host:
// makes marker icons from drawable resources.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
