package com.velletix.android.device.sdk.repository;

import android.os.Environment;
import android.text.TextUtils;

import com.velletix.android.device.sdk.VelletixDeviceSDK;

import java.io.File;

/**
 * Holds the process-wide gather settings and endpoint strings as static fields shared by every
 * caller.
 */
public class GatherConfig {

    public static final String EMPTY               = "";
    public static final String DEVICE_AES_CODE     = "PLACEHOLDER-KEY0";
    public static final String SDK_CODE = "8150716776";
    public static final String SDK_VERSION = "3.1.2";

    public static final String PLATFORM            = "ANDROID";

    /**
     * 获取SIM卡个数
     */
    public static final String GET_PHONE_COUNT_METHOD = "getPhoneCount";

    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    public static final String GET_METHOD              = "get";

    public static final String GSM_IMEI_PROPERTY = "ril.gsm.imei";

    public static final String CDMA_MEID_PROPERTY = "ril.cdma.meid";

    /**
     * UNIT_TYPE_DIR and DFP_DIR are declared further down, but as compile-time constants they are
     * inlined, so this initializer still sees their values.
     */
    public static String unitDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator
            + GatherConfig.UNIT_TYPE_DIR + File.separator + GatherConfig.DFP_DIR;

    /**
     * This runs when the class is first loaded and calls into VelletixDeviceSDK. The SDK must
     * therefore return a device before anything touches GatherConfig.
     */
    public static String deviceDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator
            + VelletixDeviceSDK.getInstents().getDevice().getDirName() + File.separator + GatherConfig.DFP_DIR;

    public static final String UNIT_TYPE_DIR = "unitType";

    public static final String DFP_DIR = "DFP";

    public static boolean enabled = false;

    public static String GATHER_URL = "https://dfp.vendor.example/gateway/device-engine-client/android/v2/gather";//正式环境URL
    public static String GYRO_URL = "https://dfp.vendor.example/gateway/device-core/core/v1/sendGyro";//gyro数据上传的url
    public static String MERCHANT_SWITCH_URL = "https://dfp.vendor-ai.example/gateway/device-core/merchantGatherSwitch/query";//正式环境查询采集开关的URL
    public static String MERCHANT_SWITCH_TEST_URL = "https://dfp-test.vendor.example/gateway/device-core/merchantGatherSwitch/query";//测试环境查询采集开关的url
    public static final String CHECK_LICENSE_URL = "https://dfp.vendor.example/gateway/device-core/license/v1/checkLicense";
    public static final String CHECK_LICENSE_TEST_URL = "https://dfp-test.vendor.example/gateway/device-core/license/v1/checkLicense";

    /**
     * Computed in int arithmetic as 24*60*60*1000 = 86,400,000, which fits in an int before being
     * widened to long.
     */
    public static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;//一天

    public static final String GATHER_TEST_URL = "https://dfp-test.vendor.example/gateway/device-engine-client/android/v2/gather";

    public static final String TEST_HOST = "https://dfp-test.vendor.example";
    public static final String HOST = "https://dfp.vendor.example";

    public static final String GATHER_PATH = "/gateway/device-engine-client/android/v2/gather";
    public static final String MERCHANT_SWITCH_PATH = "/gateway/device-core/merchantGatherSwitch/query";

    /**
     * Until setHost runs, this holds only the bare host with no gather path.
     */
    private static String host = HOST;

    public static void setEnabled(boolean enabled) {
        GatherConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getHost() {
        return host;
    }

    /**
     * An empty host falls back to the test or production host depending on isDebug. GATHER_PATH is
     * then always appended, so pass a bare host. Passing a host that already ends in the path
     * would give a doubled path.
     */
    public static void setHost(String host, boolean isDebug) {
        if (TextUtils.isEmpty(host)) {
            if (isDebug) {
                GatherConfig.host = TEST_HOST;
            } else {
                GatherConfig.host = HOST;
            }
        } else {
            GatherConfig.host = host;
        }
        GatherConfig.host = GatherConfig.host + GATHER_PATH;
    }
}
