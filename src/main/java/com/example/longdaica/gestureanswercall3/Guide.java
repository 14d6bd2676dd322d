/*
 * Shows the guide layout in a window that touches outside it do not dismiss.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.os.Bundle;

import com.xlsoft.longdaica.gestureanswercall.R;

public class Guide extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setFinishOnTouchOutside(false);
    }
}
