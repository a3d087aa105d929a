package com.velletix.android.device.sdk.client;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;

import com.velletix.android.device.sdk.client.emulator.DeviceMapCollector;
import com.velletix.android.device.sdk.client.emulator.DeviceMapSource;
import com.velletix.android.device.sdk.client.location.LocationProvider;
import com.velletix.android.device.sdk.client.location.LocationProviderImpl;
import com.velletix.android.device.sdk.interfaces.DeviceInfoApi;
import com.velletix.android.device.sdk.utils.DeviceSerialUtils;
import com.velletix.android.device.sdk.utils.DeviceUtils;
import com.velletix.android.device.sdk.utils.EnvironmentChecker;
import com.velletix.android.device.sdk.utils.ImsiUtils;
import com.velletix.android.device.sdk.utils.LogUtils;
import com.velletix.android.device.sdk.utils.NetworkUtils;
import com.velletix.android.device.sdk.utils.SPUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DeviceInfoProvider implements DeviceInfoApi {
    private Context context;
    private LocationProvider locationProvider;
    private WeakReference<LocationProvider> locationRef;
    private DeviceMapSource deviceMapSource;
    private WeakReference<DeviceMapSource> dataRef;
    private long softListTime;

    public DeviceInfoProvider(Context context) {
        this.context = context;
        deviceMapSource = new DeviceMapCollector(this.context);
        locationProvider = new LocationProviderImpl(context);
        if (locationRef == null) {
            locationRef = new WeakReference<>(locationProvider);
            locationProvider = locationRef.get();
        } else {
            locationProvider = locationRef.get();
        }

        if (dataRef == null) {
            dataRef = new WeakReference<>(deviceMapSource);
            deviceMapSource = dataRef.get();
        } else {
            deviceMapSource = dataRef.get();
        }
    }

    @Override
    public String getCpuModel() {
        FileReader fr = null;
        String cpuModel = "";
        try {
            cpuModel = SPUtils.getSharedStringData(context, "cpu");
            long saveCpu = SPUtils.getSharedlongData(context, "saveCpu");
            if (!TextUtils.isEmpty(cpuModel) && !DeviceUtils.isRecentHour(saveCpu)) {
                return cpuModel;
            }
            SPUtils.setSharedlongData(context, "saveCpu", System.currentTimeMillis());
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fr);
            while ((cpuModel = reader.readLine()) != null) {
                if (cpuModel.contains("Hardware")) {
                    //按":"切割"Hardware : xxx"这一行，取索引1的值并去掉首尾空白
                    String[] parts = cpuModel.split(":");
                    cpuModel = parts[1].trim();
                    SPUtils.setSharedStringData(context, "cpu", cpuModel);
                    return cpuModel;
                }
            }
            reader.close();
        } catch (Throwable e) {
            LogUtils.debug("cpu num is error:" + e.getMessage());
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (Throwable e) {
                LogUtils.debug("cpu num is error:" + e.getMessage());
            }
        }
        // Without a Hardware line the loop ends on null.
        return cpuModel == null ? "" : cpuModel;
    }

    @Override
    public String getCpuFrequency() {
        String result = "";
        try {
            String savedString = SPUtils.getSharedStringData(this.context, "cpuHz");
            long saveCpuHz = SPUtils.getSharedlongData(context, "saveCpuHz");
            if (TextUtils.isEmpty(savedString) || DeviceUtils.isRecentHour(saveCpuHz)) {
                SPUtils.setSharedlongData(context, "saveCpuHz", System.currentTimeMillis());
                String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
                ProcessBuilder cmd = new ProcessBuilder(args);

                Process process = cmd.start();
                StringBuilder sb = new StringBuilder();
                InputStream is = process.getInputStream();
                byte[] b = new byte[24];
                while (is.read(b) != -1) {
                    sb.append(new String(b));
                }
                result = sb.toString().trim();
                SPUtils.setSharedStringData(context, "cpuHz", result);
                is.close();
                try {
                    process.destroy();
                } catch (Throwable e) {
                    LogUtils.error(e.toString());
                }
            } else {
                result = savedString;
            }
        } catch (Throwable ignored) {
            try {
                SPUtils.setSharedStringData(context, "cpuHz", "");
            } catch (Throwable t) {
            }
            result = "N/A";
        }
        return result;
    }

    @Override
    public String getBoardName() {
        try {
            return Build.BOARD;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public long getRomSize() {
        return getRomTotalSize();
    }

    @Override
    public long getRamSize() {
        return getTotalRam();
    }

    @Override
    public long getStorageSize() {
        return DeviceUtils.getTotalStorageSize(context);
    }

    @Override
    public long getTotalSize() {
        long totalSize = 0;
        try {
            totalSize = SPUtils.getSharedlongData(context, "totalSize");
            long saveTotal = SPUtils.getSharedlongData(context, "saveTotal");
            if (totalSize == 0 || DeviceUtils.isRecentHour(saveTotal)) {
                SPUtils.setSharedlongData(context, "saveTotal", System.currentTimeMillis());
                totalSize = this.getRamSize() + this.getRomSize() + this.getSdCardSize();
                SPUtils.setSharedlongData(context, "totalSize", totalSize);
            }
        } catch (Throwable e) {
            try {
                SPUtils.setSharedlongData(context, "totalSize", 0L);
            } catch (Throwable t) {
            }
            LogUtils.error(e.toString());
        }
        return totalSize;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getWifiMac(Context context) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                return this.readWlanMacAddress();
            } else if (context != null) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                String wifiAddr = info.getMacAddress();
                LogUtils.debug("getNetWorkCardId");
                return wifiAddr.replace("=", "").replace("&", "");
            }
        } catch (Throwable e) {
            LogUtils.debug("WIFI ADDRESS CATCH EXCEPTION" + e.getMessage() + e.getCause());
        }
        return "";
    }

    private String readWlanMacAddress() {
        Process p = null;
        InputStreamReader in = null;
        LineNumberReader input = null;
        try {
            String cmd = "cat /sys/class/net/wlan0/address";
            p = Runtime.getRuntime().exec(cmd);
            in = new InputStreamReader(p.getInputStream(), "utf-8");
            input = new LineNumberReader(in);
            String macAddress = input.readLine();
            if (macAddress == null || "".equals(macAddress)) {
                try {
                    macAddress = this.readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
                } catch (Throwable ex) {
                    LogUtils.debug("----->NetInfoManager", "getMacAddress:" + ex.toString());
                }
            }
            if (macAddress == null || "".equals(macAddress)) {
                macAddress = this.getMacFromInetAddress();
            }
            return macAddress;
        } catch (Throwable e) {
            LogUtils.error(e.toString());
        } finally {
            try {
                if (p != null) {
                    p.destroy();
                }
                if (input != null) {
                    input.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
        }
        return "";
    }

    private String getMacFromInetAddress() {
        String macAddress = null;
        try {
            InetAddress inetAddress = findLocalInetAddress();
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
            byte[] mac = networkInterface.getHardwareAddress();
            StringBuffer stringBufferMac = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    stringBufferMac.append(':');
                }
                String mHex = Integer.toHexString(mac[i] & 0xFF);
                stringBufferMac.append(mHex.length() == 1 ? 0 + mHex : mHex);
            }
            macAddress = stringBufferMac.toString().toUpperCase();
        } catch (Throwable e) {
            LogUtils.debug("Local Mac Address from Ip exception" + e.getMessage());
        }
        return macAddress;
    }

    private static InetAddress findLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                 networkInterfaces.hasMoreElements(); ) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                     addresses.hasMoreElements(); ) {
                    InetAddress address = addresses.nextElement();
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (address.getHostAddress().indexOf(":") > -1) {
                        continue;
                    }
                    inetAddress = address;
                    break;
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtils.debug("Local inet address" + e.getMessage());
        }
        return inetAddress;
    }

    private String readFile(String path) throws Throwable {
        FileReader fileReader = new FileReader(path);
        String str = readAll(fileReader);
        fileReader.close();
        return str;
    }

    private static String readAll(Reader input) throws Throwable {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int amount = input.read(buffer);
        while (amount >= 0) {
            sb.append(buffer, 0, amount);
            amount = input.read(buffer);
        }

        return sb.toString();
    }

    @Override
    public String getScreenResolution() {
        String resolution = "";
        try {
            resolution = SPUtils.getSharedStringData(context, "screenRes");
            long saveScreenSize = SPUtils.getSharedlongData(context, "saveScreenSize");
            if (TextUtils.isEmpty(resolution) || DeviceUtils.isRecentHour(saveScreenSize)) {
                SPUtils.setSharedlongData(context, "saveScreenSize", System.currentTimeMillis());
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;
                if (widthPixels > heightPixels) {
                    resolution = heightPixels + "*" + widthPixels;
                } else {
                    resolution = widthPixels + "*" + heightPixels;
                }
                SPUtils.setSharedStringData(context, "screenRes", resolution);
            }
        } catch (Throwable e) {
            resolution = "";
        }
        return resolution;
    }

    @Override
    public String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getImsi(Context context) {
        String imsi = "";
        try {
            if (context != null) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = mTelephonyManager.getSubscriberId();
            }
        } catch (Throwable e) {
            LogUtils.debug("getIMSI:" + e.getMessage());
        }
        return imsi;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getImei() {
        String imei = "";
        try {
            if (context != null) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = mTelephonyManager.getDeviceId();
            }
        } catch (Throwable e) {
            LogUtils.debug("getIMEI:" + e.getMessage());
        }
        return imei;
    }

    @Override
    public String getImeiCached() {
        try {
            String result = SPUtils.getSharedStringData(context, "imei");
            long saveImei = SPUtils.getSharedlongData(context, "saveImei");
            if (TextUtils.isEmpty(result) || DeviceUtils.isRecentHour(saveImei)) {
                SPUtils.setSharedlongData(context, "saveImei", System.currentTimeMillis());
                result = this.collectImeis();
                SPUtils.setSharedStringData(context, "imei", result);
            }
            return result;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String getDoubleImei() {
        StringBuffer result = new StringBuffer();
        try {
            String imei1 = this.getImei1();
            String imei2 = this.getImei2();
            if (!TextUtils.isEmpty(imei1)) {
                result.append(imei1);
            }
            if (!TextUtils.isEmpty(imei2)) {
                result.append(",");
                result.append(imei2);
            }
        } catch (Throwable e) {
            LogUtils.debug("getDoubuleIMEI:" + e.getMessage());
        }
        return result.toString();
    }

    @Override
    public String getCurrentTimestamp() {
        return System.currentTimeMillis() + "";
    }

    @Override
    public String getNetworkName() {
        try {
            return NetworkUtils.getNetworkName(context);
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String getDeviceSerial() {
        return DeviceSerialUtils.getSerial(context);
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getWifiBssid() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getBSSID();
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String getAppVersion() {
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        return version;
    }

    @Override
    public String getDoubleImsi() {
        try {
            StringBuffer imsis = new StringBuffer();
            String[] imsiStr = ImsiUtils.getImsis(this.context);
            for (int i = 0; i < imsiStr.length; i++) {
                if (!TextUtils.isEmpty(imsiStr[i])) {
                    imsis.append(imsiStr[i]).append(",");
                }
            }
            String result = imsis.toString();
            return result.substring(0, result.length() - 1);
        } catch (Throwable e) {
            LogUtils.debug("getDoubuleIMSI:" + e.getMessage());
            return "";
        }
    }

    @Override
    public String getLanguage2() {
        try {
            Locale locale = Locale.getDefault();
            return locale.getLanguage();
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getImei1() {
        String imei1 = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei1 = tm.getDeviceId();
                if (imei1 == null) {
                    imei1 = "";
                }
            } else {
                Class<?> tmClass = tm.getClass();
                boolean dual = false;
                Method[] methods = tmClass.getDeclaredMethods();
                for (Method method : methods) {
                    if ("getPhoneCount".equals(method.getName())) {
                        dual = true;
                        break;
                    }
                }
                if (!dual) {
                    return "";
                }
                Map<String, String> imeiMap = this.getImeiMap();
                imei1 = imeiMap.get("imei1");
            }
        } catch (Throwable ignored) {
        }
        return imei1;
    }

    @Override
    public String getImei2() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return "";
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    Class<?> tmClass = tm.getClass();
                    boolean dual = false;
                    Method[] methods = tmClass.getDeclaredMethods();
                    for (Method method : methods) {
                        if ("getPhoneCount".equals(method.getName())) {
                            dual = true;
                            break;
                        }
                    }
                    if (!dual) {
                        return "";
                    }
                } else {
                    return "";
                }
                Map<String, String> imeiMap = this.getImeiMap();
                return imeiMap.get("imei2");
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
            return "";
        }
    }


    @SuppressLint("MissingPermission")
    private String collectImeis() {
        StringBuffer imeis = new StringBuffer();
        TelephonyManager phoneManager = null;
        try {
            phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = phoneManager.getDeviceId();
            String imei1 = "";
            String imei2 = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imei1 = phoneManager.getDeviceId(0);//卡1的信息

                    imei2 = phoneManager.getDeviceId(1);//卡2的信息
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Method method = phoneManager.getClass().getMethod("getDeviceId", int.class);
                    imei1 = (String) method.invoke(phoneManager, 0);//卡1的信息
                    imei2 = (String) method.invoke(phoneManager, 1);//卡2的信息
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
            if (!TextUtils.isEmpty(imei)) {
                imeis.append(imei);
            }
            try {
                if (!TextUtils.isEmpty(imei1)) {
                    if (!imei.equals(imei1)) {
                        imeis.append(",").append(imei1);
                    }
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
            try {
                if (!TextUtils.isEmpty(imei2)) {
                    if (!imei.equals(imei2)) {
                        imeis.append(",").append(imei2);
                    }
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
        }
        return imeis.toString();
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getMeid() {
        try {
            String meid = SPUtils.getSharedStringData(context, "meid");
            long saveMeid = SPUtils.getSharedlongData(context, "saveMeid");
            if (TextUtils.isEmpty(meid) || DeviceUtils.isRecentHour(saveMeid)) {
                SPUtils.setSharedlongData(context, "saveMeid", System.currentTimeMillis());
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    meid = tm.getMeid();
                } else {
                    Method method = tm.getClass().getMethod("getDeviceId", int.class);
                    String imei1 = (String) method.invoke(tm, 0);
                    String imei2 = (String) method.invoke(tm, 1);
                    try {
                        if (!TextUtils.isEmpty(imei1) && imei1.length() == 14) {
                            meid = imei1;
                        }
                    } catch (Throwable ignored) {
                    }
                    try {
                        if (!TextUtils.isEmpty(imei2) && imei2.length() == 14) {
                            meid = imei2;
                        }
                    } catch (Throwable ignored) {
                    }
                    if (TextUtils.isEmpty(meid)) {
                        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        Method get = systemPropertiesClass.getMethod("get", String.class, String.class);
                        meid = (String) (get.invoke(null, "ril.cdma.meid", ""));
                    }
                }
                if (meid.length() != 14) {
                    return "";
                }
                SPUtils.setSharedStringData(context, "meid", meid);
                return meid;
            }
            return meid;
        } catch (Throwable e) {
            LogUtils.error(e.toString());
            return "";
        }
    }

    private static String withLuhnCheckDigit(String digits) {
        if (digits.length() == 14) {
            int sum = 0;
            char[] chars = digits.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int value = Integer.parseInt(String.valueOf(chars[i++]));
                int rem = Integer.parseInt(String.valueOf(chars[i])) * 2;
                sum += rem < 10 ? rem : rem - 9;
                sum += value;
            }
            int luhnCheckDigit = sum % 10;
            if (luhnCheckDigit != 0) {
                luhnCheckDigit = 10 - luhnCheckDigit;
            } else {
                luhnCheckDigit = 0;
            }
            return digits + luhnCheckDigit;
        }
        return "";
    }

    /**
     * 时区信息
     */
    @Override
    public String getTimeZone() {

        String result = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            String timezone = tz.getDisplayName(false, TimeZone.SHORT) + "," + tz.getID();
            result = timezone.replace("=", "").replace("&", "");
        } catch (Throwable ignored) {
        }
        return result;
    }

    @Override
    public String getDeviceName() {
        try {
            return Build.DEVICE + Build.MODEL;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public int getFontCount() {
        try {
            int fontCount = SPUtils.getSharedIntData(context, "supportFount");
            long saveFont = SPUtils.getSharedlongData(context, "saveFount");
            if (fontCount == 0 || DeviceUtils.isRecentHour(saveFont)) {
                SPUtils.setSharedlongData(context, "saveFount", System.currentTimeMillis());
                File systemFontDir = new File("/system/etc/");
                File systemFontFile = new File(systemFontDir, "fonts.xml");
                FileInputStream fontScanFileStream = null;
                try {
                    fontScanFileStream = new FileInputStream(systemFontFile);
                } catch (Throwable e) {
                    LogUtils.error(e.toString());
                }
                fontCount = countFontsInXml(fontScanFileStream);
                SPUtils.setSharedIntData(context, "supportFount", fontCount);
                if (fontScanFileStream != null) {
                    fontScanFileStream.close();
                }
            }
            return fontCount;
        } catch (Throwable e) {
            return 0;
        }
    }

    private int countFontsInXml(InputStream in) {
        int fontCount = 0;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "familyset");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equals("font")) {
                            fontCount++;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
        }
        return fontCount;
    }

    private int countMatches(String from, String regex) {
        try {
            Matcher m = Pattern.compile(regex).matcher(from);
            int result = 0;
            while (m.find()) {
                result++;
            }
            return result;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 返回系统支持的语言包
     */
    @Override
    public ArrayList<String> getLocaleLanguages(Context context) {
        ArrayList<String> languages = new ArrayList<String>();
        ArrayList<String> distinctLanguages = new ArrayList<String>();
        Locale[] availLocales = Locale.getAvailableLocales();
        for (int i = 0; i < availLocales.length; i++) {
            Locale loc = availLocales[i];
            String la = loc.getLanguage();
            languages.add(la);
        }

        for (String string : languages) {
            if (!(distinctLanguages.contains(string)))
                distinctLanguages.add(string);
        }
        return distinctLanguages;
    }

    @Override
    public String isRooted() {
        try {
            if (checkSuBinaryExists() || tryRootCommand() || hasSetuidBit("/system/bin/su") || hasSetuidBit("/system/xbin/su"))
                return "1";
            else
                return "0";
        } catch (Throwable e) {
            return "0";
        }
    }

    private boolean tryRootCommand() {
        String command = "touch /data/roottest.txt";
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            checkSuBinaryExists();
            return true;
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
        }
    }

    private boolean checkSuBinaryExists() {
        String suFilePath = "/system/bin/su";
        String suFilePathbak = "/system/xbin/su";
        //检查 /system/bin/su 文件是否存在
        File fileSu = new File(suFilePath);
        if (fileSu.exists()) {
            return true;
        }
        //检查 /system/xbin/su 文件是否存在
        fileSu = new File(suFilePathbak);
        if (fileSu.exists()) {
            return true;
        }
        return false;
    }

    private static boolean hasSetuidBit(String path) {
        boolean result = false;
        Process p = null;
        try {
            String cmd = "ls -l " + path;
            p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flagChar = str.charAt(3);
                if (flagChar == 's' || flagChar == 'x') {
                    result = true;
                }
            }
        } catch (Throwable e) {
            LogUtils.debug("exception" + e.getMessage());
        } finally {
            try {
                if (p != null) {
                    p.destroy();
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
        }
        return result;
    }

    /**
     * 获取已安装的非 com.android 应用列表（JSON 字符串）
     */
    @Override
    public List<String> getInstalledAppList() {
        List<String> softList = new ArrayList<>();
        try {
            long sysCurTime = System.currentTimeMillis();
            long softListTime = SPUtils.getSharedlongData(context, "sys_cur_time_for_soft_list");
            if (!DeviceUtils.isSameHourWindow(sysCurTime, softListTime)) {
                return softList;
            }
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
            softList.clear();
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                if (!(packageInfo.packageName.contains("com.android"))) {
                    long installTime = packageInfo.firstInstallTime;
                    String packageName = packageInfo.packageName;
                    String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                    JSONObject softListJson = new JSONObject();
                    softListJson.put("packageName", packageName);
                    softListJson.put("appName", appName);
                    softListJson.put("installTime", String.valueOf(installTime));
                    softList.add(softListJson.toString());
                }
            }
            this.softListTime = System.currentTimeMillis();
            SPUtils.setSharedlongData(context, "sys_cur_time_for_soft_list", this.softListTime);
        } catch (Throwable e) {
            LogUtils.debug("getSoftList:" + e.getMessage());
        }
        return softList;
    }

    /**
     * @return the phonenum
     */
    @Override
    @SuppressLint("MissingPermission")
    @SuppressWarnings("rawtypes")
    public String getPhoneNumber() {
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = phoneMgr.getLine1Number();
            if (TextUtils.isEmpty(number)) {
                Class clazz = phoneMgr.getClass();
                Method method = clazz.getMethod("getLine1NumberForSubscriber", int.class);
                method.setAccessible(true);
                number = String.valueOf(method.invoke(phoneMgr, 0));
            }
            if (TextUtils.isEmpty(number)) {
                return "";
            } else {
                return number.substring(number.length() - 11, number.length());
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
            return "";
        }
    }

    /**
     * 获取地理位置
     *
     * @return 地理位置
     */
    @Override
    public Location getLocation() {
        try {
            Location location = locationProvider.getGpsLocation();
            if (location == null) {
                location = locationProvider.getNetworkLocation();
            }
            if (location == null) {
                location = locationProvider.getBestLocation();
            }
            return location;
        } catch (Throwable e) {
            LogUtils.debug("location:" + e.getMessage());
        }
        return null;
    }


    @Override
    public String getSdkVersion() {
        return "3.1.2";
    }

    @Override
    public String getAppName() {

        try {
            Context packageContext = context.getApplicationContext();
            PackageManager pm = packageContext.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            String appName = (String) pm.getApplicationLabel(applicationInfo);
            return appName;
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String getProcessName(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo appProcInfo = procList.get(0);
            String packageName = appProcInfo.processName;
            return packageName;
        } catch (Throwable e) {
            LogUtils.debug("get package info error" + e.getMessage());
        }
        return "";
    }


    @Override
    public String hasNoLightSensor() {
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
                return "1";
            } else {
                return "0";
            }
        } catch (Throwable e) {
            return "0";
        }
    }

    @Override
    public HashMap<String, String> getDeviceInfoMap() {

        HashMap<String, String> deviceInfoMap = null;
        try {
            deviceInfoMap = deviceMapSource.getBuildProperties();
        } catch (Throwable e) {
            LogUtils.debug("null excepiton" + e.getMessage());
        }
        return deviceInfoMap;
    }

    @Override
    public String getScreenBrightness() {
        int mScreenBrightness = 255;
        try {
            mScreenBrightness = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, mScreenBrightness);
        } catch (Throwable e) {
            LogUtils.debug(e.toString());
        }
        return String.valueOf(mScreenBrightness);
    }

    @Override
    public String getAndroidId() {
        try {
            String result = SPUtils.getSharedStringData(context, "androidId");
            long saveAndroidId = SPUtils.getSharedlongData(context, "saveAndroidId");
            if (TextUtils.isEmpty(result) || DeviceUtils.isRecentHour(saveAndroidId)) {
                SPUtils.setSharedlongData(context, "saveAndroidId", System.currentTimeMillis());
                result = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                SPUtils.setSharedStringData(context, "androidId", result);
            }
            return result;
        } catch (Throwable e) {
            LogUtils.error(e.toString());
            return "";
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getSimSerial() {
        try {
            String simSerials = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager sManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> sis = sManager.getActiveSubscriptionInfoList();
                for (SubscriptionInfo si : sis) {
                    String simId = si.getIccId();
                    simSerials = simSerials + simId + ",";
                }
            }
            if (TextUtils.isEmpty(simSerials)) {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return mTelephonyManager.getSimSerialNumber() == null ? "" : mTelephonyManager.getSimSerialNumber();
            } else {
                return simSerials.substring(0, simSerials.length() - 1);
            }
        } catch (Throwable e) {
            LogUtils.debug("getSimSerialNumber:" + e.getMessage());
            return "";
        }
    }


    @Override
    public String isSimulator() {
        try {
            if (EnvironmentChecker.isVirtualEnvironment() || !DeviceUtils.hasSuspiciousPackages(context)) {
                return "1";
            } else {
                return "0";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取手机网络类型
     */
    @Override
    public String getNetworkType() {
        String networkType = "";
        try {
            networkType = NetworkUtils.getNetworkType(context);
        } catch (Throwable e) {
            LogUtils.debug("getNetWorkType:" + e.getMessage());
        }
        return networkType;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getOperatorName() {
        String operators = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    int mobileType = subscriptionInfo.getMnc();
                    switch (mobileType) {
                        case 00:
                        case 02:
                        case 04:
                        case 07:
                            operators = operators + "中国移动" + ",";
                            break;
                        case 01:
                        case 06:
                        case 9:
                            operators = operators + "中国联通" + ",";
                            break;
                        case 03:
                        case 05:
                        case 11:
                            operators = operators + "中国电信" + ",";
                            break;
                        default:
                            break;
                    }
                }
            }
            if (TextUtils.isEmpty(operators)) {
                operators = NetworkUtils.getOperatorName(context);
            } else {
                operators = operators.substring(0, operators.length() - 1);
            }
        } catch (Throwable e) {
            LogUtils.debug("getOperators:" + e.getMessage());
        }
        return operators;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getImeiFromContext(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Throwable e) {
            LogUtils.debug("getDeviceId:" + e.getMessage());
            return "";
        }
    }

    @Override
    public String getBootTime() {
        try {
            return String.valueOf(SystemClock.uptimeMillis());
        } catch (Throwable e) {
            return "0";
        }
    }

    //基带版本
    @Override
    public String getBasebandVersion() {
        try {
            String baseband = SPUtils.getSharedStringData(context, "baseBan");
            long saveBaseBan = SPUtils.getSharedlongData(context, "saveBaseBan");
            if (TextUtils.isEmpty(baseband) || DeviceUtils.isRecentHour(saveBaseBan)) {
                SPUtils.setSharedlongData(context, "saveBaseBan", System.currentTimeMillis());
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
                baseband = (String) getMethod.invoke(null, "gsm.version.baseband", "");
                if (!TextUtils.isEmpty(baseband)) {
                    if (baseband.contains(",")) {
                        baseband = baseband.split(",")[0];
                    }
                }
                SPUtils.setSharedStringData(context, "baseBan", baseband);
            }
            return baseband;
        } catch (Throwable e) {
            return "";
        }
    }

    //电池
    @Override
    public String getBatteryLevel() {
        try {
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            if (batteryStatus == null) {
                return "100";
            }
            // Battery Level
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int batteryPct = level * 100 / scale;
            return String.valueOf(batteryPct);
        } catch (Throwable e) {
            return "";
        }
    }

    //电池
    @Override
    public String getBatteryStatus() {
        String batteryStatus = "";
        try {
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent maybeBatteryStatus = context.registerReceiver(null, ifilter);
            int status = -1;
            if (maybeBatteryStatus != null) {
                status = maybeBatteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            }
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    batteryStatus = "充电";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    batteryStatus = "放电";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    batteryStatus = "电已充满";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    batteryStatus = "未充电";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    batteryStatus = "未知";
                    break;
            }
            return batteryStatus;
        } catch (Throwable e) {
            LogUtils.error(e.toString());
            return "";
        }
    }

    //蓝牙地址
    @Override
    public String getBluetoothMac() {
        try {
            String blueMac = SPUtils.getSharedStringData(context, "blueMac");
            long saveBlueMac = SPUtils.getSharedlongData(context, "saveBlueMac");
            if (TextUtils.isEmpty(blueMac) || DeviceUtils.isRecentHour(saveBlueMac)) {
                SPUtils.setSharedlongData(context, "saveBlueMac", System.currentTimeMillis());
                //获取蓝牙管理对象
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                Field service = BluetoothAdapter.class.getDeclaredField("mService");
                service.setAccessible(true);
                Object bluetoothManagerService = service.get(defaultAdapter);
                if (bluetoothManagerService == null) {
                    return "00:00:00:00:00:00";
                }
                Method getAddress = bluetoothManagerService.getClass().getMethod("getAddress");
                if (getAddress == null) {
                    return blueMac;
                }
                Object macAddressString = getAddress.invoke(bluetoothManagerService);
                if (macAddressString == null) {
                    return blueMac;
                }
                blueMac = macAddressString.toString();
                SPUtils.setSharedStringData(context, "blueMac", blueMac);
            }
            return blueMac;
        } catch (Throwable e) {
            LogUtils.debug(e.toString());
            return "00:00:00:00:00:00";
        }
    }

    @Override
    public String getBootTimeString() {
        try {
            Date bootDate = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String bootTime = dateFormat.format(bootDate);
            return bootTime;
        } catch (Throwable e) {
            return "";
        }
    }


    @Override
    public String getBrand() {
        try {
            return Build.BRAND;
        } catch (Throwable e) {
            return "";
        }
    }

    //获取DNS地址
    @Override
    @SuppressLint("MissingPermission")
    public String getDnsAddress() {
        Process netCfgProcess = null;
        BufferedReader bufferedReader = null;
        try {
            String dnsAddress = SPUtils.getSharedStringData(context, "dnsAddress");
            long saveDns = SPUtils.getSharedlongData(context, "saveDns");
            if (TextUtils.isEmpty(dnsAddress) || DeviceUtils.isRecentHour(saveDns)) {
                SPUtils.setSharedlongData(context, "saveDns", System.currentTimeMillis());
                netCfgProcess = Runtime.getRuntime().exec("getprop net.dns1");
                bufferedReader = new BufferedReader(new InputStreamReader(netCfgProcess.getInputStream()));
                dnsAddress = bufferedReader.readLine();
                if (TextUtils.isEmpty(dnsAddress)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    DhcpInfo info = wifiManager.getDhcpInfo();
                    dnsAddress = (info.dns1 & 0xFF) + "." +
                            ((info.dns1 >> 8) & 0xFF) + "." +
                            ((info.dns1 >> 16) & 0xFF) + "." +
                            ((info.dns1 >> 24) & 0xFF);
                }
                SPUtils.setSharedStringData(context, "dnsAddress", dnsAddress);
            }
            return dnsAddress;
        } catch (Throwable e) {
            LogUtils.debug("dnsAddress--->" + e.toString());
            return "";
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
            try {
                if (netCfgProcess != null) {
                    netCfgProcess.destroy();
                }
            } catch (Throwable e) {
                LogUtils.error(e.toString());
            }
        }
    }

    //获取网关地址
    @Override
    @SuppressLint("MissingPermission")
    public String getGateway() {
        try {
            String gateWay = SPUtils.getSharedStringData(context, "gateWay");
            long saveGateway = SPUtils.getSharedlongData(context, "saveGateway");
            if (TextUtils.isEmpty(gateWay) || DeviceUtils.isRecentHour(saveGateway)) {
                SPUtils.setSharedlongData(context, "saveGateway", System.currentTimeMillis());
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                gateWay = (dhcpInfo.gateway & 0xFF) + "." +
                        ((dhcpInfo.gateway >> 8) & 0xFF) + "." +
                        ((dhcpInfo.gateway >> 16) & 0xFF) + "." +
                        ((dhcpInfo.gateway >> 24) & 0xFF);
                SPUtils.setSharedStringData(context, "gateWay", gateWay);
            }
            return gateWay;
        } catch (Throwable e) {
            return "";
        }
    }

    //获取移动国家码和移动网络编号

    @Override
    @SuppressLint("MissingPermission")
    public String getMccMnc() {
        String operators = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    String mcc = String.valueOf(subscriptionInfo.getMcc());
                    String mnc = String.valueOf(subscriptionInfo.getMnc());
                    if (mnc.length() <= 1) {
                        mnc = "0" + mnc;
                    }
                    operators = operators + mcc + mnc + ",";
                }
            }
            if (TextUtils.isEmpty(operators)) {
                operators = NetworkUtils.getSimOperator(context);
            } else {
                operators = operators.substring(0, operators.length() - 1);
            }
        } catch (Throwable e) {
            LogUtils.debug("getOperators:" + e.getMessage());
        }
        return operators;
    }

    //获取可用内存大小
    @Override
    public String getAvailableRam() {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return String.valueOf(info.availMem);
        } catch (Throwable e) {
            LogUtils.debug("ramInfo:" + e.getMessage());
            return "";
        }
    }

    //获取可用存储大小
    @Override
    public String getAvailableRomSize() {
        try {
            long availableStorageSize = DeviceUtils.getAvailableStorageSize(context);
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long availableRomSize = availableBlocks * blockSize + availableStorageSize;
            return String.valueOf(availableRomSize);
        } catch (Throwable e) {
            return "";
        }
    }

    //获取语音信箱号码
    @Override
    @SuppressLint("MissingPermission")
    public String getVoiceMailNumber2() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String vmn = tm.getVoiceMailNumber();
            if (!TextUtils.isEmpty(vmn)) {
                return vmn;
            } else return "";
        } catch (Throwable e) {
            LogUtils.debug("voiceMailMumber:" + e.getMessage());
            return "";
        }
    }

    //获取设备名称 + 设备型号
    @Override
    public String getDeviceNameModel() {
        return Build.DEVICE + Build.MODEL;
    }

    //获取主机地址

    @Override
    public String getHostIp() {
        String hostIp = "";
        try {
            hostIp = SPUtils.getSharedStringData(context, "hostIp");
            long saveHostIp = SPUtils.getSharedlongData(context, "saveHostIp");
            if (TextUtils.isEmpty(hostIp) || DeviceUtils.isRecentHour(saveHostIp)) {
                SPUtils.setSharedlongData(context, "saveHostIp", System.currentTimeMillis());
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                NetworkInterface networkInterface = null;
                while (networkInterfaces.hasMoreElements()) {
                    networkInterface = networkInterfaces.nextElement();
                    Enumeration<InetAddress> ipAddresses = networkInterface.getInetAddresses();
                    while (ipAddresses.hasMoreElements()) {
                        InetAddress inetAddress = ipAddresses.nextElement();
                        if (inetAddress instanceof Inet6Address) {
                        } else if (!"127.0.0.1".equals(inetAddress.getHostAddress())) {
                            hostIp = inetAddress.getHostAddress();
                            SPUtils.setSharedStringData(context, "hostIp", hostIp);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
            hostIp = "";
        }
        return hostIp;
    }

    @Override
    @SuppressLint({"MissingPermission", "NewApi"})
    public Map<String, String> getImeiMap() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String meid = "";
        String imei1 = "";
        String imei2 = "";
        Map<String, String> imeiMap = new HashMap<>();
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            String gsmImei = (String) method.invoke(null, "ril.gsm.imei", "");
            meid = (String) method.invoke(null, "ril.cdma.meid", "");
            imeiMap.put("meid", meid);
            if (!TextUtils.isEmpty(gsmImei)) {
                String[] imeiArray = gsmImei.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    imei1 = imeiArray[0];
                    imeiMap.put("imei1", imei1);
                    if (imeiArray.length > 1) {
                        imei2 = imeiArray[1];
                        imeiMap.put("imei2", imei2);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            imeiMap.put("imei2", tm.getImei(1));
                        } else {
                            imeiMap.put("imei2", tm.getDeviceId(1));
                        }
                    }
                } else {
                    imeiMap.put("imei1", tm.getDeviceId(0));
                    imeiMap.put("imei2", tm.getDeviceId(1));
                }
            } else {
                imeiMap.put("imei1", tm.getDeviceId(0));
                imeiMap.put("imei2", tm.getDeviceId(1));
            }
        } catch (Throwable e) {
        }
        return imeiMap;
    }

    //检测是否安装xposed
    @Override
    public String isHooked() {
        try {
            if (isXposedInstalled() || hasHookLibraryLoaded() || hasHookStackTrace()) {
                return "1";
            } else {
                return "0";
            }
        } catch (Throwable e) {
            return "0";
        }
    }

    private boolean isXposedInstalled() {
        try {
            PackageManager manager = context.getPackageManager();
            List<ApplicationInfo> applications = manager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo app : applications) {
                if (app.packageName.equals("de.robv.android.xposed.installer")) {
                    return true;
                }
                if (app.packageName.equals("com.saurik.substrate")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    private boolean hasHookLibraryLoaded() {
        try {
            // Paths of loaded .so and .jar files
            Set<String> suspicious = new HashSet<>();

            int pid = android.os.Process.myPid();
            String mapsFile = "/proc/" + pid + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(mapsFile));

            String line = "";
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ") + 1;
                    suspicious.add(line.substring(n));
                }
            }

            reader.close();

            Iterator<String> iter = suspicious.iterator();
            while (iter.hasNext()) {
                String path = iter.next();
                if (path.contains("com.saurik.substrate")) {
                    Log.wtf("HookDetection", "Substrate shared object found: " + path);
                    return true;
                }
                if (path.contains("XposedBridge.jar")) {
                    Log.wtf("HookDetection", "Xposed JAR found: " + path);
                    return true;
                }
            }

            return false;
        } catch (Throwable e) {
            Log.wtf("HookDetection", e.toString());
            return false;
        }
    }

    private boolean hasHookStackTrace() {
        int counter = 0;
        try {
            throw new Throwable("findhook");
        } catch (Throwable e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                String className = element.getClassName();
                if (className.equals("com.android.internal.os.ZygoteInit")) {
                    counter++;
                    if (counter == 2) {
                        return true;
                    }
                }
                if (className.equals("com.saurik.substrate.MS$2") && element.getMethodName().equals("invoked")) {
                    return true;
                }
                if (className.equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("main")) {
                    return true;
                }
                if (className.equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
        }
        return false;
    }

    //开启开发模式 检测是否开启了 ADB 调试
    @Override
    public String isAdbEnabled() {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0) > 0 ? "1" : "0";
        } catch (Throwable e) {
            return "0";
        }
    }

    //检测wifi是否打开
    @Override
    @SuppressLint("MissingPermission")
    public String getWifiState() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return (wifiManager == null) ? String.valueOf(WifiManager.WIFI_STATE_UNKNOWN) : String.valueOf(wifiManager.getWifiState());
        } catch (Throwable e) {
            return String.valueOf(WifiManager.WIFI_STATE_UNKNOWN);
        }
    }

    /**
     * 获取手机内存总量
     *
     * @return 单位byte。
     * 获取失败返回0
     */
    private Long getTotalRam() {
        ActivityManager manager = null;
        try {
            manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

            manager.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable e) {
            LogUtils.debug("ramInfo:" + e.getMessage());
        }
        return 0L;
    }

    /**
     * 获取SDCARD总容量
     *
     * @return 单位byte
     */
    private Long getSdCardSize() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            long blockSize = 0;
            long blockCount = 0;
            try {
                File sdcardDir = android.os.Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                blockSize = sf.getBlockSize();
                blockCount = sf.getBlockCount();
            } catch (Throwable e) {
                LogUtils.debug("sd card is error:" + e.getMessage());
            }
            return blockSize * blockCount;
        }
        return 0L;
    }

    /**
     * 获取rom的总容量
     *
     * @return 单位byte
     */
    private long getRomTotalSize() {
        try {
            long romSize = SPUtils.getSharedlongData(context, "romSize");
            long saveRom = SPUtils.getSharedlongData(context, "saveRom");
            if (romSize == 0 || DeviceUtils.isRecentHour(saveRom)) {
                SPUtils.setSharedlongData(context, "saveRom", System.currentTimeMillis());
                File path = Environment.getDataDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long blockCount = stat.getBlockCount();
                romSize = blockSize * blockCount;
                SPUtils.setSharedlongData(context, "romSize", romSize);
            }
            return romSize;
        } catch (Throwable e) {
            LogUtils.warn("rom info is error" + e.getMessage());
        }

        return 0;
    }
}
