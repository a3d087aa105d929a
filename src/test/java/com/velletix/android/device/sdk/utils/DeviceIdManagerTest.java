package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.velletix.android.device.sdk.request.DeviceReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The parents of both id files are created so the files can be written, and the singleton is
     * cleared so no test inherits another test's manager.
     */
    @Before
    public void setUp() {
        // the two folders every device has
        new File(ReflectionHelpers.<String>getStaticField(DeviceIdManager.class, "EXTERNAL_ID_FILE_PATH")).getParentFile().mkdirs();
        new File(ReflectionHelpers.<String>getStaticField(DeviceIdManager.class, "DCIM_ID_FILE_PATH")).getParentFile().mkdirs();
        ReflectionHelpers.setStaticField(DeviceIdManager.class, "instance", null);
    }

    @Test
    public void anIdIsMadeOnceKeptAndRestoredFromTheFiles() {
        DeviceIdManager.getInstance(context).initDeviceId();
        String id = DeviceIdManager.getSavedDeviceId();
        // The id is 64 characters long: 32 decimal digits followed by 32 lowercase hex digits.
        assertEquals(64, id.length());
        assertTrue(id.matches("\\d{32}[0-9a-f]{32}"));

        // Calling init a second time keeps the existing id.
        DeviceIdManager.getInstance(context).initDeviceId();
        assertEquals(id, DeviceIdManager.getSavedDeviceId());

        // Clearing the preferences leaves the id files in place, and init reads the id back from
        // them.
        context.getSharedPreferences("velletix_system_device_id", Context.MODE_PRIVATE).edit().clear().commit();
        DeviceIdManager.getInstance(context).initDeviceId();
        assertEquals("restored from the files", id, DeviceIdManager.getSavedDeviceId());
        // generateDeviceId makes a new value and does not hand back the saved id.
        assertNotEquals(id, DeviceIdManager.getInstance(context).generateDeviceId());
    }

    @Test
    public void theDeviceReqRoundTrips() {
        DeviceIdManager manager = DeviceIdManager.getInstance(context);
        manager.saveDeviceReq(new DeviceReq());
        // A default DeviceReq reads back with the dir name "velletix".
        assertEquals("velletix", manager.readDeviceReq().getDirName());
    }
}
