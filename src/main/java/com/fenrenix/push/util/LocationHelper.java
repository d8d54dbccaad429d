package com.fenrenix.push.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationHelper {

    private static LocationHelper instance;

    private final LocationManager manager;

    private LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Keeps only the application context, so no activity is held; a context passed after the first
     * call is ignored.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null)
            instance = new LocationHelper(context.getApplicationContext());
        return instance;
    }

    /**
     * The last known network (else GPS) location goes to the listener at once; without one, a
     * single update from the network provider is asked for on the main looper.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(LocationListener listener) {
        // Without location permission these calls throw SecurityException, so the caller must hold
        // it.
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null)
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // With a cached fix the listener runs at once on the calling thread, not on the main
        // looper.
        if (location != null)
            listener.onLocationChanged(location);
        else
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
    }
}
