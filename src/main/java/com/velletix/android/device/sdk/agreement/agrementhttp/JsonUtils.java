package com.velletix.android.device.sdk.agreement.agrementhttp;

import com.google.gson.Gson;

/**
 * Describe: JSON解析工具类
 */

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        // A new Gson per call; malformed JSON throws JsonSyntaxException to the caller.
        return new Gson().fromJson(json, clazz);
    }
}
