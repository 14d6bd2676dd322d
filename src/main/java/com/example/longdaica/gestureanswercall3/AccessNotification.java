/*
 * Shows whether this app's package appears in the system's enabled notification listeners and
 * keeps a switch in step with that. onCreate loads the layout, labels the button by API level and
 * fills the switch, and onResume repeats the check so that changes made in system settings show up
 * on return. The button and the switch each get a listener object built with this activity.
 * showWarningAndFinish re-runs the same check, shows a toast when access is missing and then
 * closes the screen.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import com.xlsoft.longdaica.gestureanswercall.R;

public class AccessNotification extends Activity {
    Switch accessSwitch;
    Button nextButton;

    public void updateSwitch(){
        Context applicationContext = getApplicationContext();
        try {
            // The secure setting holds all enabled listeners as one string, and any substring
            // match on the package name counts as enabled. A null string falls to the unchecked
            // branch.
            String enabledListeners = Settings.Secure.getString(applicationContext.getContentResolver(),
                    "enabled_notification_listeners");
            if (enabledListeners != null && enabledListeners.contains(applicationContext.getPackageName()))
                accessSwitch.setChecked(true);
            else{
                Log.d("L: ", "error");
                accessSwitch.setChecked(false);
            }}
            catch (Exception e){
            }
    }

    public void showWarningAndFinish(){
        Context applicationContext = getApplicationContext();
        String toastMess = (String) getText(R.string.stringAccessNoti);
        try {
            String enabledListeners =
                    Settings.Secure.getString(applicationContext.getContentResolver(),
                            "enabled_notification_listeners");
            if (enabledListeners != null && enabledListeners.contains(applicationContext.getPackageName())) {
                accessSwitch.setChecked(true);
            }
            else{
                Log.d("L: ", "error 2");
                Toast.makeText(applicationContext, toastMess, Toast.LENGTH_LONG).show();
                accessSwitch.setChecked(false);
            }}
        catch (Exception e){}
        // finish runs whether access is granted or not, and even after a swallowed exception, so
        // the toast is the only sign that access is still missing.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_notification);
        // Touches outside the window do not close it, so it can only be left through its own
        // controls.
        setFinishOnTouchOutside(false);

        accessSwitch = (Switch)findViewById(R.id.switchAccessNoti);
        nextButton = (Button)findViewById(R.id.buttonAccessNoti);
        // The label is chosen here rather than from resources: NEXT on Marshmallow and later, OK
        // below.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
            nextButton.setText("NEXT");
        else
            nextButton.setText("OK");

        try {
            updateSwitch();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        nextButton.setOnClickListener(new PermissionClickListener(this));
        accessSwitch.setOnClickListener(new NotificationSettingsClickListener(this));
    }

    @Override
    public void onResume(){
        // Checking again on resume picks up a listener the user enabled or removed in system
        // settings while away.
        updateSwitch();
        super.onResume();
    }

}
