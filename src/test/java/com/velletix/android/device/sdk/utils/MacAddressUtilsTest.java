package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MacAddressUtilsTest {

    @Test
    public void theMacAddressComesByThePathForTheAndroidVersion() {
        Application context = RuntimeEnvironment.getApplication();
        String mac = MacAddressUtils.getMacAddress2(context);
        // Under the default environment the result is either empty or six uppercase hex pairs, and
        // never the 02:00:00:00:00:00 placeholder.
        assertTrue(mac, mac.isEmpty() || mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}") && !mac.equals("02:00:00:00:00:00"));

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:01");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // SDK_INT is changed through reflection, and the finally block puts it back so later tests
        // see the real level.
        int sdk = Build.VERSION.SDK_INT;
        try {
            // At API 22 the address comes from WifiInfo; from API 23 on it comes from
            // getLinuxMacAddress.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            assertEquals("AA:BB:CC:DD:EE:01", MacAddressUtils.getMacAddress2(context));
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            assertEquals(MacAddressUtils.getLinuxMacAddress(context), MacAddressUtils.getMacAddress2(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
