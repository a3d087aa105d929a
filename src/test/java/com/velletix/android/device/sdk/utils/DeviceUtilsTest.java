package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.velletix.android.device.sdk.repository.GatherConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void thePrimaryFileFollowsTheLatestIdAndTheSecondaryKeepsTheFirst() {
        new File(GatherConfig.unitDirPath).delete();
        new File(GatherConfig.deviceDirPath).delete();
        // With no file present, the read gives an empty string, not null.
        assertEquals("", DeviceUtils.readXyIdFromPrimaryFile());

        // Every save overwrites the primary file, while the secondary file keeps the first value
        // written to it.
        DeviceUtils.saveXyIdToPrimaryFile("xy-1");
        DeviceUtils.saveXyIdToSecondaryFile("xy-1");
        DeviceUtils.saveXyIdToPrimaryFile("xy-2");
        DeviceUtils.saveXyIdToSecondaryFile("xy-2");

        assertEquals("xy-2", DeviceUtils.readXyIdFromPrimaryFile());
        assertEquals("xy-1", DeviceUtils.readXyIdFromSecondaryFile());
    }

    @Test
    public void expiresAfterTwentyFourHours() {
        // A day is 86,400,000 ms. A gap of exactly that is not expired; one millisecond more is.
        long day = 24 * 3600_000L;
        assertFalse(DeviceUtils.isExpired(day, 0));
        assertTrue(DeviceUtils.isExpired(day + 1, 0));
    }

    @Test
    public void processNameByPid() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = 4321;
        process.processName = "com.example.shop:push";
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        assertEquals("com.example.shop:push", DeviceUtils.getProcessNameByPid(context, 4321));
        // A pid with no matching process gives null.
        assertNull(DeviceUtils.getProcessNameByPid(context, 1));
    }

    @Test
    public void suspiciousPackagesAreTheListedSystemApps() {
        // "android" alone does not count; installing com.android.systemui makes the check true.
        PackageInfo framework = new PackageInfo();
        framework.packageName = "android";
        shadowOf(context.getPackageManager()).installPackage(framework);
        assertFalse(DeviceUtils.hasSuspiciousPackages(context));
        PackageInfo systemUi = new PackageInfo();
        systemUi.packageName = "com.android.systemui";
        shadowOf(context.getPackageManager()).installPackage(systemUi);
        assertTrue(DeviceUtils.hasSuspiciousPackages(context));
    }
}
