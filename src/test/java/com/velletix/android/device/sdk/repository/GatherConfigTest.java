package com.velletix.android.device.sdk.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velletix.android.device.sdk.VelletixDeviceSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GatherConfigTest {

    @Test
    public void hostEnabledAndFolders() {
        // An empty host with the flag true falls back to TEST_HOST, and null with false falls back
        // to HOST; a non-empty host is used as given. GATHER_PATH is appended in every case.
        GatherConfig.setHost("", true);
        assertEquals(GatherConfig.TEST_HOST + GatherConfig.GATHER_PATH, GatherConfig.getHost());
        GatherConfig.setHost(null, false);
        assertEquals(GatherConfig.HOST + GatherConfig.GATHER_PATH, GatherConfig.getHost());
        GatherConfig.setHost("https://gather.example", true);
        assertEquals("https://gather.example" + GatherConfig.GATHER_PATH, GatherConfig.getHost());

        GatherConfig.setEnabled(true);
        assertTrue(GatherConfig.isEnabled());

        assertEquals("velletix", VelletixDeviceSDK.getInstents().getDevice().getDirName());
        // Each folder path ends with its own directory name followed by "DFP".
        assertTrue(GatherConfig.deviceDirPath.endsWith(File.separator + "velletix" + File.separator + "DFP"));
        assertTrue(GatherConfig.unitDirPath.endsWith(File.separator + "unitType" + File.separator + "DFP"));
    }
}
