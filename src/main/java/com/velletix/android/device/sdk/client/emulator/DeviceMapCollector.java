/*
 * Implements DeviceMapSource with checks that each compare one device trait against a fixed list
 * or value, plus collectors for build and system properties. The checks read Build constants,
 * TelephonyManager values, the existence of fixed paths, /proc entries and network interfaces.
 * They share only the Context given to the constructor and need no call order. Most catch any
 * Throwable and answer false, but hasUnknownSerial and hasNoGravitySensor answer true on failure.
 * getBuildProperties gathers values through getSystemProperty and getBasebandVersion, both of
 * which call android.os.SystemProperties.get(String, String) by reflection.
 */
package com.velletix.android.device.sdk.client.emulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velletix.android.device.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class DeviceMapCollector implements DeviceMapSource {
    /**
     * Names searched for as plain substrings of /proc/tty/drivers by hasQemuDriver, so a longer
     * driver name containing one of them also matches.
     */
    private static String[] QEMU_DRIVERS =
            {
                    "goldfish"
            };
    /**
     * Compared case-insensitively with the line-1 number; a null number matches none, because
     * equalsIgnoreCase(null) is false.
     */
    private static String[] KNOWN_PHONE_NUMBERS =
            {
                    "15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576", "15555215578", "15555215580", "15555215582", "15555215584"

            };
    /**
     * Matched against getDeviceId the same way, so a null id also gives false.
     */
    private static String[] KNOWN_DEVICE_IDS =
            {
                    "000000000000000", "e21833235b6eef10", "012345678912345"
            };
    private static String[] KNOWN_IMSIS =
            {
                    "310260000000000"
            };
    /**
     * Only the existence of each path is tested, never its content; hasQemuFiles,
     * hasGenymotionFiles and hasQemuSockets each return true at the first path that exists.
     */
    private static String[] QEMU_FILES =
            {
                    "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"
            };

    private static String[] GENYMOTION_SOCKETS =
            {
                    "/dev/socket/genyd", "/dev/socket/baseband_genyd"
            };
    private static String[] QEMU_SOCKETS =
            {
                    "/dev/socket/qemud", "/dev/qemu_pipe"
            };

    /**
     * Also the default that getSystemProperty passes to the platform, so getBuildProperties drops
     * values that are empty or unset alike.
     */
    public static final String UNKNOWN = "unknown";
    /**
     * Used by the telephony checks; hasNoGravitySensor uses its own Context parameter instead.
     */
    private Context context;

    public DeviceMapCollector(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasQemuDriver() {
        // Reads the kernel tty driver list to its end (a proc file reports length 0) and reports
        // true if any QEMU_DRIVERS name occurs anywhere in it. If the read fails, the search runs
        // on what was read before the failure.
        File driversFile = new File("/proc/tty/drivers");
        if ((driversFile.exists()) && (driversFile.canRead())) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try {
                FileInputStream in = new FileInputStream(driversFile);
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    content.write(buffer, 0, n);
                }
                in.close();
            } catch (Throwable t) {
                LogUtils.logThrowable(t.toString());
            }
            String str = content.toString();
            for (String driver : QEMU_DRIVERS) {
                if (str.indexOf(driver) != -1) {
                    Log.v("Result:", "Find known_qemu_drivers!");
                    return true;
                }
            }
        }
        Log.v("Result:", "Not Find known_qemu_drivers!");
        return false;
    }

    @Override
    public boolean hasKnownPhoneNumber() {
        try {
            // Reading the number without phone permission throws SecurityException, which is
            // caught, so the check answers false.
            String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            for (String number : KNOWN_PHONE_NUMBERS) {
                if (number.equalsIgnoreCase(str)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            LogUtils.logError("hasKnownPhoneNumber" + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean hasKnownDeviceId() {
        try {
            String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            for (String device : KNOWN_DEVICE_IDS) {
                if (device.equalsIgnoreCase(str)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            LogUtils.logError("hasKnownDeviceId:" + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean hasKnownImsi() {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            for (String knownImsi : KNOWN_IMSIS) {
                if (knownImsi.equalsIgnoreCase(imsi)) {
                    LogUtils.logTag("Result:", "Find imsi ids: 310260000000000!");
                    return true;
                }
            }
            LogUtils.logTag("Result:", "Not Find imsi ids: 310260000000000!");
        } catch (Throwable e) {
            LogUtils.logError("checkImsiIDS:" + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean hasEmulatorBuild() {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Each comparison is exact and case-sensitive, and any single match is enough: a BOARD of
        // "unknown" alone gives true. There is no try block, so any exception here reaches the
        // caller.
        return (board.compareTo("unknown") == 0) || (brand.compareTo("generic") == 0) || (device.compareTo("generic") == 0) || (model.compareTo("sdk") == 0) || (product.compareTo("sdk") == 0) || (hardware.compareTo("goldfish") == 0);
    }

    @Override
    public boolean hasEmulatorOperator() {
        try {
            // Lower-casing lets "Android" match too; a null operator name throws
            // NullPointerException, which is caught and gives false.
            String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase();
            if (str.equals("android")) {
                LogUtils.logTag("Result:", "Find Emulator by OperatorName!");
                return true;
            }
            LogUtils.logTag("Result:", "Not Find Emulator by OperatorName!");
        } catch (Throwable e) {
            LogUtils.logError("checkOperatorNameAndroid:" + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean hasEmulatorModel() {
        // Logs at error level on every call, before the check.
        Log.e("MODEL=",Build.MODEL);
        Log.e("MANUFACTURER=", Build.MANUFACTURER);
        if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasQemuFiles() {
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasGenymotionFiles() {
        for (String path : GENYMOTION_SOCKETS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasQemuSockets() {
        for (String path : QEMU_SOCKETS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads /proc/net/tcp, parses each row after the header into a TcpEntry, and takes the
     * localPort of the first entry whose remotePort is 0. It answers true if any entry with a
     * non-zero remotePort has that same localPort. Example: entries (remotePort 0, localPort 10)
     * and (remotePort 5, localPort 10) give port 10, and the second entry makes the result true. A
     * parse failure on any row ends in false, because the exception skips the search.
     */
    @Override
    public boolean hasEmulatorPort(){
        boolean hasEmulator = false;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            String line;
            int port = -1;
            // Drops the header row, whose words are not hex and would fail parsing.
            br.readLine();
            ArrayList<TcpEntry> tcpEntries = new ArrayList<TcpEntry>();
            while ((line = br.readLine()) != null) {
                // Splitting on runs of non-word characters turns leading spaces into an empty
                // records[0] and breaks colon-joined fields apart, so the values start at index 1.
                TcpEntry entry = TcpEntry.parseLine(line.split("\\W+"));
                tcpEntries.add(entry);
            }
            br.close();
            for (TcpEntry entry : tcpEntries) {
                if (entry.remotePort == 0) {
                    port = entry.localPort;
                    // Only the first entry with remotePort 0 sets the port; later ones are
                    // ignored.
                    break;
                }
            }
            if (port != -1) {
                for (TcpEntry entry : tcpEntries) {
                    if (entry.remotePort != 0 && entry.localPort == port) {
                        hasEmulator = true;
                    }
                }
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
            } catch (Throwable t) {
                LogUtils.logThrowable(t.toString());
            }
        }
        return hasEmulator;
    }

    /**
     * Holds hex-parsed values from positions 1 to 3 of one split row. The constructor drops the
     * other arguments, so txQueue and uid stay 0.
     */
    public static class TcpEntry {
        public int localAddress;
        public long remotePort;
        public int localPort;
        public int txQueue;
        public int uid;
        /**
         * Needs at least 15 elements; a shorter row throws ArrayIndexOutOfBoundsException, which
         * hasEmulatorPort catches.
         */
        static TcpEntry parseLine(String[] records) {
            return new TcpEntry(records[1], records[2], records[3], records[4], records[5], records[6], records[7], records[8], records[9], records[10], records[11], records[12], records[13], records[14]);
        }
        public TcpEntry(String localAddress, String remoteAddress, String state,
                              String txRx_Queue, String timer, String timer_ticks, String retransmit,
                              String uid, String timeout, String inode, String rf, String slow_start_size, String retransmitTimeout, String line) {
            // Each field is parsed as base 16, e.g. "1F" gives 31. A value above 7FFFFFFF throws
            // NumberFormatException under Integer.parseInt, while remotePort uses Long and accepts
            // it.
            this.localAddress = Integer.parseInt(localAddress, 16);
            remotePort = Long.parseLong(remoteAddress, 16);
            localPort = Integer.parseInt(state, 16);

        }
    }

    @Override
    public boolean hasEth0Interface() {
        try {
            // A null enumeration or any other failure falls through to false.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();

            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                String interfaceName = networkInterface.getName();
                if (interfaceName.equals("eth0")) {
                    return true;
                }
            }
        } catch (Throwable ignored) {

        }
        return false;
    }

    @Override
    public HashMap<String, String> getBuildProperties() {
        // Stores each Build field and system property under its property key, but only when it is
        // neither empty nor "unknown". An exception partway returns the entries added before it.
        HashMap<String, String> properties = new HashMap<>();
        try {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            String manufacturer = Build.MANUFACTURER;
            String fingerprint = Build.FINGERPRINT;
            String hardware = Build.HARDWARE;

            String buildProduct = getSystemProperty("ro.build.product", "");
            String productOem = getSystemProperty("ro.product.oem", "");
            String name = getSystemProperty("persist.itools.name", "");
            String ttVmSetup = getSystemProperty("init.svc.ttVM_x86-setup", "");
            String droid4X = getSystemProperty("init.svc.droid4x", "");

            if (!TextUtils.isEmpty(model) && !UNKNOWN.equals(model)) {
                properties.put("ro.product.model", model);
            }
            if (!TextUtils.isEmpty(brand) && !UNKNOWN.equals(brand)) {
                properties.put("ro.product.brand", brand);
            }
            if (!TextUtils.isEmpty(device) && !UNKNOWN.equals(device)) {
                properties.put("ro.product.device", device);
            }

            if (!TextUtils.isEmpty(buildProduct) && !UNKNOWN.equals(buildProduct)) {
                properties.put("ro.build.product", buildProduct);
            }

            if (!TextUtils.isEmpty(manufacturer) && !UNKNOWN.equals(manufacturer)) {
                properties.put("ro.product.manufacturer", manufacturer);
            }

            if (!TextUtils.isEmpty(fingerprint) && !UNKNOWN.equals(fingerprint)) {
                properties.put("ro.build.fingerprint", fingerprint);
            }

            if (!TextUtils.isEmpty(hardware) && !UNKNOWN.equals(hardware)) {
                properties.put("ro.hardware", hardware);
            }
            if (!TextUtils.isEmpty(productOem) && !UNKNOWN.equals(productOem)) {
                properties.put("ro.product.oem", productOem);
            }
            if (!TextUtils.isEmpty(name) && !UNKNOWN.equals(name)) {
                properties.put("persist.itools.name", name);
            }
            if (!TextUtils.isEmpty(ttVmSetup) && !UNKNOWN.equals(ttVmSetup)) {
                properties.put("init.svc.ttVM_x86-setup", ttVmSetup);
            }
            if (!TextUtils.isEmpty(droid4X) && !UNKNOWN.equals(droid4X)) {
                properties.put("init.svc.droid4x", droid4X);
            }
            //baseband
            properties.put("baseBand", getBasebandVersion());

        } catch (Throwable t) {
            LogUtils.logThrowable(t.toString());
        }
        return properties;
    }

    /**
     * Calls SystemProperties.get with UNKNOWN as the platform default, so an unset property yields
     * "unknown". The caller's defaultValue comes back only when the reflective call throws.
     * Example: getSystemProperty("ro.product.oem", "") returns "unknown" when the property is
     * unset, and "" only on failure.
     */
    public String getSystemProperty(String propName, String defaultValue) {
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            //Parameter types
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;

            Method get = systemPropertiesClass.getMethod("get", typeArgs);

            //Parameters
            Object[] paramArgs = new Object[2];
            paramArgs[0] = propName;
            paramArgs[1] = UNKNOWN;

            // The target is a static method, so the receiver argument is ignored; passing the
            // Class object acts like null.
            defaultValue = (String) get.invoke(systemPropertiesClass, paramArgs);
        } catch (Throwable e) {
            LogUtils.logThrowable(e.toString());
        }
        return defaultValue;
    }

    @Override
    public boolean hasUnknownSerial() {
        try {
            if (Build.SERIAL.equals("unknown")) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            LogUtils.logError("checkSimulator:" + e.getMessage());
        }
        // A failure to read the serial counts as a positive result.
        return true;
    }

    /**
     * Without a sensor service the cast value is null, the call throws NullPointerException, and
     * the catch answers true.
     */
    @Override
    public boolean hasNoGravitySensor(Context context) {
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravity != null) {
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            return true;
        }
    }

    @Override
    public String getBasebandVersion() {
        // Performs the same reflective lookup as getSystemProperty but with "" as the default, and
        // returns "" when reflection fails.
        String basebandVersion = null;
        Class systemPropertiesClass = null;
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            //Parameter types
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;

            Method get = systemPropertiesClass.getMethod("get", typeArgs);

            //Parameters
            Object[] paramArgs = new Object[2];
            paramArgs[0] = "gsm.version.baseband";
            paramArgs[1] = "";

            basebandVersion = (String) get.invoke(null, paramArgs);

        } catch (Throwable e) {
            LogUtils.logThrowable(e.toString());
            return "";
        }
        return basebandVersion;
    }
}
