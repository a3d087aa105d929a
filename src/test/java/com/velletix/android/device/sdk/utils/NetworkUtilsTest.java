package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        // Wi-Fi and Ethernet are named by type alone. Mobile is named by subtype: LTE is 4G, UMTS
        // is 3G and EDGE is 2G.
        assertEquals("WIFI", typeOf(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("ETHERNET", typeOf(ConnectivityManager.TYPE_ETHERNET, 0));
        assertEquals("4G", typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("3G", typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals("2G", typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        // With no active network, the result is an empty string.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        assertEquals("", NetworkUtils.getNetworkType(context));
    }

    @Test
    public void operatorNameMccMncAndPhoneType() {
        // A SIM operator code found in the name table wins over the network operator name. An
        // unknown code like "31026" falls back to the network operator name.
        shadowOf(telephony).setNetworkOperatorName("Roaming Net");
        shadowOf(telephony).setSimOperator("46011");
        assertEquals("中国电信", NetworkUtils.getOperatorName(context));
        assertEquals("46011", NetworkUtils.getSimOperator(context));
        shadowOf(telephony).setSimOperator("31026");
        assertEquals("Roaming Net", NetworkUtils.getOperatorName(context));

        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals(TelephonyManager.PHONE_TYPE_CDMA, NetworkUtils.getPhoneType(context));
    }

    private String typeOf(int type, int subtype) {
        shadowOf(connectivity()).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true));
        return NetworkUtils.getNetworkType(context);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
