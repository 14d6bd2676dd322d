/*
 * Drives the call-handling services through simulated phone states and sensor readings. phoneState
 * sets the telephony shadow's call state, broadcasts the matching PHONE_STATE intent and idles the
 * main looper so receivers run. ring uses it to reach the point where SmartAnswer is built, and
 * Device.send then feeds readings to every registered listener. The tests cover the foreground
 * start and stop, a missing proximity sensor, silencing, answering, speaker and mute, outgoing
 * calls, the shake detector and voice commands.
 */
package com.example.longdaica.gestureanswercall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class CallHandlingTest {
    Application app;
    ShadowApplication shadowApp;
    AudioManager audio;

    @Before
    public void setUp() {
        Device.addSensors();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The call state is set before the broadcast so that code querying TelephonyManager while
     * handling it sees the same state. idle() then delivers the queued broadcast before the test
     * goes on.
     */
    void phoneState(int callState, String extraState) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState));
        shadowOf(Looper.getMainLooper()).idle();
    }

    SmartAnswer ring() {
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        // A ring starts two services in order, first NotificationReceiverService and then
        // SmartAnswer. Each getNextStartedService call takes the next one off the queue.
        assertEquals(NotificationReceiverService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        Intent started = shadowApp.getNextStartedService();
        assertEquals(SmartAnswer.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds SmartAnswer from the same
        // intent and runs its onCreate.
        return Robolectric.buildService(SmartAnswer.class, started).create().get();
    }

    /** SmartAnswer reads the wall clock: past its first 300 ms, a reading replaces the first distance. */
    static void later() throws InterruptedException {
        // 350 ms clears the 300 ms mark by 50 ms of wall-clock time, so each test that calls this
        // really waits that long.
        Thread.sleep(350);
    }

    @Test
    public void ringingStartsSmartAnswerInTheForegroundAndIdleStopsIt() {
        SmartAnswer service = ring();
        // 10 is the foreground notification id that SmartAnswer must use.
        assertEquals(10, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The speaker is turned on first so that the idle state can be seen turning it off.
        audio.setSpeakerphoneOn(true);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        // Idle stops SmartAnswer and then OutgoingService, in that order.
        assertEquals(SmartAnswer.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(OutgoingService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void withoutAProximitySensorSmartAnswerStillStartsAndListensToTheAccelerometer() {
        // Removing the proximity sensor after addSensors leaves only the accelerometer for this
        // test.
        shadowOf(Device.sensorManager()).removeSensor(Device.proximity);
        SmartAnswer service = ring();
        assertTrue(shadowOf(Device.sensorManager()).hasListener(service, Device.accelerometer));
    }

    @Test
    public void ringingFaceDownSilencesTheRinger() throws InterruptedException {
        // The ringer starts normal so that the switch to silent can be seen.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ring();
        // First a far reading (5 cm, the sensor's maximum). After the 300 ms mark the phone lies
        // face up (z +9.8) and goes near, and the ringer is still normal. Only when z turns to
        // -9.8, face down, does the ringer go silent.
        Device.send(Device.proximity, 5);
        later();
        Device.send(Device.accelerometer, 0, 0, 9.8f);
        Device.send(Device.proximity, 0);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        Device.send(Device.accelerometer, 0, 0, -9.8f);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void ringingRaisedToTheEarAnswersOnce() throws InterruptedException {
        SmartAnswer service = ring();
        Device.send(Device.proximity, 5);
        later();
        Device.send(Device.accelerometer, 0, 0, 9.8f);
        Device.send(Device.proximity, 0);
        // Near and face up is not yet a raise. The phone must turn upright (y about 9.8) while
        // near before an answer is tried.
        assertEquals(0, service.answerAttempts);
        Device.send(Device.accelerometer, 0, 9.8f, 0);
        // Two upright readings give exactly one attempt, so a second matching reading does not
        // answer again.
        Device.send(Device.accelerometer, 0, 9.7f, 0.5f);
        assertEquals(1, service.answerAttempts);
    }

    @Test
    public void offHookFarTurnsTheSpeakerOnAndFaceDownMutesTheMicrophone() throws InterruptedException {
        SmartAnswer service = ring();
        // Only the shadow's call state turns off-hook, with no broadcast, so SmartAnswer keeps
        // running and the next readings are handled as during a call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Device.send(Device.proximity, 5);
        later();
        // Far and upright after the 300 ms mark turns the speaker on.
        Device.send(Device.accelerometer, 0, 9.8f, 0);
        assertTrue(audio.isSpeakerphoneOn());
        Device.send(Device.proximity, 0);
        // Near and face down then mutes the microphone and turns the speaker off.
        Device.send(Device.accelerometer, 0, 0, -9.8f);
        assertTrue(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
        // Far again, a shake reaches for the device's end-call service, which this host lacks.
        Device.send(Device.proximity, 5);
        // Each reading has magnitude sqrt(15² + 10²) ≈ 18 m/s2, above ShakeDetector's default
        // threshold of 13, and all four arrive together.
        for (int i = 0; i < 4; i++) {
            Device.send(Device.accelerometer, 15, 10, 0);
        }
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void outgoingCallStartsOutgoingServiceButNotForCodes() {
        // A code such as *100# starts no service, while the plain number below starts
        // OutgoingService.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*100#"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedService());
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0123456789"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedService();
        assertEquals(OutgoingService.class.getName(), started.getComponent().getClassName());
        // As with SmartAnswer, the test creates the service itself; a far reading then turns the
        // speaker on.
        Robolectric.buildService(OutgoingService.class, started).create();
        Device.send(Device.proximity, 5);
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void shakingCallsOnShakeOnceAndRestOrOneJoltDoNot() {
        // A one-element array lets the anonymous listener count calls, since it can only capture
        // effectively final locals.
        final int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector(new ShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
        detector.start(Device.sensorManager());
        detector.setSensitivity(13);
        // Timestamps step by 50 ms (50,000,000 ns), so ten readings span half a second, which is
        // ShakeDetector's window.
        long t = 0;
        for (int i = 0; i < 10; i++, t += 50000000L) {
            // At rest the magnitude is about 9.8, under 13, so nothing is stored.
            detector.onSensorChanged(Device.event(Device.accelerometer, t, 0.3f, 0.2f, 9.8f));
        }
        // One jolt of sqrt(20² + 9.8²) ≈ 22.3 is strong but alone, and the ten rest readings after
        // it never bring the count to three.
        detector.onSensorChanged(Device.event(Device.accelerometer, t += 50000000L, 20, 0, 9.8f));
        for (int i = 0; i < 10; i++, t += 50000000L) {
            detector.onSensorChanged(Device.event(Device.accelerometer, t, 0.3f, 0.2f, 9.8f));
        }
        assertEquals(0, shakes[0]);
        // Eight alternating readings of magnitude ≈ 18.6, 50 ms apart, start at 1050 ms. The jolt
        // at 550 ms still counts beside the first one, because exactly 500 ms apart is not outside
        // the window, but it drops out at 1100 ms. The third reading, at 1150 ms, fires onShake
        // and sets quietUntil to 1650 ms, which silences the other five.
        for (int i = 0; i < 8; i++, t += 50000000L) {
            detector.onSensorChanged(Device.event(Device.accelerometer, t, i % 2 == 0 ? 15 : -15, 5, 9.8f));
        }
        assertEquals(1, shakes[0]);
        // start() registered the detector because the test sensors include an accelerometer.
        assertTrue(shadowOf(Device.sensorManager()).hasListener(detector, Device.accelerometer));
    }

    @Test
    public void aVoiceCommandAnswersAndErrorSevenRestartsTheRecogniser() {
        // Both flags are stored before the ring. The voice check box needs donate, as
        // MainActivityTest shows.
        Device.setPreference("check6", true);
        Device.setPreference("donate", true);
        // A fake recognition service with a RecognitionService intent filter makes the device
        // appear to offer speech recognition.
        ComponentName recogniser = new ComponentName("org.example.speech", "org.example.speech.Recogniser");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addServiceIfNotPresent(recogniser);
        packageManager.addIntentFilterForService(recogniser, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        SmartAnswer service = ring();
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // ERROR_NO_MATCH is 7. After it the first recogniser must be destroyed and a new one
        // started.
        shadowOf(first).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertTrue(shadowOf(first).isDestroyed());
        assertNotSame(first, second);
        // No language preference is stored in this test, so en-US is the language SmartAnswer
        // falls back on.
        assertEquals("en-US", shadowOf(second).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle partial = new Bundle();
        // A single partial result holding "Hello there" is enough for one answer attempt.
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Hello there")));
        shadowOf(second).triggerOnPartialResults(partial);
        assertEquals(1, service.answerAttempts);
    }
}
