package com.velletix.android.device.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * MAC地址的获取,按Android版本(6.0以下/6.0-7.0/7.0及以上)分别处理
 */

public class MacAddressUtils {

    /**
     * Picks a source by API level. The all-zero address is returned only when something throws. A
     * source that finds nothing can return "" or null instead.
     */
    public static String getMacAddress2(Context context) {
        try {
            String mac = "";

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 1、6.0以下,调用WifiManager的接口
                mac = getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                                       Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 2、6.0-7.0,读取/sys/class/net下的地址
                mac = getLinuxMacAddress(context);
            } else {
                // 3、7.0及以上,依次通过本机IP对应的接口、NetworkInterface列表和ifconfig获取mac地址
                if (!TextUtils.isEmpty(getInterfaceMacAddress())) {
                    mac = getInterfaceMacAddress();
                } else if (!TextUtils.isEmpty(getMacAddressFromInterfaces())) {
                    mac = getMacAddressFromInterfaces();
                } else {
                    mac = getMacAddressFromIfconfig();
                }
            }
            return mac;
        } catch (Exception e) {
            return "00:00:00:00:00:00";
        }
    }

    /**
     * 通过wifi管理获取mac地址
     */
    @SuppressLint("MissingPermission")
    public static String getWifiMacAddress(Context context) {
        try {
            // wifi mac地址
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            return wifiMac;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 依次通过wlan0和eth0获取mac地址
     */
    public static String getLinuxMacAddress(Context context) {
        String wifiMac = null;
        // getMacAddress2 calls this only on API 23 and 24, so this branch runs only for callers on
        // lower levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            wifiMac = getWifiMacAddressIfPermitted(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        String line = "";
        String macSerial = "";
        try {
            // cat runs as its own process without a shell. Only the first output line is kept,
            // trimmed.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // line starts as "", so the loop runs at least once. It stops at the first line or at
            // end of output.
            while (null != line) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim(); // 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            Log.e("----->NetInfoManager", "getMacAddress:" + ex.toString());
        }
        // eth0 is tried only when wlan0 gave nothing. The text is cut to 17 chars, the length of
        // "AA:BB:CC:DD:EE:FF", which drops the newline. Shorter text makes substring throw, and
        // the empty macSerial is returned.
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return readFileToString("/sys/class/net/eth0/address").toUpperCase()
                       .substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("----->NetInfoManager", "getMacAddress:" + e.toString());
            }
        }

        return macSerial;
    }

    @SuppressLint("MissingPermission")
    private static String getWifiMacAddressIfPermitted(Context context) {
        if (hasWifiStatePermission(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String wifiMac = null;
            try {
                wifiMac = wifiManager.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                Log.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
                wifiMac = "";
            }
            return wifiMac;
        }
        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        // During an incoming IPC this checks the calling process; otherwise it checks this app.
        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(
                    "android.permission.ACCESS_WIFI_STATE")) {
            Log.e("----->NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled");
            return true;
        }
        return false;
    }

    private static String readFileToString(String path) throws Exception {
        FileReader fReader = new FileReader(path);
        String retVal = readStream(fReader);
        fReader.close();
        return retVal;
    }

    private static String readStream(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int r = reader.read(buf);
        // Loops until read returns -1 at end of stream.
        while (r >= 0) {
            sb.append(buf, 0, r);
            r = reader.read(buf);
        }
        return sb.toString();
    }

    /**
     * 通过接口获取mac地址
     */
    public static String getInterfaceMacAddress() {
        String address = null;
        try {
            // A null address, interface or hardware address anywhere in this chain ends in the
            // catch, and the method returns null.
            byte[] mac = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    buf.append(':');
                }
                String s = Integer.toHexString(mac[i] & 0xFF);
                // 0 + s is string concatenation that pads a single hex digit. For example, byte
                // 0x0A gives "a", then "0a", then "0A" after upper-casing.
                buf.append(s.length() == 1 ? 0 + s : s);
            }
            address = buf.toString().toUpperCase();
        } catch (Exception e) {
        }
        return address;
    }

    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                // 是否还有元素
                NetworkInterface ni = interfaces.nextElement();
                // 得到下一个元素
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                // 得到一个ip地址的列举
                while (addresses.hasMoreElements()) {
                    ip = addresses.nextElement();
                    // Takes the first non-loopback address whose text has no ':'. IPv6 text always
                    // has one, so only IPv4 passes.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        // Resetting here keeps a rejected last address from passing the check
                        // below.
                        ip = null;
                    }
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 得到设备的ip
     */
    private static String getLocalHostAddress() {
        try {
            for (Enumeration< NetworkInterface > en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 通过NetworkInterface
     *
     * @return 如果没有mac地址,返回null
     */

    public static String getMacAddressFromInterfaces() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (interfaces == null) {
            return null;
        }

        byte[] mac = null;

        // Interfaces are tried in enumeration order. The first one with a non-empty hardware
        // address wins, whichever interface it is.
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            try {
                mac = ni.getHardwareAddress();
                String address = formatMacBytes(mac);
                if (address != null) {
                    return address;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static String formatMacBytes(byte[] mac) {
        if (mac == null || 0 == mac.length) {
            return null;
        }

        StringBuilder buffer = new StringBuilder();
        for (byte aMac : mac) {
            // For a Byte, %02X prints the unsigned value in two upper-case digits. For example,
            // (byte) 0xAB gives "AB".
            buffer.append(String.format("%02X:", aMac));
        }

        if (buffer.length() > 0) {
            // Drops the trailing colon, so six bytes give 17 chars.
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

    /**
     * 获取mac方式：命令 ： busybox ifconfig
     * 取包含HWaddr的那一行,截取HWaddr之后的内容
     */
    public static String getMacAddressFromIfconfig() {
        // runCommandAndFind gives "" when the command cannot start and null when no line matches.
        // Both end up as "" here.
        String result = runCommandAndFind("busybox ifconfig", "HWaddr");
        if (result == null) {
            return "";
        }
        if (result.length() > 0 && result.contains("HWaddr")) {
            // For "eth0 Link encap:Ethernet HWaddr 00:11:22:33:44:55" this gives
            // "00:11:22:33:44:55".
            result = result.substring(result.indexOf("HWaddr") + 6).trim();
        }

        return result;
    }

    // 返回第一个包含subString的输出行,没有则返回null
    private static String runCommandAndFind(String command, String subString) {
        String result = "";
        String line = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            while ((line = input.readLine()) != null) {
                if (line.contains(subString)) {
                    break;
                }
                result += line;
            }
            // Replaces the text gathered above with the matching line, or with null at end of
            // output. An exception before this point leaves "".
            result = line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束进程并关闭其输出流
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
