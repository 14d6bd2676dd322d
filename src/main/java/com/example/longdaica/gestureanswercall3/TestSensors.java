/*
 * Displays live accelerometer and proximity readings so the user can check the sensors the call
 * gestures depend on. onCreate registers this activity for both sensors, and onDestroy unregisters
 * it. Each event rewrites the label for its sensor.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.xlsoft.longdaica.gestureanswercall.R;

public class TestSensors extends Activity implements SensorEventListener{

    private TextView accelTextView, proximityTextView;
    Sensor accelerometer;
    Sensor proximitySensor;
    private SensorManager sensorManager;
    double accelX, accelY, accelZ;
    int proximityValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sensors);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_test_sensors);
        setActionBar(toolbar);

        // Nut back
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.action_test_sensor);

        // Khoi tao
        accelTextView = (TextView) findViewById(R.id.textView_values_acc);
        proximityTextView = (TextView) findViewById(R.id.textView_values_prox);
        sensorManager = (SensorManager) getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Until the first proximity event arrives, the label shows the sensor's maximum range;
        // it stays empty if the device has no proximity sensor.
        if (proximitySensor != null) {
            int proxMax = (int) proximitySensor.getMaximumRange();
            proximityTextView.setText("d = " + proxMax + " cm");
        }
        // SENSOR_DELAY_GAME delivers events faster than the normal rate the answering service
        // uses, so the labels follow the phone's movement closely.
        sensorManager.registerListener(TestSensors.this, accelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(TestSensors.this, proximitySensor,
                SensorManager.SENSOR_DELAY_GAME);

    }

    // Phuong thuc huy
    @Override
    public void onDestroy() {
        // A single call unregisters both sensors, so no updates reach the labels once the activity
        // is gone.
        sensorManager.unregisterListener(TestSensors.this);
        super.onDestroy();
    }

    // Su kien khi cam bien thay doi
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Components are in m/s²; a phone lying still face up shows z at about 9.81, with x and y
        // near 0.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            accelX = event.values[0];
            // Rounds to two decimals: 9.80665 becomes round(980.665) = 981, which gives 9.81.
            accelX = ((double) Math.round(accelX * 100)) / 100;
            accelY = event.values[1];
            accelY = ((double) Math.round(accelY * 100)) / 100;
            accelZ = event.values[2];
            accelZ = ((double) Math.round(accelZ * 100)) / 100;
            accelTextView.setText("x = " + accelX + " m/s2" + " \n" + "y = "
                    + accelY + " m/s2" + " \n" + "z = " + accelZ + " m/s2");
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // The cast truncates, so a reading of 4.9 shows as d = 4 cm.
            proximityValue = (int) event.values[0];
            proximityTextView.setText("d = " + proximityValue + " cm");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

}
