package com.velletix.android.device.sdk.client;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velletix.android.device.sdk.utils.LogUtils;

/**
 * Registers for magnetic, accelerometer and gyroscope events as soon as it is constructed, and
 * forwards each reading to the one listener set through onGyroAcceleListener. Readings that arrive
 * before a listener is set are dropped, but gyroscope integration still advances.
 */
public class CollectGyroAcceleInfo implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor magneticSensor;
    private Sensor accelerometerSensor;
    private Sensor gyroSensor;
    private Context context;
    private GyroAcceleListener listener;
    /**
     * Sensor timestamps are in nanoseconds. Multiplying by this gives seconds, e.g. a 20,000,000
     * ns gap becomes 0.02 s.
     */
    private static final float NS_TO_S = 1.0f / 1000000000.0f;
    private long lastGyroTimestamp;
    /**
     * Running sum of rotation per axis, in radians, since the first gyroscope event. It is never
     * reset.
     */
    private float[] integratedAngles = new float[3];
    private float[] degrees = new float[3];

    public CollectGyroAcceleInfo(Context context) {
        this.context = context;
        registerSensors();
    }

    private void registerSensors() {
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unRegisterGyro() {
        if (sensorManager != null) {
            // Removes this listener from all three sensors in one call, then notifies the
            // listener.
            sensorManager.unregisterListener(this);
            if (listener != null)
                listener.destroy();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null)
            return;
        try {
            if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Magnitude of the acceleration vector. At rest it is near standard gravity, e.g.
                // (0, 0, 9.81) gives 9.81.
                float g = (float) Math.sqrt(x * x + y * y + z * z);
                if (null != listener)
                    listener.acceler(event.values, g);
            } else if (Sensor.TYPE_GYROSCOPE == event.sensor.getType()) {

                // The first gyroscope event only records the reference timestamp, because there is
                // no interval to integrate over yet.
                if (lastGyroTimestamp != 0) {
                    // Rate in rad/s times elapsed seconds gives the angle change, e.g. 0.5 rad/s
                    // over 0.02 s adds 0.01 rad.
                    final float dT = (event.timestamp - lastGyroTimestamp) * NS_TO_S;
                    integratedAngles[0] += event.values[0] * dT;
                    integratedAngles[1] += event.values[1] * dT;
                    integratedAngles[2] += event.values[2] * dT;
                    // 陀螺仪角度转换
                    degrees[0] = (float) Math.toDegrees(integratedAngles[0]);
                    degrees[1] = (float) Math.toDegrees(integratedAngles[1]);
                    degrees[2] = (float) Math.toDegrees(integratedAngles[2]);
                    // The same degrees array is passed on every event and is overwritten by the
                    // next one.
                    if (null != listener)
                        listener.gryo(degrees);
                }
                lastGyroTimestamp = event.timestamp;
            } else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
                if (null != listener)
                    listener.magnetic(event.values);
            }
        } catch (Throwable t) {
            // Any failure, such as an event with fewer than three values, is logged and that event
            // is skipped.
            LogUtils.logThrowable(t.toString());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onGyroAcceleListener(GyroAcceleListener listener) {
        this.listener = listener;
    }

    public interface GyroAcceleListener {
        void acceler(float[] data, float g);

        void gryo(float[] data);

        void magnetic(float[] data);

        void destroy();
    }
}
