package com.velletix.android.device.sdk.client.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velletix.android.device.sdk.client.DeviceInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadows the system services, so this ShadowLocationManager is the same one that
 * DeviceInfoProvider and LocationProviderImpl reach through the context.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderImplTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /**
     * The provider is built once and then asked again after each change, so the choice is made on
     * every call and not fixed at construction.
     */
    @Test
    public void theGpsFixWinsThenTheNetworkFixThenTheBestProvidersFix() {
        Location gps = fix(LocationManager.GPS_PROVIDER, 31.2);
        Location network = fix(LocationManager.NETWORK_PROVIDER, 30.1);
        DeviceInfoProvider provider = new DeviceInfoProvider(context);
        assertEquals(gps.getLatitude(), provider.getLocation().getLatitude(), 0);

        // Disabling GPS takes it out of the choice, even though its last-known fix is still set.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(network.getLatitude(), provider.getLocation().getLatitude(), 0);

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The passive fix is added only after GPS and network are both off, so it is the only
        // enabled provider left.
        Location passive = fix(LocationManager.PASSIVE_PROVIDER, 29.5);
        assertEquals(passive.getLatitude(), provider.getLocation().getLatitude(), 0);
    }

    @Test
    public void aListenerGetsUpdatesUntilRemoved() {
        LocationProvider provider = new LocationProviderImpl(context);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Location> received = new ArrayList<>();
        provider.addLocationListener(context, LocationManager.GPS_PROVIDER, received::add);

        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.2));
        // Location callbacks are posted to the main looper, so the list stays empty until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());

        // This call between two updates must leave the listener registered.
        provider.getBestLocation();
        Location later = location(LocationManager.GPS_PROVIDER, 31.25);
        // The first simulated fix keeps the default elapsed realtime of 0, so 3 s puts this one
        // past the interval.
        later.setElapsedRealtimeNanos(Duration.ofSeconds(3).toNanos()); // past the 2 s minimum time
        locations.simulateLocation(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getBestLocation leaves the subscription on", 2, received.size());

        // After removal, a later fix is not delivered and the count stays at 2.
        provider.removeLocationListener();
        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
    }

    /**
     * This enables the provider and gives it a last-known fix; the tests compare fixes by latitude
     * only.
     */
    private Location fix(String name, double latitude) {
        Location location = location(name, latitude);
        locations.setProviderEnabled(name, true);
        locations.setLastKnownLocation(name, location);
        return location;
    }

    private static Location location(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // Longitude is the same for every fix, so only latitude tells them apart.
        location.setLongitude(121.4);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
