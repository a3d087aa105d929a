package com.velletix.android.device.sdk.client.emulator;

import android.content.Context;

import java.util.HashMap;

/**
 * Emulator checks and build properties of the device; DeviceMapCollector answers them.
 */
public interface DeviceMapSource {
    boolean hasQemuDriver();
    boolean hasKnownPhoneNumber();
    boolean hasKnownDeviceId();
    boolean hasKnownImsi();
    boolean hasEmulatorBuild();
    boolean hasEmulatorOperator();
    boolean hasEmulatorModel();
    boolean hasQemuFiles();
    boolean hasGenymotionFiles();
    boolean hasQemuSockets();
    boolean hasEmulatorPort();
    boolean hasEth0Interface();
    HashMap<String, String> getBuildProperties();
    boolean hasUnknownSerial();
    /**
     * Unlike the other checks, this one takes the context to use as a parameter.
     */
    boolean hasNoGravitySensor(Context context);
    String getBasebandVersion();
}
