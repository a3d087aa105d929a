package com.velletix.android.device.sdk.interfaces;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device readings that the SDK offers; DeviceInfoProvider collects them from the device.
 */
public interface DeviceInfoApi {
    String getCpuModel();
    String getCpuFrequency();
    String getBoardName();
    long getRomSize();
    long getRamSize();
    long getStorageSize();
    long getTotalSize();
    String getWifiMac(Context context);
    String getScreenResolution();
    String getDeviceModel();
    String getImsi(Context context);
    String getImei();
    String getImeiCached();
    String getDoubleImei();
    String getCurrentTimestamp();
    String getNetworkName();
    String getDeviceSerial();
    String getWifiBssid();
    String getAppVersion();
    String getDoubleImsi();
    String getLanguage2();
    String getImei1();
    String getImei2();
    String getMeid();
    String getTimeZone();
    String getDeviceName();
    String getOsVersion();
    int getFontCount();
    /**
     * This is typed as ArrayList, not List, so an implementation cannot return any other list
     * type.
     */
    ArrayList<String> getLocaleLanguages(Context context);
    /**
     * Like hasNoLightSensor, isSimulator, isHooked and isAdbEnabled, this returns a String rather
     * than a boolean, so callers compare text.
     */
    String isRooted();
    List<String> getInstalledAppList();
    String getPhoneNumber();
    Location getLocation();
    String getSdkVersion();
    String getAppName();
    String getProcessName(Context context);
    String hasNoLightSensor();
    /**
     * A HashMap gives callers no key order.
     */
    HashMap<String, String> getDeviceInfoMap();
    String getScreenBrightness();
    String getAndroidId();
    String getSimSerial();
    String isSimulator();
    String getNetworkType();
    String getOperatorName();
    String getImeiFromContext(Context context);
    String getBootTime();
    String getBasebandVersion();
    String getBatteryLevel();
    String getBatteryStatus();
    String getBluetoothMac();
    String getBootTimeString();
    String getBrand();
    String getDnsAddress();
    String getGateway();
    String getMccMnc();
    String getAvailableRam();
    String getAvailableRomSize();
    String getVoiceMailNumber2();
    String getDeviceNameModel();
    String getHostIp();
    Map<String, String> getImeiMap();
    String isHooked();
    String isAdbEnabled();
    String getWifiState();
}
