/*
 * Runs as a foreground service that watches the proximity sensor and the accelerometer and,
 * depending on the call state, answers a ringing call, silences the ringer, switches the
 * speakerphone or mutes the microphone. Each sensor event updates shared fields (distance, tilt
 * angles, covered latch) in onSensorChanged, which then applies the rules for the current call
 * state. The service registers itself as listener of a ShakeDetector and a VoiceDetector: onShake
 * ends a call through reflection, and the voice callbacks answer the call or restart listening.
 * Preferences read once in onCreate decide which actions are enabled, and onDestroy unregisters
 * the sensors and restores the ringer mode captured at start.
 */
package com.example.longdaica.gestureanswercall3;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.xlsoft.longdaica.gestureanswercall.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SmartAnswer extends Service implements SensorEventListener,
		ShakeListener, VoiceRecognitionListener {
	ITelephony telephony;
	TelephonyManager telephonyManager;
	AudioManager audioManager;
	SensorManager sensorManager;
	Sensor accelerometer;
	Sensor proximitySensor;
	ShakeDetector shakeDetector;
	VoiceDetector voiceDetector;

	/**
	 * Integer state shared across sensor callbacks. The distance fields start at 1000 in onCreate,
	 * so no near rule fires before a real proximity reading arrives. Within this class, every flag
	 * and counter that changes only moves up from 0 and acts as a one-shot latch.
	 */
	int minShakeDelay, currentDistance, proximityThreshold, firstDistance, shakeSensitivity,
			originalRingerMode, proximityStarted, pocketCounter, defaultDistance,
			lastDistance, answerAttempts, sensorStalled, coveredFlag, callStoppedFlag,
			distanceChangedFlag, maxRange;
	/**
	 * Millisecond timestamps from System.currentTimeMillis() cut down to int. Only differences of
	 * a few hundred ms are compared, and int subtraction wraps the same way for both values, so
	 * those differences still come out right.
	 */
	int firstEventTime, currentTime, lastTime, proximityStartTime, sensorEventStarted;
	/**
	 * Raw accelerometer components in m/s², their magnitude, and the angle between each device
	 * axis and the measured acceleration, rounded to whole degrees.
	 */
	double accelX, accelY, accelZ, accelMagnitude, angleX, angleY, angleZ;
	SharedPreferences preferences;
	Boolean autoAnswerEnabled, speakerOnAnswer, silenceRingerEnabled,
			muteMicEnabled, endCallEnabled, voiceEnabled, donated;
	String command1, command2, command3, languageTag;
	ArrayList commands;

	// Phuong thuc khoi tao
	@Override
	public void onCreate() {
		super.onCreate();

		Notification.Builder builder = new Notification.Builder(getApplicationContext())
				.setSmallIcon(R.mipmap.iconfoceground)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.content_foce_ground));
		// Notification id 10 puts the service in the foreground, which makes the system much less
		// likely to stop it while it waits for calls.
		startForeground(10, builder.build());

		minShakeDelay = 1000;
		currentDistance = 1000;
		firstDistance = 1000;
		defaultDistance = 1000;
		lastDistance = 1000;
		originalRingerMode = 0;
		answerAttempts = 0;
		proximityStarted = 0;
		sensorEventStarted = 0;
		sensorStalled = 0;
		pocketCounter = 0;
		coveredFlag = 0;
		distanceChangedFlag = 0;
		callStoppedFlag = 0;

		proximityStartTime = 0;

		currentTime = 0;
		lastTime = 0;
		firstEventTime = 0;

		accelMagnitude = 0;
		accelX = 0;
		accelY = 0;
		accelZ = 0;
		angleX = 0;
		angleY = 0;
		angleZ = 0;

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// getDefaultSensor returns null on a device without a proximity sensor; maxRange then
		// stays 0.
		if (proximitySensor != null) {
			maxRange = (int) proximitySensor.getMaximumRange();
		}
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(SmartAnswer.this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(SmartAnswer.this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		telephonyManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		audioManager = (AudioManager) getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE);
		// Saved before any silencing happens, so that onDestroy can put the ringer back.
		originalRingerMode = audioManager.getRingerMode();

		preferences = getApplicationContext().getSharedPreferences(
				"mySharedPreferences", Context.MODE_PRIVATE);

		// Every feature switch defaults to on except donated. Voice commands start only when both
		// voiceEnabled and donated are true.
		autoAnswerEnabled = preferences.getBoolean("check", true);
		speakerOnAnswer = preferences.getBoolean("check2", true);
		silenceRingerEnabled = preferences.getBoolean("check3", true);
		muteMicEnabled = preferences.getBoolean("check4", true);
		endCallEnabled = preferences.getBoolean("check5", true);
		voiceEnabled = preferences.getBoolean("check6", true);
		donated = preferences.getBoolean("donate", false);
		// With the default threshold of 1, only a distance reading of 0 counts as near. Shake
		// sensitivity inverts the seek bar value: a seek bar value of 2 gives 15 - 2 = 13.
		proximityThreshold = preferences.getInt("seekBarProSet", 1);
		shakeSensitivity = 15 - (preferences.getInt("seekBarShakeSet", 2));
		languageTag = preferences.getString("languagePreference2", "en-US");
		// Commands are lowercased so they can match the lowercased partial text that VoiceDetector
		// compares against them.
		command1 = preferences.getString("editTextVoiceAction", "hello")
				.toLowerCase();
		command2 = preferences.getString("editTextVoiceAction2", "okay")
				.toLowerCase();
		command3 = preferences.getString("editTextVoiceAction3", "answer")
				.toLowerCase();

		Log.d("voiLang: ", languageTag);
		Log.d("voiCommand1: ", command1);
		Log.d("voiCommand2: ", command2);
		Log.d("voiCommand3: ", command3);

		commands = new ArrayList();
		commands.add(command1);
		commands.add(command2);
		commands.add(command3);

		// Shake
		shakeDetector = new ShakeDetector(SmartAnswer.this);
		shakeDetector.start(sensorManager);
		shakeDetector.setSensitivity(shakeSensitivity);

		// Voice commands
		voiceDetector = new VoiceDetector(this);
		if (voiceEnabled && donated) {
			voiceDetector.start(getApplicationContext(), commands, languageTag);
		}
	}

	// Phuong thuc huy
	@Override
	public void onDestroy() {
		// One call removes this listener from both sensors.
		sensorManager.unregisterListener(SmartAnswer.this);
		audioManager.setRingerMode(originalRingerMode);
		// destroy dereferences the recognizer, which is null if start never created one (for
		// example when voice is off); the catch absorbs that.
		try {
			voiceDetector.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding to this service throws; it is used only as a started service.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	// Phuong thuc bao gom ham chinh cho moi tinh huong
	@Override
	public void onSensorChanged(SensorEvent event) {

		// Records the time of the very first sensor event of any type; the check below compares it
		// with the first proximity event to spot a proximity sensor that reports late.
		if (sensorEventStarted == 0) {
			firstEventTime = (int) System.currentTimeMillis();
			sensorEventStarted++;
		}
		Sensor sensor = event.sensor;
		if ((sensor.getType() == Sensor.TYPE_PROXIMITY)) {

			// Proximity readings in the first 300 ms after the first proximity event set
			// firstDistance; later readings set lastDistance and mark the distance as changed.
			// With the first event at t, a reading at t+200 updates firstDistance and a reading at
			// t+400 updates lastDistance.
			if (proximityStarted == 0) {
				proximityStartTime = (int) System.currentTimeMillis();
				proximityStarted++;
			}
			currentTime = (int) System.currentTimeMillis();
			if (currentTime - proximityStartTime <= 300) {
				firstDistance = (int) event.values[0];
				Log.i("AutoAnswer", "d0 = "+firstDistance);

			}
			if (currentTime - proximityStartTime > 300) {
				distanceChangedFlag = 1;
				lastDistance = (int) event.values[0];
			}

		}
		// This block runs for every event type, so accelerometer events also refresh
		// currentDistance once 300 ms have passed. It takes lastDistance if a later proximity
		// reading came in, and firstDistance otherwise.
		lastTime = (int) System.currentTimeMillis();
		if (lastTime - proximityStartTime > 300) {
			if (distanceChangedFlag == 1) {
				currentDistance = lastDistance;
			} else {
				currentDistance = firstDistance;
			}
		}
		// Runs at most once. If the first proximity event came 700 ms or more after the first
		// sensor event (say the accelerometer at 0 ms and proximity at 800 ms), the case is logged
		// as a sensor not working and treated as covered, using the first proximity reading as the
		// distance.
		if ((sensorStalled == 0) && (proximityStarted != 0)
				&& (proximityStartTime - firstEventTime >= 700)) {
			coveredFlag = 1;
			currentDistance = firstDistance;
			sensorStalled++;
			Log.i("AutoAnswer:", "Cam bien khong hoat dong");
		}

		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelX = event.values[0];
			accelY = event.values[1];
			accelZ = event.values[2];
			accelMagnitude = Math.sqrt((accelX * accelX + accelY * accelY + accelZ
					* accelZ));
			// Each angle is acos(component / magnitude) in degrees. Lying face up gives z ≈ 9.8
			// and angleZ = acos(1) = 0; face down gives angleZ = 180; held upright gives z ≈ 0 and
			// angleZ ≈ 90.
			angleX = Math.round(Math.toDegrees(Math.acos(accelX / accelMagnitude)));
			angleY = Math.round(Math.toDegrees(Math.acos(accelY / accelMagnitude)));
			angleZ = Math.round(Math.toDegrees(Math.acos(accelZ / accelMagnitude)));

		}

		// A near reading (1 to 100) while the phone lies roughly face up (angleZ 0 to 50) latches
		// coveredFlag, and nothing in this class clears it.
		if (angleZ >= 0 && angleZ <= 50) {
			if (currentDistance > 0 && currentDistance <= 100) {
				coveredFlag = 1;
			}
		}
		// Tinh hinh 1: Auto Asnwer
		if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
			// Answering needs the covered latch, a near reading, angleY between 0 and 70 and
			// angleZ between 75 and 120, which means the phone is held upright. For example, x ≈
			// 0, y ≈ 9.8 and z ≈ 0 give angleY 0 and angleZ 90.
			if (autoAnswerEnabled && coveredFlag == 1
					&& currentDistance < proximityThreshold
					&& angleY >= 0 && angleY <= 70
					&& angleZ >= 75 && angleZ <= 120) {
				answerCall();
			}
			// Turning the phone face down (angleZ 160 to 180) while it is near silences a phone
			// that is ringing normally; onDestroy later restores the saved ringer mode.
			if (silenceRingerEnabled && (coveredFlag == 1)
					&& (currentDistance < proximityThreshold) && (angleZ >= 160)
					&& (angleZ <= 180) && (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)) {

				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		}

		// Tinh hinh 2: Loudspeaker
		if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {

			// On the first off-hook event, listening for voice commands stops. The flag keeps this
			// to a single call, and the catch covers a detector whose recognizer was never
			// created.
			if (callStoppedFlag == 0) {
				try {
					voiceDetector.stop();
				} catch (Exception e) {
					Log.i("AutoAnswer", "ERROR Omachi");
				}
				callStoppedFlag = 1;
			}
			// When the phone is away from the face and no wired headset is plugged in, the call
			// switches to speakerphone and the microphone is unmuted.
			if (speakerOnAnswer && (currentDistance >= proximityThreshold)
					&& (audioManager.isSpeakerphoneOn() == false)
					&& (audioManager.isWiredHeadsetOn() == false)) {
				Log.i("AutoAnswer", "SPEAKER ON");
				Log.i("AutoAnswer", "MICRO ON");
				audioManager.setSpeakerphoneOn(true);
				if (audioManager.isMicrophoneMute()) {
					audioManager.setMicrophoneMute(false);
				}
			}
			// When the phone is near: face down with muteMicEnabled mutes the microphone and drops
			// the speaker. Otherwise a speaker that is on is turned off and the microphone is
			// unmuted, so the call goes back to the earpiece.
			if (currentDistance < proximityThreshold) {
				if (muteMicEnabled && (angleZ >= 160) && (angleZ <= 180)
						&& (audioManager.isMicrophoneMute()==false)) {
					Log.i("AutoAnswer", "MICRO OFF");
					audioManager.setMicrophoneMute(true);
					if (audioManager.isSpeakerphoneOn()) {
						audioManager.setSpeakerphoneOn(false);
					}
				} else if (audioManager.isSpeakerphoneOn()) {

					Log.i("AutoAnswer", "SPEAKER OFF");
					audioManager.setSpeakerphoneOn(false);
					if (audioManager.isMicrophoneMute()) {
						audioManager.setMicrophoneMute(false);
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// Ham gia lap su kien cam tai nghe
	private void sendHeadsetPlugBroadcast(boolean state) {
		// FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime. The
		// state extra is 1 for plugged and 0 for unplugged, so false sends 0.
		Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
		intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		intent.putExtra("state", state ? 1 : 0);
		intent.putExtra("name", "mysms");
		try {
			sendOrderedBroadcast(intent, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Ham end call
	@Override
	public void onShake() {
		// Ends the call only when the sensor is not covered (distance at or above the threshold)
		// and the feature is on. It reaches the hidden getITelephony method by reflection and
		// calls endCall; any failure, including a missing method, is only printed.
		if (currentDistance >= proximityThreshold && endCallEnabled) {
			try {
				Class c = Class.forName(telephonyManager.getClass().getName());
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				telephony = (ITelephony) m.invoke(telephonyManager);
				telephony.endCall();
				Log.i("", "End Call");
			} catch (Exception | NoSuchMethodError e) {
				e.printStackTrace();
			}
		}
	}

	// Tro ly ao khong hoat dong
	@Override
	public void onVoiceNoMatch(int value) {

		// VoiceDetector passes -1 when no final result has equalled a command. The recognizer is
		// then destroyed and a new one is started with the same commands and language.
		if (value == -1) {
			voiceDetector.destroy();
			Log.d("Error No mach: ", "start again!");
			voiceDetector.start(getApplicationContext(), commands, languageTag);
		}

	}

	// Ham answer call
	public void answerCall() {

		// answerAttempts only rises from 0, so each service instance tries to answer at most once.
		// API 21 and later go through the telecom media session; older versions go through
		// media-button broadcasts.
		if (answerAttempts == 0) {
			// make sure phone is ringing
			if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				answerAttempts++;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					answerCallViaMediaSession();
				} else {
					sendMediaButtonBroadcasts();
				}

			}
		}
	}

	// Tro ly ao dang lang nghe tu khoa
	@Override
	public void onVoicePartialMatch(int value) {
		// Only VOICE_ACTION_ANSWER triggers an action: the call is answered and listening stops.
		if (voiceEnabled) {
			if (value == voiceDetector.VOICE_ACTION_ANSWER) {
				// Answer the phone
				answerCall();
				voiceDetector.stop();
			}
		}
	}

	// Ham answer call qua MediaController

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void answerCallViaMediaSession() {
		try {
			// getActiveSessions is given the notification listener component, so it needs
			// notification access; without that access the SecurityException is swallowed and
			// nothing happens. Only the session of the telecom package gets a headset-hook key-up,
			// and the loop stops after sending it.
			MediaSessionManager mediaSessionManager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
			ComponentName componentName = new ComponentName(getApplicationContext(), NotificationReceiverService.class);
			for (MediaController mediaController : mediaSessionManager.getActiveSessions(componentName)) {
				if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
					mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
					break;
				}
			}
		} catch (SecurityException securityException) {
		}
	}

	// Ham xu ly loi tu khoa voice
	@Override
	public void onVoiceError(int value) {

		// Restarts listening after a speech timeout or no match so voice commands keep working; a
		// server error only shows a message.
		if (value == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || value == SpeechRecognizer.ERROR_NO_MATCH) {
			// Start voice detector again
			Log.d("Error: ", "" + value);
			// start builds a new SpeechRecognizer, so the old one is destroyed first.
			voiceDetector.destroy();
			Log.d("Error: ", "Start again");
			if (voiceEnabled == true) {
				voiceDetector.start(getApplicationContext(), commands, languageTag);
			}
		}
		// Thong bao loi voice
		if (value == SpeechRecognizer.ERROR_SERVER) {
			Toast.makeText(getApplicationContext(), getText(R.string.noServiceSpeech), Toast.LENGTH_SHORT).show();
		}
	}

	// Hàm gửi broadcast đến nút bấm
	public void sendMediaButtonBroadcasts() {
		// On HTC devices without a wired headset, an unplugged headset event is broadcast first.
		// Then a key-down and a key-up of the headset hook are sent as ordered broadcasts,
		// restricted to receivers holding CALL_PRIVILEGED.
		if ("HTC".equalsIgnoreCase(Build.MANUFACTURER)
				&& (audioManager.isWiredHeadsetOn() == false)) {
			sendHeadsetPlugBroadcast(false);
		}
		Intent headsetDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
				Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_HEADSETHOOK));
		Intent headsetUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
				Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK));
		sendOrderedBroadcast(headsetDown, "android.permission.CALL_PRIVILEGED");
		sendOrderedBroadcast(headsetUp, "android.permission.CALL_PRIVILEGED");
	}
}
