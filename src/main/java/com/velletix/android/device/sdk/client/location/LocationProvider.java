package com.velletix.android.device.sdk.client.location;

import android.content.Context;
import android.location.Location;

/**
 * Cached location fixes and update subscriptions; LocationProviderImpl answers them.
 */
public interface LocationProvider {
    Location getGpsLocation();

    Location getNetworkLocation();

    Location getBestLocation();

    void addLocationListener(Context context, String provider, LocationProviderImpl.LocationCallback callback);

    void addLocationListener(Context context, String provider, long minTime, float minDistance,
                             LocationProviderImpl.LocationCallback callback);

    /**
     * This removes only the subscription made through addLocationListener.
     */
    void removeLocationListener();
}
