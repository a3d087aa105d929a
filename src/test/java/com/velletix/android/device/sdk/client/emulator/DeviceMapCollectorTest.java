package com.velletix.android.device.sdk.client.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceMapCollectorTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    /**
     * Exercised through the DeviceMapSource interface.
     */
    private final DeviceMapSource source = new DeviceMapCollector(context);

    @Test
    public void aPhoneShowsNoEmulatorSigns() {
        phoneBuild();
        shadowOf(telephony).setSubscriberId("460011234567890");
        shadowOf(telephony).setNetworkOperatorName("CHINA MOBILE");
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));

        assertFalse(source.hasEmulatorBuild());
        assertFalse(source.hasKnownImsi());
        assertFalse(source.hasEmulatorOperator());
        assertFalse(source.hasNoGravitySensor(context));
    }

    @Test
    public void anEmulatorShowsItsSigns() {
        // This IMSI and the operator name "Android" count as emulator values. No gravity sensor is
        // registered in this test.
        shadowOf(telephony).setSubscriberId("310260000000000");
        shadowOf(telephony).setNetworkOperatorName("Android");
        assertTrue(source.hasKnownImsi());
        assertTrue(source.hasEmulatorOperator());
        assertTrue(source.hasNoGravitySensor(context));

        String[] fields = {"board unknown", "brand generic", "device generic", "model sdk", "product sdk", "hardware goldfish"};
        for (String field : fields) {
            // Each round resets to phone values, so exactly one field is an emulator value at a
            // time.
            phoneBuild();
            String[] nameValue = field.split(" ");
            switch (nameValue[0]) {
                case "board": ShadowBuild.setBoard(nameValue[1]); break;
                case "brand": ShadowBuild.setBrand(nameValue[1]); break;
                case "device": ShadowBuild.setDevice(nameValue[1]); break;
                case "model": ShadowBuild.setModel(nameValue[1]); break;
                case "product": ShadowBuild.setProduct(nameValue[1]); break;
                default: ShadowBuild.setHardware(nameValue[1]);
            }
            assertTrue(field, source.hasEmulatorBuild());
        }
    }

    @Test
    public void aDriverListedInTheKernelsTtyDriversIsFound() {
        // The array is shared static state, so the finally block restores it for later tests.
        String[] drivers = ReflectionHelpers.getStaticField(DeviceMapCollector.class, "QEMU_DRIVERS");
        String driver = drivers[0];
        drivers[0] = "/dev/tty"; // listed on every Linux kernel; the file reports length 0
        try {
            // Passing shows the driver list is read to its end and not cut off by the file's
            // reported size.
            assertTrue(source.hasQemuDriver());
        } finally {
            drivers[0] = driver;
        }
    }

    @Test
    public void buildPropertiesLeaveOutEmptyAndUnknownValues() {
        phoneBuild();
        // "unknown" and "" are both left out of the map, and so is a property that is not set.
        ShadowBuild.setManufacturer("unknown");
        ShadowBuild.setFingerprint("");
        ShadowSystemProperties.override("ro.build.product", "cepheus");
        ShadowSystemProperties.override("gsm.version.baseband", "M8996");

        HashMap<String, String> properties = source.getBuildProperties();
        assertEquals("MI 9", properties.get("ro.product.model"));
        assertEquals("Xiaomi", properties.get("ro.product.brand"));
        assertEquals("cepheus", properties.get("ro.build.product"));
        assertEquals("qcom", properties.get("ro.hardware"));
        assertEquals("M8996", properties.get("baseBand"));
        assertFalse(properties.containsKey("ro.product.manufacturer"));
        assertFalse(properties.containsKey("ro.build.fingerprint"));
        assertFalse("an unset property is left out", properties.containsKey("ro.product.oem"));
    }

    /**
     * Build values of a real phone. Tests change one field at a time starting from these.
     */
    private static void phoneBuild() {
        ShadowBuild.setBoard("msmnile");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setDevice("cepheus");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setProduct("cepheus");
    }
}
