/*
 * On API 23 and later, opens PermissionActivity from the activity this listener holds and then
 * calls that activity's showWarningAndFinish; on older versions, where permissions are granted at
 * install, it only calls showWarningAndFinish.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class PermissionClickListener implements View.OnClickListener {
    final AccessNotification activity;

    PermissionClickListener(AccessNotification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent i = new Intent(activity.getApplicationContext(),
                    PermissionActivity.class);
            activity.startActivity(i);
            activity.showWarningAndFinish();

        } else {
            // Neu phien ban thap hon thi khong can check
            activity.showWarningAndFinish();
        }

    }
}
