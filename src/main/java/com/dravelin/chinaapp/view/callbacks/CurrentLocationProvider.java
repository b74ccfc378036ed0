/*
 * Callback for a host that supplies the device's current Location.
 */
package com.dravelin.chinaapp.view.callbacks;

import android.location.Location;

public interface CurrentLocationProvider {
    Location getCurrentLocation();
}
