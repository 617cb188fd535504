package com.lannorix.fm;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each location update to the application, which stores it for the API's position fields.
 */
final class LocationUpdateListener implements LocationListener {
    final LannoRixApplication app;

    LocationUpdateListener(LannoRixApplication application) {
        app = application;
    }

    @Override
    public void onLocationChanged(Location location) {
        app.updateLocation(location);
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
}
