/*
 * Registers for location updates from each enabled provider, GPS first and then network. It starts
 * from the newest last known fix of those providers, and each update replaces that fix. Updates
 * arrive on the main looper, and stopUsingGPS unregisters them. Callers check canGetLocation
 * before they read coordinates. The no-argument constructor leaves the manager null, so nothing is
 * registered.
 */
package com.zalnemex.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.zalnemex.R;

// Last known device location from the platform's LocationManager, kept current until stopUsingGPS()
public class GpsTracker extends Service implements LocationListener {

    /**
     * These two values are passed to requestLocationUpdates as the minimum time and distance
     * between updates.
     */
    private static final long MIN_TIME_MS = 60_000;
    private static final float MIN_DISTANCE_M = 10;

    private LocationManager manager;
    private Location location;
    private boolean canGetLocation;

    public GpsTracker() {
    }

    public GpsTracker(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) continue;
            canGetLocation = true;
            try {
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                // A later provider's fix replaces the kept one only if its timestamp is newer. For
                // example, a GPS fix at time 1000 and a network fix at 2000 leave the network fix.
                if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
            } catch (SecurityException e) {
                // A SecurityException clears the flag. Because GPS is tried before network, the
                // flag ends up as set by the last enabled provider that was tried.
                canGetLocation = false;
            }
        }
    }

    public void stopUsingGPS() {
        if (manager != null) manager.removeUpdates(this);
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Returns 0.0 until a fix has been seen; getLongitude does the same.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * The same context builds the dialog and starts the system location settings screen. The
     * dialog has a title and two buttons but no message.
     */
    public void showSettingsAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.Location)
                .setPositiveButton(R.string.open_settings, (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the stored fix, whatever its provider or age.
        this.location = location;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
