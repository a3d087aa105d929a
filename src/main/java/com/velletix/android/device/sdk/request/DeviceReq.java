package com.velletix.android.device.sdk.request;

/**
 * Describes this device to the SDK; DeviceIdManager keeps it as JSON.
 */
public class DeviceReq {
    /**
     * This SDK's folder under external storage, named as its preferences are.
     */
    private String dirName = "velletix";

    /**
     * Gson uses the implicit no-argument constructor, so JSON without a dirName field keeps this
     * default.
     */
    public String getDirName() {
        return dirName;
    }
}
