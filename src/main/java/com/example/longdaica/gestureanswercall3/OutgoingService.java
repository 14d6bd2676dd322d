/*
 * Foreground service that, during a call, uses the proximity sensor, the accelerometer and a
 * ShakeDetector to drive the speaker, the microphone and hanging up. onCreate reads the feature
 * flags and the two seek-bar values from shared preferences once, so later changes need a new
 * instance. onSensorChanged stores the latest proximity and tilt, then turns the speaker on when
 * the phone is away from the face or mutes the microphone when it is close and face down. onShake
 * ends the call through reflection when the phone is away. onDestroy unregisters the sensor
 * listener and restores the ringer mode saved at start.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.xlsoft.longdaica.gestureanswercall.R;

import java.lang.reflect.Method;

public class OutgoingService extends Service implements SensorEventListener, ShakeListener{
     Boolean autoAnswerEnabled, speakerEnabled, silenceRingerEnabled, micMuteEnabled, endCallEnabled;
     SharedPreferences prefs;
     SensorManager sensorManager;
    Sensor proximitySensor, accelerometer;
     int proximity, originalRingerMode, shakeSensitivity, proximityThreshold;
     double accelX, accelY, accelZ, accelMagnitude, tiltX, tiltZ;
     AudioManager audioManager;
     ITelephony telephony;
     ShakeDetector shakeDetector;
     TelephonyManager telephonyManager;

    public OutgoingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //tạo để báo rằng có notification từ ứng dụng...
    @Override
    public void onCreate(){
        super.onCreate();
        //thông báo hiện lên thanh tracking bar để kích hoạt ứng dụng chạy main foce ground
        Notification.Builder mBuilder =
                new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.iconfoceground)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.content_foce_ground));

        // Running in the foreground under notification id 10 makes the system less likely to kill
        // the service during the call.
        startForeground(10, mBuilder.build());

        // Starting at 1000 counts as far from the face until the first proximity reading arrives,
        // so the speaker and shake paths work immediately.
        proximity = 1000;

        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // If a sensor is missing, getDefaultSensor gives null and that registration returns false
        // without adding a listener.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        originalRingerMode = audioManager.getRingerMode();

        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);

        autoAnswerEnabled = prefs.getBoolean("check", true);
        speakerEnabled = prefs.getBoolean("check2", true);
        silenceRingerEnabled = prefs.getBoolean("check3", true);
        micMuteEnabled = prefs.getBoolean("check4", true);
        endCallEnabled = prefs.getBoolean("check5", true);
        proximityThreshold = prefs.getInt("seekBarProSet", 1);
        // Sensitivity is the inverse of the bar position: a stored 2 gives 15 - 2 = 13, and a
        // higher bar value passes a lower number to the detector.
        shakeSensitivity = 15 - (prefs.getInt("seekBarShakeSet", 2));

        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);
        shakeDetector.setSensitivity(shakeSensitivity);

        Log.d("AutoAnswer", "shake_set = " + shakeSensitivity);
    }

    @Override
    public void onDestroy(){
        sensorManager.unregisterListener(this);
        audioManager.setRingerMode(originalRingerMode);
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onShake() {
        // A shake ends the call only when proximity is at or beyond the threshold and the fifth
        // feature flag is on.
        if (proximity >= proximityThreshold && endCallEnabled) {
            try {
                // ITelephony is reached by reflection on the getITelephony method of the
                // TelephonyManager's runtime class. Any failure, including a missing method, is
                // caught and logged, and the shake is then ignored.
                Class cc = Class.forName(telephonyManager.getClass().getName());
                Method mth = cc.getDeclaredMethod("getITelephony");
                mth.setAccessible(true);
                telephony = (ITelephony) mth.invoke(telephonyManager);

                telephony.endCall();

                Log.d("", "End Call");
            } catch (Exception | NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;

        if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Proximity is truncated to whole centimetres, so 0.5 becomes 0 and 5.0 stays 5.
            proximity = (int) event.values[0];
        }

        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Get the horizontal and vertical tilts of the phone
            accelX = event.values[0];
            accelY = event.values[1];
            accelZ = event.values[2];

            accelMagnitude = Math.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);

            // Each tilt is the angle between that axis and the measured acceleration. Lying flat
            // face up gives z ≈ 9.8 against a magnitude ≈ 9.8, so tiltZ ≈ 0; lying face down gives
            // tiltZ ≈ 180.
            tiltX = Math.round(Math.toDegrees(Math.acos(accelX / accelMagnitude)));
            tiltZ = Math.round(Math.toDegrees(Math.acos(accelZ / accelMagnitude)));
        }



        // Runs after every event from either sensor, using the latest stored values. When away
        // from the face, the speaker is turned on unless it is already on or a wired headset is
        // plugged in, and any mic mute is lifted.
        if (speakerEnabled && proximity >= proximityThreshold) {
            if (!audioManager.isSpeakerphoneOn() && !audioManager.isWiredHeadsetOn()) {
                Log.d("AutoAnswer", "SPEAKER ON");
                Log.d("AutoAnswer", "MICRO ON");
                audioManager.setSpeakerphoneOn(true);

                if (audioManager.isMicrophoneMute())
                    audioManager.setMicrophoneMute(false);
            }
        }

        if (proximity < proximityThreshold) {
            // When close to the face, a tiltZ between 160 and 180 with the mic not yet muted mutes
            // it and turns the speaker off. Otherwise, including when the mic is already muted, a
            // speaker that is on is turned off and the mic unmuted. tiltZ starts at 0, so muting
            // needs at least one accelerometer reading.
            if (micMuteEnabled && tiltZ >= 160 && tiltZ <= 180 && !audioManager.isMicrophoneMute()) {
                Log.d("AutoAnswer", "MICRO OFF");
                audioManager.setMicrophoneMute(true);

                if (audioManager.isSpeakerphoneOn())
                    audioManager.setSpeakerphoneOn(false);
            }

            else if (audioManager.isSpeakerphoneOn()) {
                Log.d("AutoAnswer", "SPEAKER OFF");
                audioManager.setSpeakerphoneOn(false);
                if (audioManager.isMicrophoneMute())
                    audioManager.setMicrophoneMute(false);
            }
        }
    }
}
