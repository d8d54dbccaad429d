package com.fenrenix.push.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

/**
 * Hands a location on to uploadLocation on the task executor, never on the caller's thread.
 */
final class LocationCallback implements LocationListener {
    final Context context;

    LocationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The upload is queued behind other SDK tasks and runs in submission order.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Coordinates go out as decimal text, for example 31.2304 becomes "31.2304".
                PushRequests.uploadLocation(context, String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()));
            }
        });
    }
}
