/*
 * Gets the recogniser's supported language tags through an ordered broadcast and shows them in a
 * dialog by display name. The receiver given to sendOrderedBroadcast is the final receiver, so it
 * runs after any recogniser has added its extras, and it reads the tag list from them. Choosing an
 * item stores the tag and its name on the Custom screen and in its preferences.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.xlsoft.longdaica.gestureanswercall.R;

import java.util.ArrayList;

/**
 * Asks the speech recogniser for its languages and lets the user pick the one for voice commands.
 */
class VoiceLanguageClickListener implements View.OnClickListener {
    final Custom activity;

    VoiceLanguageClickListener(Custom activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        // The broadcast starts with RESULT_OK and null data and extras. getResultExtras(true)
        // below therefore creates an empty Bundle when no receiver filled one, which gives a null
        // list rather than an exception.
        activity.sendOrderedBroadcast(detailsIntent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> tags = getResultExtras(true)
                        .getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
                // A null list and an empty list both mean there is no usable recogniser, so only a
                // toast is shown.
                if (tags == null || tags.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.noServiceSpeech),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showLanguages(tags);
                }
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    void showLanguages(final ArrayList<String> tags) {
        // The names are kept on the activity so the click handler reads the same list the dialog
        // shows. Tags and names share indexes, so which picks the matching pair.
        activity.languageNames = activity.toLanguageNames(tags);
        CharSequence[] items = (CharSequence[]) activity.languageNames.toArray(new CharSequence[0]);
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.voiceLanguageTag = tags.get(which);
                        activity.voiceLanguageName = activity.languageNames.get(which).toString();
                        activity.voiceLangText.setText(activity.voiceLanguageName);
                        SharedPreferences.Editor e = activity.prefs.edit();
                        e.putString("languagePreference2", activity.voiceLanguageTag);
                        e.putString("textViewVoiceSetLang", activity.voiceLanguageName);
                        e.apply();
                    }
                })
                .show();
    }
}
