/*
 * Wraps LocationManager for three uses: reading the last known fix of the GPS or network provider,
 * a one-shot best fix that briefly polls, and a continuous subscription that passes fixes to one
 * LocationCallback. The constructor obtains the LocationManager that all of these use. The
 * provider and retryCount fields hold the state of the latest getBestLocation call, and the
 * callback field holds the state of the subscription. Failures are logged and give a null
 * location. removeLocationListener acts only after addLocationListener has set a callback.
 */
package com.velletix.android.device.sdk.client.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.velletix.android.device.sdk.utils.LogUtils;

public class LocationProviderImpl implements LocationProvider {
    /**
     * Set by every addLocationListener call, so only the most recent callback receives fixes.
     * removeLocationListener checks that it is non-null but never clears it.
     */
    private LocationCallback callback;
    private LocationManager locationManager;
    private Context context;
    private String provider;
    /**
     * Two-second minimum interval and zero-metre minimum distance, used by the short
     * addLocationListener overload.
     */
    private static final long DEFAULT_MIN_TIME = 2000L;
    private static final float DEFAULT_MIN_DISTANCE = 0.0F;
    /**
     * Reset at the start of each getBestLocation and counts its polling rounds, capping them at
     * three.
     */
    private int retryCount = 0;
    /**
     * Used by addLocationListener and removeLocationListener; getBestLocation polls with its own
     * pollListener, so it leaves a subscription running.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null)
                callback.onLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Discards every fix; getBestLocation registers it only to request updates and reads results
     * through getLastKnownLocation.
     */
    private LocationListener pollListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    public LocationProviderImpl(Context context) {
        this.context = context;
        // If no location service is returned, every later call throws, and each method catches
        // that and logs it.
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getGpsLocation() {
        Location location = null;
        try {
            // Yields null when the provider is disabled, when it has no cached fix, or when a
            // SecurityException is caught.
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGpsEnabled)
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Throwable throwable) {
            LogUtils.logError("gpsLocation:" + throwable.getMessage());
        }
        return location;
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getNetworkLocation() {
        Location location = null;
        try {
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable e) {
            LogUtils.logError("netWorkLocaiton:" + e.getMessage());
        }
        return location;
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getBestLocation() {
        Location location = null;
        try {
            retryCount = 0;
            Criteria criteria = createCriteria();
            // Only enabled providers are considered; with none enabled this is null,
            // getLastKnownLocation then throws IllegalArgumentException, and the method returns
            // null.
            provider = locationManager.getBestProvider(criteria, true);  //This method returns the name of the provider that best meets the given criteria.
            // Polls the cached fix at most three times. Each round waits 50 ms and requests
            // updates, so there is at most about 150 ms of sleep in total. An interrupt ends the
            // polling and is kept for the caller.
            while (locationManager.getLastKnownLocation(provider) == null && retryCount < 3) {
                try {
                    Thread.sleep(50L);
                } catch (Throwable throwable) {
                    Thread.currentThread().interrupt();
                    break;
                }
                try {
                    locationManager.requestLocationUpdates(provider, 50L, 1.0F, pollListener);
                } catch (Throwable throwable) {
                    LogUtils.logError("normalLocation:" + throwable.getMessage());
                }
                retryCount++;
            }
            location = locationManager.getLastKnownLocation(provider);
            // Stops the updates requested in the loop; a subscription made through
            // addLocationListener goes on.
            locationManager.removeUpdates(pollListener);
        } catch (Throwable e) {
            LogUtils.logError("normalLocation:" + e.getMessage());
        }

        return location;
    }

    @Override
    public void addLocationListener(Context context, String provider, LocationCallback callback) {
        // Applies DEFAULT_MIN_TIME and DEFAULT_MIN_DISTANCE.
        addLocationListener(context, provider, DEFAULT_MIN_TIME, DEFAULT_MIN_DISTANCE, callback);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void addLocationListener(Context context, String provider, long minTime, float minDistance, LocationCallback callback) {
        try {
            this.callback = callback;
            // The context parameter is not used; the request goes through the LocationManager
            // obtained in the constructor.
            locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
        } catch (Throwable e) {
            LogUtils.logError("addLocationListener:" + e.getMessage());
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void removeLocationListener() {
        try {
            // Before any addLocationListener call the callback is null, so nothing is removed.
            if (callback != null)
                locationManager.removeUpdates(locationListener);
        } catch (Throwable th) {
            LogUtils.logError("unRegisterListener:" + th.getMessage());
        }
    }

    /**
     * Asks for medium power, altitude support and low accuracy, which limits the providers
     * getBestProvider can choose.
     */
    private Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        criteria.setAltitudeRequired(true);
        criteria.setBearingAccuracy(Criteria.ACCURACY_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_LOW);
        return criteria;
    }

    /**
     * Receives each fix that locationListener is given while a subscription is active.
     */
    public interface LocationCallback {
        void onLocation(Location location);
    }
}
