/*
 * Stores and reads agreement strings in shared preferences. Both methods pass the caller's context
 * and key unchanged to SPUtils.
 */
package com.velletix.android.device.sdk.agreement.agrementutils;

import android.content.Context;

import com.velletix.android.device.sdk.utils.SPUtils;

/**
 * Describe: SharedPreferences工具类
 */

public class SharedPreUtils {
    /**
     * The result is whatever SPUtils returns for this key.
     */
    public static String getAgrement(Context context, String key) {
        return SPUtils.getSharedStringData(context, key);

    }

    public static void setAgrement(Context context, String key, String value) {
        SPUtils.setSharedStringData(context, key, value);
    }


}
