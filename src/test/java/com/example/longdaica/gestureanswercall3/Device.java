/*
 * Gives the tests one simulated device. addSensors puts a proximity sensor with a 5 cm maximum
 * range and an accelerometer into the shadow SensorManager and keeps them in static fields. The
 * other helpers build and deliver readings and write the app's shared preferences. addSensors must
 * run before proximity or accelerometer are used, since both are null until then.
 */
package com.example.longdaica.gestureanswercall3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The test device: a proximity sensor reaching 5 cm and an accelerometer. */
class Device {
    static Sensor proximity;
    static Sensor accelerometer;

    static void addSensors() {
        SensorManager sensorManager = sensorManager();
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(proximity);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static SensorEvent event(Sensor sensor, long timestampNanos, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestampNanos).setValues(values).build();
    }

    /** Sends a reading to every listener of that sensor, as the device would. */
    static void send(Sensor sensor, float... values) {
        // Each reading is stamped with System.nanoTime, so the timing between sends follows real
        // time, which later() in CallHandlingTest relies on.
        shadowOf(sensorManager()).sendSensorEventToListeners(event(sensor, System.nanoTime(), values), sensor);
    }

    static void setPreference(String key, boolean value) {
        // commit() writes before it returns, so the value is in place when the code under test
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }
}
