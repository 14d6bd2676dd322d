/*
 * Opens the system screen where the user grants notification listener access, starting it from the
 * activity this listener holds; on versions below API 21 a click does nothing.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NotificationSettingsClickListener implements View.OnClickListener {
    final AccessNotification activity;

    NotificationSettingsClickListener(AccessNotification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            activity.startActivity(i);
        }
    }
}
