// Stand-in for im.delight.android.location.SimpleLocation, which no registry here serves:
// one provider of android.location.LocationManager, its newest fix and a distance helper.
package im.delight.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Reads fixes from one LocationManager provider, chosen at construction as GPS when fine accuracy
 * is required, else passive or network, and falls back to last known fixes when none has arrived;
 * unlike the public library, it has no setBlurRadius, so positions are never blurred.
 */
public class SimpleLocation {

    public interface Listener {
        void onPositionChanged();
    }

    private static final long DEFAULT_INTERVAL_MS = 10 * 60 * 1000;

    private final LocationManager manager;
    private final boolean requireFine;
    private final long interval;
    private final boolean requireNewLocation;
    private final String provider;
    private Location position;
    private Listener listener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            position = location;
            if (listener != null) {
                listener.onPositionChanged();
            }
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
    };

    public SimpleLocation(Context context) {
        this(context, false, false, DEFAULT_INTERVAL_MS, false);
    }

    public SimpleLocation(Context context, boolean requireFine, boolean passive, long intervalMs,
                          boolean requireNewLocation) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.requireFine = requireFine;
        this.interval = intervalMs;
        this.requireNewLocation = requireNewLocation;
        if (requireFine) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (passive) {
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            provider = LocationManager.NETWORK_PROVIDER;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void beginUpdates() {
        manager.requestLocationUpdates(provider, interval, 0, locationListener, Looper.getMainLooper());
    }

    public void endUpdates() {
        manager.removeUpdates(locationListener);
    }

    public boolean hasLocationEnabled() {
        if (requireFine) {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        Location location = currentLocation();
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = currentLocation();
        return location == null ? 0.0 : location.getLongitude();
    }

    /** The newest received fix, else (unless a new one is required) the newest last known one. */
    private Location currentLocation() {
        if (position != null || requireNewLocation) {
            return position;
        }
        Location last = manager.getLastKnownLocation(provider);
        for (String other : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            if (last == null && !other.equals(provider)) {
                last = manager.getLastKnownLocation(other);
            }
        }
        return last;
    }

    /** Distance in metres between two points. */
    public static double calculateDistance(double startLat, double startLng, double endLat, double endLng) {
        float[] results = new float[1];
        Location.distanceBetween(startLat, startLng, endLat, endLng, results);
        return results[0];
    }
}
