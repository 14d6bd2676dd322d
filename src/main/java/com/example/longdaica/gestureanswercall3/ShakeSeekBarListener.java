package com.example.longdaica.gestureanswercall3;

import android.widget.SeekBar;

/**
 * The shake slider: its label shows progress + 1; letting go shows the same message as the
 * proximity slider.
 */
class ShakeSeekBarListener extends ProSeekBarListener {

    ShakeSeekBarListener(Custom activity) {
        super(activity);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // shakeValue keeps the raw progress: 0 is stored while 1 is shown.
        activity.shakeValue = progress;
        activity.shakeText.setText((progress + 1) + "");
    }
}
