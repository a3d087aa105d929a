package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MacAddressUtilsTest {

    @Test
    public void theMacAddressComesByThePathForTheAndroidVersion() {
        String mac = MacAddressUtils.getMacAddress2(RuntimeEnvironment.getApplication());
        assertTrue(mac, mac.isEmpty() || mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}") && !mac.equals("02:00:00:00:00:00"));

        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertEquals("02:00:00:00:00:00", MacAddressUtils.getMacAddress2(RuntimeEnvironment.getApplication()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
