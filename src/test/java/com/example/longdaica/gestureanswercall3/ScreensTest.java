/*
 * Checks the smaller screens one by one on Robolectric with the test sensors added: notification
 * access, permissions, the maker-specific setup steps, the guide dialog and the sensor test. Each
 * test first sets the device state through secure settings, granted permissions or the build's
 * manufacturer. It then reads the views, or the intents and toasts that clicks produce.
 */
package com.example.longdaica.gestureanswercall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.xlsoft.longdaica.gestureanswercall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Application app;

    @Before
    public void setUp() {
        Device.addSensors();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns a TextView's text as a String, so an empty view compares equal to "".
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationAccessShowsTheListenerStateAndMovesOn() {
        // An empty enabled_notification_listeners list means no listener has access, so the switch
        // starts off.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        AccessNotification access = Robolectric.setupActivity(AccessNotification.class);
        ShadowActivity shadow = shadowOf(access);
        Switch accessSwitch = access.findViewById(R.id.switchAccessNoti);
        assertFalse(accessSwitch.isChecked());
        accessSwitch.performClick();
        // Clicking the switch sends the user to the system's notification listener settings.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
        access.findViewById(R.id.buttonAccessNoti).performClick();
        assertEquals(PermissionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The continue button opens PermissionActivity, finishes this screen and shows a toast.
        assertTrue(access.isFinishing());
        assertEquals(access.getString(R.string.stringAccessNoti), ShadowToast.getTextOfLatestToast());

        // A package/class entry for NotificationReceiverService turns the switch on at the next
        // start.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationReceiverService.class.getName());
        access = Robolectric.setupActivity(AccessNotification.class);
        assertTrue(((Switch) access.findViewById(R.id.switchAccessNoti)).isChecked());
    }

    @Test
    public void permissionSwitchesFollowGrantsRequestsAndResults() {
        // The microphone is granted beforehand and the phone is not, so the two switches start on
        // and off.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionActivity permission = Robolectric.setupActivity(PermissionActivity.class);
        Switch phone = permission.findViewById(R.id.switchPhone);
        assertTrue(((Switch) permission.findViewById(R.id.switchMicrophone)).isChecked());
        assertFalse(phone.isChecked());
        phone.performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        // The result has to be passed by hand, because the shadow never answers permission
        // requests. Only the first of the three phone permissions is granted, and that is enough
        // to turn the phone switch on.
        permission.onRequestPermissionsResult(permission.phoneRequestCode, permission.phonePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(phone.isChecked());
        permission.findViewById(R.id.buttonPermission).performClick();
        assertTrue(permission.isFinishing());
        assertEquals(permission.getString(R.string.stringPermission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setupShowsTheMakersStepsAndItsButtonsOpenTheirSettings() {
        // The manufacturer decides which maker's steps appear; this maker gets its own string in
        // the fifth text view.
        ShadowBuild.setManufacturer("Xiaomi");
        SetupPermissions setup = Robolectric.setupActivity(SetupPermissions.class);
        assertEquals(setup.getString(R.string.set_XIAOMI), text(setup, R.id.set_pers_textView5));
        ShadowActivity shadow = shadowOf(setup);
        setup.findViewById(R.id.set_per_button).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
        setup.findViewById(R.id.set_per_button3).performClick();
        assertEquals(setup.getString(R.string.set_pers_phone), ShadowToast.getTextOfLatestToast());
        setup.findViewById(R.id.set_per_button6).performClick();
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", shadow.getNextStartedActivity().getAction());
        setup.findViewById(R.id.set_per_button2).performClick();
        // Without phone permission, button 2 asks for four permissions at once. Once
        // READ_PHONE_STATE is granted, a second click shows the phone toast.
        assertEquals(4, shadow.getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setup.findViewById(R.id.set_per_button2).performClick();
        assertEquals(setup.getString(R.string.set_pers_phone), ShadowToast.getTextOfLatestToast());

        // An unknown maker leaves both step texts empty.
        ShadowBuild.setManufacturer("Acme");
        setup = Robolectric.setupActivity(SetupPermissions.class);
        assertEquals("", text(setup, R.id.set_pers_textView4));
        assertEquals("", text(setup, R.id.set_pers_textView5));
    }

    @Test
    public void guideOpensAsADialogWithTheInstructions() {
        Guide guide = Robolectric.setupActivity(Guide.class);
        // isFloating is true for a dialog-themed window.
        assertTrue(guide.getWindow().isFloating());
        assertTrue(((TextView) ((ViewGroup) shadowOf(guide).getContentView()).getChildAt(0)).getText().toString()
                .startsWith("Raise the phone to your ear"));
    }

    @Test
    public void sensorTestShowsTheRangeThenLiveValues() {
        TestSensors sensors = Robolectric.setupActivity(TestSensors.class);
        // Before any reading, the proximity text shows the sensor's maximum range of 5 cm.
        assertEquals("d = 5 cm", text(sensors, R.id.textView_values_prox));
        Device.send(Device.accelerometer, 0.123f, -1.5f, 9.80665f);
        Device.send(Device.proximity, 3.9f);
        // Values keep at most two decimals: 0.123 becomes 0.12, 9.80665 becomes 9.81, and -1.5
        // stays -1.5.
        assertEquals("x = 0.12 m/s2 \ny = -1.5 m/s2 \nz = 9.81 m/s2", text(sensors, R.id.textView_values_acc));
        // A reading of 3.9 cm shows as 3, so the fraction is dropped rather than rounded.
        assertEquals("d = 3 cm", text(sensors, R.id.textView_values_prox));

        // Without a proximity sensor the text stays empty.
        shadowOf(Device.sensorManager()).removeSensor(Device.proximity);
        sensors = Robolectric.setupActivity(TestSensors.class);
        assertEquals("", text(sensors, R.id.textView_values_prox));
    }
}
