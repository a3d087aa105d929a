package com.velletix.android.device.sdk.agreement.agrementhttp;

import com.google.gson.Gson;
import com.velletix.android.device.sdk.agreement.agrementhttp.interf.NetResponseListener;
import com.velletix.android.device.sdk.agreement.agrementutils.Constant;
import com.velletix.android.device.sdk.http.ApiPostUtil;
import com.velletix.android.device.sdk.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describe: 授权协议的网络请求,在子线程中执行
 */

public class NetResponseUtils {
    /**
     * 协议查询和协议推送的地址
     */
    public static String SEARCH_URL = Constant.URL_VELLETIX_AGREMENT_SEACH;
    /**
     * Both URLs are public and non-final; each request uses the value held when it is built.
     */
    public static String SAVE_URL = Constant.URL_VELLETIX_AGREMENT_SAVE;

    /**
     * 查询商户的授权协议
     */
    public static void requestAgrementSearch(String memberId, String packageName, String functionCode,
                                             String subProductType, NetResponseListener listener) {
        // LinkedHashMap keeps insertion order, so the JSON fields are sent in this order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberId", memberId);
        params.put("packageName", packageName);
        params.put("functionCode", functionCode);
        params.put("subProductType", subProductType);
        post(SEARCH_URL, params, listener);
    }

    /**
     * 推送客户的授权状态,listener可为null
     */
    public static void requestSaveAgrement(String deviceId, String functionCode, String subProductType,
                                           String status, String memberId, NetResponseListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", deviceId);
        params.put("functionCode", functionCode);
        params.put("subProductType", subProductType);
        params.put("status", status);
        params.put("memberId", memberId);
        post(SAVE_URL, params, listener);
    }

    private static void post(final String url, Map<String, String> params, final NetResponseListener listener) {
        // Serialized on the calling thread before the worker starts, so later changes to params
        // don't reach the body.
        final String body = new Gson().toJson(params);
        // Each request gets a new thread, with no pool and no limit on how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = new ApiPostUtil(url, 10000, 10000).sendHttps(body, "POST", "UTF-8");
                } catch (Throwable e) {
                    LogUtils.error("agreement request:" + e);
                    result = Constant.DEFAULT_NETWORK_ERROR;
                }
                if (listener != null) {
                    // Called on this worker thread, not the main thread.
                    listener.responseResult(result);
                }
            }
        }).start();
    }
}
