/*
 * Robolectric tests that drive the app's screens and its service through their views, then check
 * what they start, show as text or toast, and save in the "mySharedPreferences" file that setUp
 * opens after calling Device.addSensors. The slider test depends on order: the settings screen is
 * paused before SmartAnswer is created, and the service's fields are read afterwards.
 */
package com.example.longdaica.gestureanswercall3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xlsoft.longdaica.gestureanswercall.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndFeedbackTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Device.addSensors();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void mainButtonOpensSetupPermissions() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Takes off whatever the activity started during setup, so the next read returns only the
        // start caused by the click.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.button).performClick();
        assertEquals(SetupPermissions.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slidersShowTheirValuesAndReachSmartAnswerAfterPause() {
        ActivityController<Custom> controller = Robolectric.buildActivity(Custom.class).setup();
        Custom custom = controller.get();
        SeekBar pro = custom.findViewById(R.id.seekBar_pro);
        SeekBar shake = custom.findViewById(R.id.seekBar_shake);
        assertEquals(5, pro.getMax());
        assertEquals("1 cm", ((TextView) custom.findViewById(R.id.textView_pro)).getText().toString());
        // Progress 4 on the proximity slider is shown as "4 cm"; progress 0 on the shake slider is
        // shown as "1".
        pro.setProgress(4);
        shake.setProgress(0);
        assertEquals("4 cm", ((TextView) custom.findViewById(R.id.textView_pro)).getText().toString());
        assertEquals("1", ((TextView) custom.findViewById(R.id.textView_shake)).getText().toString());
        controller.pause();

        // The service is created only after the pause, so its fields hold what the paused screen
        // left behind: proximity 4 and shake sensitivity 15 for shake progress 0.
        SmartAnswer service = Robolectric.buildService(SmartAnswer.class).create().get();
        assertEquals(4, service.proximityThreshold);
        assertEquals(15, service.shakeSensitivity);

        // With the proximity sensor removed, a newly set-up screen gives its proximity slider a
        // maximum of 0.
        shadowOf(Device.sensorManager()).removeSensor(Device.proximity);
        custom = Robolectric.setupActivity(Custom.class);
        assertEquals(0, ((SeekBar) custom.findViewById(R.id.seekBar_pro)).getMax());
    }

    @Test
    public void languagePickerStoresTheChosenLanguageOrSaysThereIsNoService() {
        // Committed before the screen is built, so the screen already sees the flag when it is set
        // up.
        prefs.edit().putBoolean("donate", true).commit();
        Custom custom = Robolectric.setupActivity(Custom.class);
        TextView language = custom.findViewById(R.id.textViewVoiceLang);
        language.performClick();
        // Nothing answers the language-details broadcast yet, so running the queued main-thread
        // work ends in the no-service toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(custom.getString(R.string.noServiceSpeech), ShadowToast.getTextOfLatestToast());

        // Acts as a recognition service by answering the broadcast with two language tags, "en-US"
        // at index 0 and "fr-FR" at index 1.
        custom.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = new Bundle();
                extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                        new ArrayList<>(Arrays.asList("en-US", "fr-FR")));
                setResultExtras(extras);
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS), Context.RECEIVER_EXPORTED);
        language.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is "fr-FR": the tag is saved, and its display name "French (France)" is shown and
        // saved too.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("fr-FR", prefs.getString("languagePreference2", null));
        assertEquals("French (France)", language.getText().toString());
        assertEquals("French (France)", prefs.getString("textViewVoiceSetLang", null));
    }

    @Test
    public void composeSendsTheTypedFeedbackByEmail() {
        Feedback feedback = Robolectric.setupActivity(Feedback.class);
        ((EditText) feedback.findViewById(R.id.editText_subject)).setText("Shake");
        ((EditText) feedback.findViewById(R.id.editText_message_body)).setText("Works well");
        feedback.findViewById(R.id.button_compose).performClick();
        // The click starts a chooser, and the email intent is carried inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("feedback@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Shake", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
