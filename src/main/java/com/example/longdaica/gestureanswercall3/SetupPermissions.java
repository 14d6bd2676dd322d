/*
 * Walks the user through granting the special accesses and runtime permissions this app relies on:
 * notification listener access, writing system settings, phone-state permissions and Do Not
 * Disturb policy access. onCreate inflates the layout, records in shared preferences that the app
 * has been opened, binds four buttons and two text views, then shows maker-specific setup text.
 * Each button checks whether its access is already held. If it is, the button shows a toast; if
 * not, it opens the matching system settings screen or asks for the permissions. The views must be
 * bound before showManufacturerInstructions runs, since that method writes to them.
 */
package com.example.longdaica.gestureanswercall3;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xlsoft.longdaica.gestureanswercall.R;

public class SetupPermissions extends Activity {
    Button notificationListenerButton;
    Button writeSettingsButton;
    Button phoneStateButton;
    Button notificationPolicyButton;
    SharedPreferences preferences;
    /**
     * The phone-state button requests all four of these at once, though it decides whether to ask
     * by checking only READ_PHONE_STATE.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.INTERNET
    };
    /**
     * Tag sent with the permission request so that its result callback can be matched to it.
     */
    int permissionRequestCode = 100;
    TextView statusTextView;
    TextView instructionTextView;
    /**
     * Upper-cased device maker, or null when Build.MANUFACTURER is null.
     */
    String manufacturer;

    /**
     * Picks the instruction string by substring match on the upper-cased maker, and the first
     * match wins. For example, "Xiaomi" becomes "XIAOMI", which misses the eight earlier checks
     * and hits set_XIAOMI. An unknown maker, a null maker or any exception leaves both text views
     * empty and enabled.
     */
    public void showManufacturerInstructions() {
        String buildManufacturer = Build.MANUFACTURER;
        if(buildManufacturer != null){
            // Upper-casing lets the contains checks below match the maker name whatever its letter
            // case.
            manufacturer = buildManufacturer.toUpperCase();
        }
        if(manufacturer != null) {
            Log.d("abc",manufacturer);
            try {
                if (manufacturer.contains("ASUS")) {
                    instructionTextView.setText(getString(R.string.set_ASUS));
                } else if (manufacturer.contains("HTC")) {
                    instructionTextView.setText(getString(R.string.set_HTC));
                } else if (manufacturer.contains("HUAWEI")) {
                    instructionTextView.setText(getString(R.string.set_HUAWEI));
                } else if (manufacturer.contains("LENOVO")) {
                    instructionTextView.setText(getString(R.string.set_LENOVO));
                } else if (manufacturer.contains("ONEPLUS")) {
                    instructionTextView.setText(getString(R.string.set_ONEPLUS));
                } else if (manufacturer.contains("OPPO")) {
                    instructionTextView.setText(getString(R.string.set_OPPO));
                } else if (manufacturer.contains("SONY")) {
                    instructionTextView.setText(getString(R.string.set_SONY));
                } else if (manufacturer.contains("VIVO")) {
                    instructionTextView.setText(getString(R.string.set_VIVO));
                } else if (manufacturer.contains("XIAOMI")) {
                    instructionTextView.setText(getString(R.string.set_XIAOMI));
                } else {
                    // For a maker with no instructions, both views are cleared and the method
                    // returns.
                    statusTextView.setText("");
                    statusTextView.setEnabled(true);
                    instructionTextView.setText("");
                    instructionTextView.setEnabled(true);
                    return;
                }
            } catch (Exception e) {
                // Any failure while setting the text, such as a missing string resource, falls
                // back to the same empty state.
                statusTextView.setText("");
                statusTextView.setEnabled(true);
                instructionTextView.setText("");
                instructionTextView.setEnabled(true);
            }
        } else {
            statusTextView.setText("");
            statusTextView.setEnabled(true);
            instructionTextView.setText("");
            instructionTextView.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup_permissions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_setup_permissions);
        setActionBar(toolbar);

        getActionBar().setDisplayHomeAsUpEnabled(true); //Enable the Up button

        // Writes the_first_open as false each time this screen is created, so any reader of that
        // flag sees that setup has already been shown.
        preferences = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("the_first_open", false);
        editor.apply();


        // The resource ids do not follow the field order, so keep each id paired with its button
        // when editing the layout.
        notificationListenerButton = (Button) findViewById(R.id.set_per_button);
        writeSettingsButton = (Button) findViewById(R.id.set_per_button3);
        phoneStateButton = (Button) findViewById(R.id.set_per_button2);
        notificationPolicyButton = (Button) findViewById(R.id.set_per_button6);
        statusTextView = (TextView) findViewById(R.id.set_pers_textView4);
        instructionTextView = (TextView) findViewById(R.id.set_pers_textView5);

        // Must come after the findViewById calls, because the method writes to statusTextView and
        // instructionTextView.
        showManufacturerInstructions();

        notificationListenerButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Below Lollipop, this button does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    try {

                        ComponentName cn = new ComponentName(getApplicationContext(), NotificationReceiverService.class);
                        // This secure setting lists the flattened component names of enabled
                        // listeners, separated by colons. Access counts as granted when this
                        // service's flattened name appears in it.
                        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                        final boolean enabled = flat != null && flat.contains(cn.flattenToString());
                        if (!enabled) {
                            final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(SetupPermissions.this, getString(R.string.set_pers_phone), Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivity(intent);
                    }
                }

            }
        });


        writeSettingsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // Settings.System.canWrite exists only from API 23. On older versions the else
                    // branch shows the set_pers_write toast instead.
                    boolean writeSettingsEnabled = Settings.System.canWrite(getApplicationContext());
                    if (writeSettingsEnabled == false) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SetupPermissions.this, getString(R.string.set_pers_phone), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SetupPermissions.this, getString(R.string.set_pers_write), Toast.LENGTH_SHORT).show();
                }
            }
        });

        phoneStateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Log.d("2","abc");
                // Only READ_PHONE_STATE decides the branch, so the request below fires until that
                // one permission is granted.
                if (getApplicationContext().checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(SetupPermissions.this, getString(R.string.set_pers_phone), Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the system dialog for any entries in permissions that are not yet
                    // granted. The answer arrives asynchronously under permissionRequestCode.
                    android.support.v4.app.ActivityCompat.requestPermissions(SetupPermissions.this, permissions, permissionRequestCode);
                }
            }
        });

        notificationPolicyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Do Not Disturb policy access can only be granted by the user on a settings
                // screen, never through a runtime permission dialog.
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    assert notificationManager != null;
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        final Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                        startActivity(intent);
                    } else Toast.makeText(SetupPermissions.this, getString(R.string.set_pers_phone), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Before API 23 there is no policy access to grant, so only the set_pers_write
                    // toast is shown.
                    Toast.makeText(SetupPermissions.this, getString(R.string.set_pers_write), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
}
