package com.velletix.android.device.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.velletix.android.device.sdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    private DeviceInfoProvider provider;

    @Before
    public void setUp() {
        // Cleared so that cached readings from another test are not returned.
        SPUtils.cleanAll(context);
        provider = new DeviceInfoProvider(context);
    }

    @Test
    public void readingsComeFromTheDevice() {
        ShadowBuild.setModel("MI 9");
        shadowOf(telephony).setSubscriberId("460011234567890");
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Office");
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        DhcpInfo dhcp = new DhcpInfo();
        // The lowest byte comes first: C0 A8 01 01 reads as 192.168.1.1.
        dhcp.gateway = 0x0101A8C0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        // 1000 blocks in total. The size is expected in bytes at 4096 per block, hence 1000L *
        // 4096.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 500);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));

        assertEquals("MI 9", provider.getDeviceModel());
        assertEquals("460011234567890", provider.getImsi(context));
        assertEquals("Office", provider.getNetworkName());
        assertEquals("192.168.1.1", provider.getGateway());
        assertEquals(1000L * 4096, provider.getStorageSize());
        assertEquals("42", provider.getBatteryLevel());
        assertEquals("充电", provider.getBatteryStatus());
    }

    @Test
    public void installedAppsAreListedAsJsonOncePerHour() throws Exception {
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shop.firstInstallTime = 1234L;
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        shop.applicationInfo.nonLocalizedLabel = "Shop";
        shadowOf(context.getPackageManager()).installPackage(shop);
        PackageInfo system = new PackageInfo();
        system.packageName = "com.android.systemui";
        // Packages whose name contains "com.android" are left out of the list.
        shadowOf(context.getPackageManager()).installPackage(system);

        List<String> apps = provider.getInstalledAppList();
        JSONObject listed = null;
        for (String app : apps) {
            JSONObject json = new JSONObject(app);
            assertTrue(!json.getString("packageName").contains("com.android"));
            if (json.getString("packageName").equals("com.example.shop")) {
                listed = json;
            }
        }
        assertEquals("Shop", listed.getString("appName"));
        assertEquals("1234", listed.getString("installTime"));
        // A second call within the hour returns an empty list rather than the same apps again.
        assertTrue("collected again only after an hour", provider.getInstalledAppList().isEmpty());
    }

    @Test
    public void aFreshReadingComesFromPreferencesAndAStaleOneIsCollectedAgain() {
        // A landscape screen of 470 by 320. At the default density these are also the pixel sizes.
        RuntimeEnvironment.setQualifiers("w470dp-h320dp");
        SPUtils.setSharedStringData(context, "screenRes", "1*2");
        // A value saved a minute ago is fresh, so the stored "1*2" is returned without measuring.
        SPUtils.setSharedlongData(context, "saveScreenSize", System.currentTimeMillis() - 60_000);
        assertEquals("1*2", provider.getScreenResolution());

        // Two hours old is stale, so the screen is measured again.
        SPUtils.setSharedlongData(context, "saveScreenSize", System.currentTimeMillis() - 2 * 3600_000);
        assertEquals("short side first", "320*470", provider.getScreenResolution());

        shadowOf(telephony).setMeid("A1000012345678");
        assertEquals("A1000012345678", provider.getMeid());
        // The first MEID is kept, so a later change on the device is not seen.
        shadowOf(telephony).setMeid("A1000087654321");
        assertEquals("A1000012345678", provider.getMeid());
    }

    @Test
    public void aReadingTheDeviceRefusesIsEmpty() {
        shadowOf(telephony).setDeviceId("864001234567890");
        // Without READ_PHONE_STATE, the IMEI reads as "" rather than throwing.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", provider.getImei());
    }

    @Test
    public void theDeviceInfoMapCarriesTheBuildProperties() {
        ShadowBuild.setModel("MI 9");
        // The map keeps the raw value, while getBasebandVersion returns only the part before the
        // comma.
        ShadowSystemProperties.override("gsm.version.baseband", "M8996,M8996");
        assertEquals("MI 9", provider.getDeviceInfoMap().get("ro.product.model"));
        assertEquals("M8996,M8996", provider.getDeviceInfoMap().get("baseBand"));
        assertEquals("M8996", provider.getBasebandVersion());
    }
}
