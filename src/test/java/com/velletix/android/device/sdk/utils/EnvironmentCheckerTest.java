package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckerTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aPlainDeviceShowsNoVirtualAppHookOrDuplicate() {
        // In the Robolectric JVM none of these checks trip. A null context gives false and does
        // not throw.
        assertFalse(EnvironmentChecker.isVirtualEnvironment());
        assertFalse(EnvironmentChecker.isXposedInstalled(context));
        assertFalse(EnvironmentChecker.isHookedByStack());
        assertFalse(EnvironmentChecker.isHookedByMaps());
        assertFalse(EnvironmentChecker.hasDuplicatePackage(context));
        assertFalse(EnvironmentChecker.hasDuplicatePackage(null));
    }

    @Test
    public void shellOutputIsReadToItsEndWhenItArrivesInChunks() throws Exception {
        // The method is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method runShellCommand = EnvironmentChecker.class.getDeclaredMethod("runShellCommand", String.class);
        runShellCommand.setAccessible(true);
        // A real shell runs this, with output arriving in two chunks 0.2 s apart. The reader must
        // read to the end of the stream, and it keeps the trailing newlines.
        assertEquals("a\nb\n", runShellCommand.invoke(null, "echo a; sleep 0.2; echo b"));
    }

    @Test
    public void anInstalledXposedIsFound() {
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        shadowOf(context.getPackageManager()).installPackage(xposed);
        assertTrue(EnvironmentChecker.isXposedInstalled(context));
    }

    @Test
    public void digitsOnly() {
        assertTrue(EnvironmentChecker.isDigitsOnly("10123"));
        assertFalse(EnvironmentChecker.isDigitsOnly("10a23"));
        // Both the empty string and null are not digits-only.
        assertFalse(EnvironmentChecker.isDigitsOnly(""));
        assertFalse(EnvironmentChecker.isDigitsOnly(null));
    }
}
