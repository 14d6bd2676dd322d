/*
 * Settings screen for proximity distance, shake sensitivity and voice commands, kept in the same
 * shared preferences file that OutgoingService reads. onCreate sizes the proximity bar to the
 * sensor's range, loads saved values into two seek bars, the language label and three command
 * fields, and attaches listener objects to the bars and the label. The voice section is greyed and
 * disabled unless the donate flag is true. onPause saves the two bar positions, and onDestroy
 * saves them together with the three command texts.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xlsoft.longdaica.gestureanswercall.R;

import java.util.ArrayList;
import java.util.Locale;

public class Custom extends Activity {
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    SeekBar proSeekBar, shakeSeekBar;
    TextView proText, shakeText, voiceSetText, voiceLangText;
    EditText command1Edit, command2Edit, command3Edit;

    String toastMessage, voiceLanguageTag, voiceLanguageName;

    ArrayList languageNames;
    int proValue, shakeValue, maxRange;
    SharedPreferences prefs;

    Boolean donated;

    /**
     * Below Lollipop the tag is returned unchanged. From Lollipop it becomes a display name in the
     * default locale's language, so en-US turns into a name such as English (United States).
     */
    public String toLanguageName(String tag){
        String name = tag;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            name = Locale.forLanguageTag(tag).getDisplayName();
        }
        return name;
    }

    /**
     * Below Lollipop it returns the very list object passed in. From Lollipop it builds a new list
     * of display names in the same order as the tags.
     */
    public ArrayList toLanguageNames(ArrayList languageCodes){
        ArrayList languageNames = languageCodes;
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
            languageNames = new ArrayList();
            // The unchecked cast assumes every element is a String. Any other element throws
            // ClassCastException inside the loop.
            for (String tag : (ArrayList<String>) languageCodes) {
                languageNames.add(Locale.forLanguageTag(tag).getDisplayName());
            }
        }
        return languageNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        setActionBar(mToolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.action_custom);

        toastMessage = getString(R.string.customToast);
        proValue = 0;
        shakeValue = 0;
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // With no proximity sensor, maxRange keeps its default of 0. Otherwise the range is
        // truncated, so 5.0 becomes 5.
        if (proximitySensor != null) {
            maxRange = (int)proximitySensor.getMaximumRange();
        }

        proSeekBar = (SeekBar)findViewById(R.id.seekBar_pro);
        shakeSeekBar = (SeekBar)findViewById(R.id.seekBar_shake);

        proText = (TextView)findViewById(R.id.textView_pro);
        shakeText = (TextView)findViewById(R.id.textView_shake);

        voiceSetText = (TextView)findViewById(R.id.textViewVoiceSet);
        voiceLangText = (TextView)findViewById(R.id.textViewVoiceLang);
        command1Edit = (EditText)findViewById(R.id.editTextCommand);
        command2Edit = (EditText)findViewById(R.id.editTextCommand2);
        command3Edit = (EditText)findViewById(R.id.editTextCommand3);

        proSeekBar.setMax(maxRange);

        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);

        if (prefs!=null) {
            // First-run defaults are proximity 1 and shake 2. A stored value above the bar's
            // maximum is clamped by the seek bar.
            proSeekBar.setProgress(prefs.getInt("seekBarProSet", 1));
            shakeSeekBar.setProgress(prefs.getInt("seekBarShakeSet", 2));
            // Shows the stored language name if there is one, or else the display name of en-US.
            voiceLangText.setText(
                                  prefs.getString("textViewVoiceSetLang",
                                  toLanguageName("en-US")
                                  ));
            command1Edit.setText(prefs.getString("editTextVoiceAction", "hello"));
            command2Edit.setText(prefs.getString("editTextVoiceAction2", "okay"));
            command3Edit.setText(prefs.getString("editTextVoiceAction3", "answer"));
            donated = prefs.getBoolean("donate", false);
        }

        proText.setText(proSeekBar.getProgress() + " cm");
        // The shake label reads one above the bar position, so a stored 2 shows as 3. The
        // proximity label shows the raw value with a cm unit.
        shakeText.setText((shakeSeekBar.getProgress()+1) + "");


        proSeekBar.setOnSeekBarChangeListener(new ProSeekBarListener(this));
        shakeSeekBar.setOnSeekBarChangeListener(new ShakeSeekBarListener(this));
        voiceLangText.setOnClickListener(new VoiceLanguageClickListener(this));

        // The voice controls are enabled only when the stored donate preference is true. Otherwise
        // they stay greyed and disabled.
        if(!donated){
            voiceSetText.setTextColor(Color.GRAY);
            voiceLangText.setEnabled(false);
            command1Edit.setEnabled(false);
            command2Edit.setEnabled(false);
            command3Edit.setEnabled(false);
        }
        else{
            voiceSetText.setTextColor(Color.BLACK);
            voiceLangText.setEnabled(true);
            command1Edit.setEnabled(true);
            command2Edit.setEnabled(true);
            command3Edit.setEnabled(true);
        }
    }

    @Override
    public void onDestroy(){
        // The preferences are fetched again rather than reusing the field. The three command texts
        // are saved only here, not in onPause.
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("seekBarProSet", proSeekBar.getProgress());
        e.putInt("seekBarShakeSet", shakeSeekBar.getProgress());

        e.putString("editTextVoiceAction", String.valueOf(command1Edit.getText()));
        e.putString("editTextVoiceAction2", String.valueOf(command2Edit.getText()));
        e.putString("editTextVoiceAction3", String.valueOf(command3Edit.getText()));

        // apply commits to memory at once and writes to disk asynchronously.
        e.apply();

        super.onDestroy();
    }

    @Override
    public void onPause(){
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        // Bar positions are saved on every pause. OutgoingService reads seekBarProSet and
        // seekBarShakeSet when it is created, so it sees them even if this activity is never
        // destroyed.
        e.putInt("seekBarProSet", proSeekBar.getProgress());
        e.putInt("seekBarShakeSet", shakeSeekBar.getProgress());
        e.apply();

        super.onPause();

    }
}
