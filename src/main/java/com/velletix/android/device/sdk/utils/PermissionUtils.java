package com.velletix.android.device.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that find which of a set of permissions still need asking for, and ask for them.
 */
public class PermissionUtils {
    protected final static int REQUEST_CODE_ZERO = 0;
    public final static int REQUEST_CODE_ONE = 1;


    public static String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    public String[] permissions;
    private boolean enabled = true;


    /**
     * True when getDeniedPermissions lists nothing, so an empty permissions array counts as all
     * granted.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(context, permissions);
        if (null != deniedPermissions && deniedPermissions.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 请求未授权的权限,请求码为1
     *
     * @param context  界面
     * @param permissions 要请求的权限
     */
    public static void requestPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(context, permissions);

        if (null != deniedPermissions && deniedPermissions.size() > 0) {
            // The context must be an Activity, or this cast throws ClassCastException. Only the
            // denied permissions are requested, and the answer arrives with REQUEST_CODE_ONE.
            ActivityCompat.requestPermissions((Activity) context, deniedPermissions.toArray(
                    new String[deniedPermissions.size()]), REQUEST_CODE_ONE);
        }
    }

    /**
     * 请求权限
     *
     * @param context  界面
     * @param permissions 要请求的权限
     */
    public static void requestPermissionsWithCodeZero(Context context, String... permissions) {
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(context, permissions);

        if (null != deniedPermissions && deniedPermissions.size() > 0) {
            // The same as requestPermissions, except that the answer arrives with
            // REQUEST_CODE_ZERO.
            ActivityCompat.requestPermissions((Activity) context, deniedPermissions.toArray(
                    new String[deniedPermissions.size()]), REQUEST_CODE_ZERO);
        }
    }


    /**
     * 返回未获得授权的权限
     *
     * @param context 上下文
     * @param permissions 权限集合
     * @return 权限列表
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // A permission is listed when it is not granted. For an Activity, it is also listed when a
        // rationale should be shown. A non-Activity context is judged by the grant result alone.
        for (String permission : permissions) {
            // android 版本兼容处理; 非Activity的上下文只看授权结果
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED || context instanceof Activity
                    && ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) context, permission)){
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * True when every result is granted, and also true for an empty array.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
