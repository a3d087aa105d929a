package com.velletix.android.device.sdk.agreement.interfaces;

/**
 * Describe: xysdk-protocol 接口回调
 */

public interface PrivacyProtocolCallback {


    /**
     * 成功回调
     *
     * @param errorCode 00000
     * @param msg       成功消息
     */
    void onSuccess(String errorCode, String msg);


    /**
     * 失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    void onError(String errorCode, String errorMsg);
}
