package com.example.longdaica.gestureanswercall3;

import android.os.Bundle;
import android.support.v4.b.w;

import com.xlsoft.longdaica.gestureanswercall.R;

public class Guide extends w {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setFinishOnTouchOutside(false);
    }
}
