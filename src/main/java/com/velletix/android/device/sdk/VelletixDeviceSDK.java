package com.velletix.android.device.sdk;

import com.velletix.android.device.sdk.request.DeviceReq;

/**
 * The SDK's one instance; it holds the DeviceReq that describes this device.
 */
public class VelletixDeviceSDK {
    private static final VelletixDeviceSDK INSTANCE = new VelletixDeviceSDK();
    /**
     * Created once with the class and never replaced, so every caller shares and changes this same
     * DeviceReq.
     */
    private final DeviceReq device = new DeviceReq();

    private VelletixDeviceSDK() {
    }

    public static VelletixDeviceSDK getInstents() {
        return INSTANCE;
    }

    public DeviceReq getDevice() {
        return device;
    }
}
