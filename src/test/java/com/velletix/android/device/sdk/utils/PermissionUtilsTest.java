package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * The activity is fully set up so that permission requests go through it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void deniedPermissionsAreListedAndRequested() {
        // Only READ_PHONE_STATE is granted; every other permission stays denied.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String[] wanted = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS};
        String[] denied = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS};

        // The denied list keeps the order in which the permissions were asked for.
        assertEquals(java.util.Arrays.asList(denied), PermissionUtils.getDeniedPermissions(activity, wanted));
        assertFalse(PermissionUtils.hasAllPermissions(activity, wanted));
        assertTrue(PermissionUtils.hasAllPermissions(activity, Manifest.permission.READ_PHONE_STATE));
        // An Application context works as well as an Activity.
        assertTrue(PermissionUtils.hasAllPermissions(activity.getApplication(), Manifest.permission.READ_PHONE_STATE));

        // Only the denied permissions are requested, using REQUEST_CODE_ONE.
        PermissionUtils.requestPermissions(activity, wanted);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtils.REQUEST_CODE_ONE, request.requestCode);
        assertArrayEquals(denied, request.requestedPermissions);

        // The same request goes out with request code 0.
        PermissionUtils.requestPermissionsWithCodeZero(activity, wanted);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void allGrantedOnlyWhenEveryResultIsGranted() {
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so a single -1 fails the whole set.
        assertTrue(PermissionUtils.allGranted(new int[] {0, 0}));
        assertFalse(PermissionUtils.allGranted(new int[] {0, -1}));
    }
}
