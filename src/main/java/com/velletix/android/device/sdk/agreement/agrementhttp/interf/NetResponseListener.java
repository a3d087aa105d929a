package com.velletix.android.device.sdk.agreement.agrementhttp.interf;

/**
 * Describe: 网络请求结果回调
 */

public interface NetResponseListener {
    /**
     * 响应内容,无响应时为Constant.DEFAULT_NETWORK_ERROR
     */
    void responseResult(String result);
}
