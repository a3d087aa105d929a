package com.velletix.android.device.sdk.utils;

import android.util.Log;

/**
 * The SDK's logger: every call goes to android.util.Log, under the SDK's tag unless one is given.
 */
public class LogUtils {
    private static final String TAG = "VelletixSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * logError and logThrowable log exactly like error(msg), and logTag logs like debug(tag, msg).
     */
    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logThrowable(String msg) {
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
