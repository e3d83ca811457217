/*
 * On creation, seeds the stored position from each enabled provider's last known fix, then
 * subscribes to updates from every one of them. Each fix, old or new, is written to UserSession as
 * text. The stored values come from whichever provider reported last, with no ranking by accuracy.
 * Updates stop when the service is destroyed, for example through stop.
 */
package com.selbeza.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.Logger;
import unnamed.UserSession;

/**
 * Follows the device's location while it runs and keeps the latest latitude and longitude in
 * UserSession, where the nearby farm and event lists read them.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Each provider waits at least 60 000 ms and 100 m between updates, so a still device reports
     * rarely.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;

    private LocationManager locationManager;

    public static void stop(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers; if none is enabled, no updates are
            // requested and the stored position is left alone.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
            }
        } catch (SecurityException e) {
            // Without the location permission the stored location stays as it was.
            Logger.logError("location permission missing", e);
            stopSelf();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Latitude and longitude are stored as String.valueOf text; for example, 48.5 becomes
        // "48.5".
        UserSession.getInstance().setLatitude(String.valueOf(location.getLatitude()));
        UserSession.getInstance().setLongitude(String.valueOf(location.getLongitude()));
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

    @Override
    public void onDestroy() {
        // Without this, the manager would keep calling a destroyed service.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
