/*
 * Shows one switch per permission group (phone, contacts, microphone) and keeps each switch in
 * step with whether that group is granted. onCreate checks each group and turns on the matching
 * switches. Tapping a switch asks for that group under its own request code, and
 * onRequestPermissionsResult sets the switch from the answer. The button closes the activity
 * through finishWithWarning, which first shows a toast if any switch is still off.
 */
package com.example.longdaica.gestureanswercall3;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.xlsoft.longdaica.gestureanswercall.R;

public class PermissionActivity extends Activity implements View.OnClickListener{
    private TextView permissionText;
    private Switch phoneSwitch, contactSwitch, microphoneSwitch;
    private Button permissionButton;
    /**
     * The permissions in each group are requested together and share one switch and one request
     * code (1, 2 or 3); onRequestPermissionsResult uses that code to pick the switch.
     */
    final String[] phonePermissions = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS };
    final String[] contactPermissions = { Manifest.permission.GET_ACCOUNTS };
    final String[] microphonePermissions = { Manifest.permission.RECORD_AUDIO };
    final int phoneRequestCode = 1;
    final int contactRequestCode = 2;
    final int microphoneRequestCode = 3;

    // Kiem tra cac quyen
    public boolean hasAllPermissions(Context context, String[] permissions) {
        // Counts the granted entries and compares the count with the array length, so every
        // permission must be granted. An empty array gives 0 == 0 and returns true.
        int permissionsChecked = 0;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                permissionsChecked++;
            }
        }
        return (permissionsChecked == permissions.length) ? true : false;
    }

    // Ket thuc Activity yeu cau quyen
    public void finishWithWarning() {
        Context context = getApplicationContext();
        String text = (String) getText(R.string.stringPermission);
        int duration = Toast.LENGTH_LONG;
        // The activity finishes in every case; the toast only adds a warning when at least one
        // switch still shows its group as not granted.
        if (!phoneSwitch.isChecked() || !contactSwitch.isChecked()
                || !microphoneSwitch.isChecked()) {
            Toast.makeText(context, text, duration).show();
        }
        finish();
    }

    // Kiem tra cac quyen
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // A Switch flips its own checked state when tapped, before this runs. The result callback
        // then sets it to the real outcome, so tapping the switch of a group that is already
        // granted ends with the switch back on.
        switch (v.getId()) {
            case R.id.switchPhone:
                // requestPermissions exists only from API 23, which is why onClick is marked with
                // TargetApi M.
                requestPermissions(phonePermissions, phoneRequestCode);
                break;
            case R.id.switchContact:
                requestPermissions(contactPermissions, contactRequestCode);
                break;
            case R.id.switchMicrophone:
                requestPermissions(microphonePermissions, microphoneRequestCode);
                break;
            case R.id.buttonPermission:
                finishWithWarning();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // A tap outside the window doesn't close the activity.
        setFinishOnTouchOutside(false);

        permissionText = (TextView) findViewById(R.id.textViewPermission);
        phoneSwitch = (Switch) findViewById(R.id.switchPhone);
        contactSwitch = (Switch) findViewById(R.id.switchContact);
        microphoneSwitch = (Switch) findViewById(R.id.switchMicrophone);
        permissionButton = (Button) findViewById(R.id.buttonPermission);

        phoneSwitch.setOnClickListener(this);
        contactSwitch.setOnClickListener(this);
        microphoneSwitch.setOnClickListener(this);
        permissionButton.setOnClickListener(this);

        boolean phonePermissionsGranted = hasAllPermissions(this, phonePermissions);
        boolean contactPermissionsGranted = hasAllPermissions(this, contactPermissions);
        boolean microphonePermissionGranted = hasAllPermissions(this, microphonePermissions);

        // These checks only turn switches on; a group that is not granted leaves its switch in the
        // layout's initial state.
        if (phonePermissionsGranted) {
            phoneSwitch.setChecked(true);
        }
        if (contactPermissionsGranted) {
            contactSwitch.setChecked(true);
        }
        if (microphonePermissionGranted) {
            microphoneSwitch.setChecked(true);
        }
    }

    // Kiem tra cac quyen
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case phoneRequestCode:
                // Only the first result decides the switch. For the phone group, READ_PHONE_STATE
                // granted with CALL_PHONE denied still turns it on. An empty result array, which
                // comes back when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phoneSwitch.setChecked(true);
                } else {
                    phoneSwitch.setChecked(false);
                }
                break;
            case contactRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    contactSwitch.setChecked(true);
                } else {
                    contactSwitch.setChecked(false);
                }
                break;
            case microphoneRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    microphoneSwitch.setChecked(true);
                } else {
                    microphoneSwitch.setChecked(false);
                }
                break;
            default:
                break;
        }
    }
}
