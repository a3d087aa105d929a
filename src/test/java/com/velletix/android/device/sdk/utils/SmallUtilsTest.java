package com.velletix.android.device.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.velletix.android.device.sdk.agreement.agrementutils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void dualSimNumbersAreEmptyWithoutTheCall() {
        assertEquals("", DualSimUtils.getDualSimNumbers(context));
    }

    @Test
    public void preferencesRoundTripAndStringsLoseControlCharacters() {
        SPUtils.setSharedIntData(context, "i", 7);
        SPUtils.setSharedlongData(context, "l", 1L << 40);
        SPUtils.setSharedFloatData(context, "f", 1.5f);
        SPUtils.setSharedBooleanData(context, "b", true);
        SharedPreUtils.setAgrement(context, "P01", "Y\n\u0007");
        assertEquals(7, SPUtils.getSharedIntData(context, "i"));
        assertEquals(1L << 40, SPUtils.getSharedlongData(context, "l"));
        assertEquals(1.5f, SPUtils.getSharedFloatData(context, "f"), 0);
        assertTrue(SPUtils.getSharedBooleanData(context, "b"));
        assertEquals("Y", SharedPreUtils.getAgrement(context, "P01"));

        SPUtils.clear(context, "i");
        assertEquals(0, SPUtils.getSharedIntData(context, "i"));
        SPUtils.cleanAll(context);
        assertFalse(SPUtils.getSharedBooleanData(context, "b"));
    }

    @Test
    public void aCountdownTicksThenFinishesAndCancelStopsTicks() {
        List<String> events = new ArrayList<>();
        CountDownTimer timer = new CountDownTimer(1000, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                events.add("tick");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        timer.start();
        looper.idleFor(Duration.ofMillis(1100));
        // ticks at 1000, 700 and 400 ms left; under one interval left it only waits
        assertEquals("[tick, tick, tick, finish]", events.toString());

        events.clear();
        timer.setTimes(1000, 400);
        timer.start();
        looper.idle();
        timer.cancel();
        looper.idleFor(Duration.ofMillis(1100));
        assertEquals("[tick]", events.toString());
    }
}
