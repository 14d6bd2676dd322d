/*
 * Opens the permission setup screen from the main screen's button; each click starts a new
 * SetupPermissions activity.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.Intent;
import android.view.View;

class MainButtonListener implements View.OnClickListener {
    final MainActivity activity;

    MainButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SetupPermissions.class));
    }
}
