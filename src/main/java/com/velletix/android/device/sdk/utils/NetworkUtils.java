package com.velletix.android.device.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.RequiresPermission;
import android.telephony.TelephonyManager;

/**
 * NetworkUtils 网络类型工具类
 */

public class NetworkUtils {

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isFourGConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the subtype is compared with LTE, and isAvailable is checked rather than a
        // connected state.
        return info != null
                && info.isAvailable()
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, callers get null, the same as with no active network.
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 返回手机移动网络类型
     * GSM 2G 3G GPRS EDGE
     * CDMA 2G 3G CDMA
     * SIP 语音通话
     *
     * @return {@link TelephonyManager#PHONE_TYPE_CDMA}
     * {@link TelephonyManager#PHONE_TYPE_GSM}
     * {@link TelephonyManager#PHONE_TYPE_SIP}
     * {@link TelephonyManager#PHONE_TYPE_NONE}
     * 无法获取TelephonyManager时返回-1
     */
    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getPhoneType();
        }
        // -1 lies outside the PHONE_TYPE_* values, so it cannot be taken for PHONE_TYPE_NONE (0).
        return -1;
    }

    /**
     * Matches the strings from getNetworkType: "ETHERNET", "WIFI", "4G", "3G", "2G", and "" for
     * the last two.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public static String getOperatorName(Context context) {
        try{
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = null;
            if (telephonyManager != null) {
                operator = telephonyManager.getSimOperator();
            }
            //NetworkOperator获取手机网络
            String networkOperator = telephonyManager.getNetworkOperatorName();
            // A switch on a null String throws, so null is handled before it.
            if (operator == null) {
                return networkOperator;
            }
            // Keyed by the SIM operator code string. A code not listed falls back to the network
            // operator name.
            switch (operator) {
                case "46000":
                    return "中国移动";
                case "46002":
                    return "中国移动";
                case "46007":
                    return "中国移动";
                case "46001":
                    return "中国联通";
                case "46006":
                    return "中国联通";
                case "46009":
                    return "中国联通";
                case "46003":
                    return "中国电信";
                case "46011":
                    return "中国电信";
                case "46005":
                    return "中国电信";
                case "41004":
                    return "中国移动";
                default:
                    return networkOperator;
            }
        }catch (Exception e){
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = "";
        if (telephonyManager != null) {
            operator = telephonyManager.getSimOperator();
        }
        // Never null: a missing manager and a null operator both give "".
        return operator != null ? operator : "";
    }

    public static String getNetworkType(Context context) {
        // "" is returned both when nothing is connected and when the type has no name below.
        String strNetworkType = "";
        NetworkType networkType = NetworkType.NETWORK_NO;
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                networkType = NetworkType.NETWORK_ETHERNET;
                strNetworkType = "ETHERNET";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.NETWORK_WIFI;
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = networkInfo.getSubtypeName();
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = NetworkType.NETWORK_2G;
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        networkType = NetworkType.NETWORK_3G;
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN, cellular service carried over Wi-Fi, is counted as 4G here.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkType = NetworkType.NETWORK_4G;
                        strNetworkType = "4G";
                        break;
                    default:
                        // For subtypes not listed above, the subtype name is compared ignoring
                        // case.
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = NetworkType.NETWORK_3G;
                            strNetworkType = "3G";
                        } else {
                            strNetworkType = "";
                            networkType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                networkType = NetworkType.NETWORK_UNKNOWN;
                strNetworkType = "";
            }
        }
        return strNetworkType;
    }

    /**
     * 当前连接的Wi-Fi名称(SSID),去掉系统加的引号,未连接时返回""
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // The system also reports UNKNOWN_SSID when it withholds the name from the app, and that
        // case returns "" too.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The system wraps a UTF-8 SSID in double quotes. Every quote is removed, including any
        // inside the name.
        return ssid.replace("\"", "");
    }
}
