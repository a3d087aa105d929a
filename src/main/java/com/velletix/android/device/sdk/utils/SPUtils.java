package com.velletix.android.device.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 工具类， 用于操作SharedPreferences
 */
public class SPUtils {
    private static SharedPreferences sp;

    private static void init(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("velletix", Context.MODE_PRIVATE);
        }
    }

    public static void setSharedIntData(Context context, String key, int value) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putInt(key, value).commit();
    }

    public static int getSharedIntData(Context context, String key) {
        if (sp == null) {
            init(context);
        }
        return sp.getInt(key, 0);
    }

    public static void setSharedlongData(Context context, String key, long value) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putLong(key, value).commit();
    }

    public static long getSharedlongData(Context context, String key) {
        if (sp == null) {
            init(context);
        }
        return sp.getLong(key, 0L);
    }

    public static void setSharedFloatData(Context context, String key, float value) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putFloat(key, value).commit();
    }

    public static Float getSharedFloatData(Context context, String key) {
        if (sp == null) {
            init(context);
        }
        return sp.getFloat(key, 0F);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    public static Boolean getSharedBooleanData(Context context, String key) {
        if (sp == null) {
            init(context);
        }
        return sp.getBoolean(key, false);
    }

    public static void setSharedStringData(Context context, String key, String value) {
        if (sp == null) {
            init(context);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getSharedStringData(Context context, String key) {
        if (sp == null) {
            init(context);
        }
        String value = sp.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return value.replaceAll("[\\u0000-\\u001f\b]", "");
    }

    public static void clear(Context context, String key) {
        if (sp == null) {
            init(context);
        }
        sp.edit().remove(key).commit();
    }

    public static void cleanAll(Context context) {
        if (sp == null) {
            init(context);
        }
        sp.edit().clear().commit();
    }
}
