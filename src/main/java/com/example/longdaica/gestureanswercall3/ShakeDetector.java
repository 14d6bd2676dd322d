package com.example.longdaica.gestureanswercall3;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayDeque;

/**
 * Watches the accelerometer and tells its listener once when the phone is shaken: several readings
 * stronger than the threshold within half a second. The phone at rest, or a single jolt, is no
 * shake.
 */
public class ShakeDetector implements SensorEventListener {
    /**
     * Half a second in nanoseconds, the unit of SensorEvent.timestamp.
     */
    static final long WINDOW_NANOS = 500000000L;
    static final int STRONG_READINGS_FOR_SHAKE = 3;

    private final ShakeListener listener;
    private final ArrayDeque<Long> strongReadingTimes = new ArrayDeque<Long>();
    // Acceleration in m/s2, gravity included, above which a reading counts as strong.
    private int accelerationThreshold = 13;
    /**
     * Starts at the lowest long, so no reading is ignored before the first shake.
     */
    private long quietUntil = Long.MIN_VALUE;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    public void setSensitivity(int accelerationThreshold) {
        this.accelerationThreshold = accelerationThreshold;
    }

    public void start(SensorManager sensorManager) {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and the detector never fires.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long time = event.timestamp;
        // At rest the magnitude is about 9.8 from gravity, below the default 13. For example (15,
        // 5, 9.8) gives about 18.6 and counts as strong.
        if (Math.sqrt(x * x + y * y + z * z) <= accelerationThreshold || time < quietUntil) {
            return;
        }
        strongReadingTimes.addLast(time);
        // Drops strong readings older than half a second. peekFirst is never null here, because
        // this reading was just added.
        while (time - strongReadingTimes.peekFirst() > WINDOW_NANOS) {
            strongReadingTimes.removeFirst();
        }
        // For example, strong readings at 0, 50 and 100 ms make a shake. A lone jolt leaves only
        // one entry.
        if (strongReadingTimes.size() >= STRONG_READINGS_FOR_SHAKE) {
            // The rest of the same shake is not a second one.
            strongReadingTimes.clear();
            quietUntil = time + WINDOW_NANOS;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
