package com.velletix.android.device.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velletix.android.device.sdk.client.CollectGyroAcceleInfo;
import com.velletix.android.device.sdk.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GyroPusherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private boolean destroyed;
    private GyroPusher pusher;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The pusher sends this stored value as the reading's "CST" field.
        SPUtils.setSharedStringData(context, "CST", "token-1");
        CollectGyroAcceleInfo collector = new CollectGyroAcceleInfo(context);
        collector.onGyroAcceleListener(new CollectGyroAcceleInfo.GyroAcceleListener() {
            @Override
            public void acceler(float[] data, float g) {
            }

            @Override
            public void gryo(float[] data) {
            }

            @Override
            public void magnetic(float[] data) {
            }

            // Only destroy is recorded, because it shows that the collector was stopped.
            @Override
            public void destroy() {
                destroyed = true;
            }
        });
        pusher = new GyroPusher(context, collector).setXyz("0.1,0.2,9.8").setAngle("1.5,0.0,-2.0");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cancel the timer so its task cannot keep firing into later tests.
        if (pusher.timer != null) {
            pusher.timer.cancel();
        }
    }

    @Test
    public void aPushReachesTheServerAndTheSixthTickStops() {
        pusher.startGyroPush();
        // Waits for the first push to be counted and nothing more.
        Await.until(() -> pusher.pushCount == 1);

        assertEquals(1, server.gyroReadings.size());
        Map<String, Object> reading = server.gyroReadings.get(0);
        assertEquals("token-1", reading.get("CST"));
        assertEquals("0.1,0.2,9.8", reading.get("xyz"));
        assertEquals("1.5,0.0,-2.0", reading.get("angle"));
        assertTrue(String.valueOf(reading.get("sendTime")).matches("\\d{14}"));

        // With the count at 5, this run is the sixth tick. It destroys the collector instead of
        // sending, so the server still holds one reading.
        pusher.pushCount = 5;
        pusher.pushTask.run();
        assertTrue(destroyed);
        assertEquals(1, server.gyroReadings.size());
    }

    @Test
    public void withNoServerThePushIsLoggedNotThrown() {
        // With no server, the push fails inside run(). The count still goes up and no exception
        // escapes.
        server.stop();
        pusher.pushTask.run();
        assertEquals(1, pusher.pushCount);
        assertTrue(server.gyroReadings.isEmpty());
    }
}
