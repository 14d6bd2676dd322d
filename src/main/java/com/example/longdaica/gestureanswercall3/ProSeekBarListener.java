/*
 * Keeps the settings screen in step with the proximity slider. Each move stores the raw progress
 * in proValue and labels it in centimetres, so progress 4 shows "4 cm". Letting go of the slider
 * shows the screen's toast message.
 */
package com.example.longdaica.gestureanswercall3;

import android.widget.SeekBar;
import android.widget.Toast;

class ProSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Custom activity;

    ProSeekBarListener(Custom activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.proValue = progress;
        activity.proText.setText(progress + " cm");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Toast.makeText(activity.getApplicationContext(), activity.toastMessage, Toast.LENGTH_SHORT).show();
    }
}
