package com.velletix.android.device.sdk.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CollectGyroAcceleInfoTest {
    private CollectGyroAcceleInfo collector;
    private float[] gyro;
    private float[] magnetic;
    private float g;
    private boolean destroyed;

    @Before
    public void setUp() {
        collector = new CollectGyroAcceleInfo(RuntimeEnvironment.getApplication());
        collector.onGyroAcceleListener(new CollectGyroAcceleInfo.GyroAcceleListener() {
            @Override
            public void acceler(float[] data, float g) {
                CollectGyroAcceleInfoTest.this.g = g;
            }

            @Override
            public void gryo(float[] data) {
                // Copies the array so later events cannot change what was recorded.
                gyro = data.clone();
            }

            @Override
            public void magnetic(float[] data) {
                magnetic = data.clone();
            }

            @Override
            public void destroy() {
                destroyed = true;
            }
        });
    }

    @Test
    public void readingsReachTheListenerAndUnregisteringDestroysIt() {
        // Timestamps are in nanoseconds, and the next event is 20 ms later.
        collector.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1_000_000_000L, 0.5f, 0, -0.5f));
        assertNull("the first gyro event only sets the time", gyro);
        collector.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1_020_000_000L, 0.5f, 0, -0.5f));
        // 0.5 rad/s over 0.02 s is 0.01 rad, which is 0.573 degrees. The listener receives angles
        // in degrees.
        assertArrayEquals(new float[] {0.573f, 0, -0.573f}, gyro, 0.001f);
        collector.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1_040_000_000L, 0.5f, 0, 0));
        // x gains another 0.573 for 1.146, while z had no rate this time.
        assertEquals("angles add up", 1.146f, gyro[0], 0.001f);

        collector.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 3, 4, 0));
        // The values 3, 4, 0 give a magnitude of sqrt(9 + 16) = 5.
        assertEquals(5f, g, 0.0001f);
        collector.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -5, 40));
        assertArrayEquals(new float[] {20, -5, 40}, magnetic, 0f);

        collector.unRegisterGyro();
        assertTrue(destroyed);
    }

    @Test
    public void anEventWithTooFewValuesIsSkipped() {
        // With only two values the event is dropped, and g keeps its default of 0.
        collector.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 3, 4));
        assertEquals(0f, g, 0f);
    }

    private static android.hardware.SensorEvent event(int type, long timestamp, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setTimestamp(timestamp).setValues(values).build();
    }
}
