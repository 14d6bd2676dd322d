/*
 * Checks MainActivity through the shared preferences it reads and writes. It covers the check box
 * states and the donate flag shown at start, the first-start jump to notification access, the menu
 * items that open each screen, and the beer item that is disabled without a donation.
 */
package com.example.longdaica.gestureanswercall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.Toolbar;
import android.widget.CheckBox;

import com.xlsoft.longdaica.gestureanswercall.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void checkBoxesShowAndSaveTheirStates() {
        // Storing theFirstStartApp as false skips the first-start jump, and check3 false must show
        // as an unchecked box. check is never stored and shows as checked.
        prefs.edit().putBoolean("check3", false).putBoolean("theFirstStartApp", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CheckBox box1 = activity.findViewById(R.id.checkBox);
        CheckBox box3 = activity.findViewById(R.id.checkBox3);
        assertTrue(box1.isChecked());
        assertFalse(box3.isChecked());
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Clicking the checked box unchecks it, saves false under "check" and shows mainToast.
        box1.performClick();
        assertFalse(prefs.getBoolean("check", true));
        assertEquals(activity.getString(R.string.mainToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceBoxNeedsTheDonation() {
        CheckBox voice = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.checkBox6);
        assertFalse(voice.isEnabled());
        // The flag is read when the screen is created, so a new activity is needed to see the
        // change.
        prefs.edit().putBoolean("donate", true).commit();
        voice = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.checkBox6);
        assertTrue(voice.isEnabled());
    }

    @Test
    public void firstStartOpensNotificationAccessAndMenuItemsOpenTheirScreens() {
        // With no stored theFirstStartApp the first start opens AccessNotification, and that
        // intent is taken off the queue before the menu items are tried.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(AccessNotification.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        int[] items = {R.id.action_upgrade, R.id.action_guide, R.id.action_check_permissiion,
                R.id.action_test_sensor, R.id.action_settings, R.id.action_feedback};
        Class<?>[] screens = {Beer.class, Guide.class, AccessNotification.class, TestSensors.class,
                Custom.class, Feedback.class};
        // Items and screens pair by index: each click must be handled (true) and start the
        // matching screen as the next started activity.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadow.clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Without donate the beer item shows the pro toast, and after a second of idle time it is
        // disabled.
        assertTrue(shadow.clickMenuItem(R.id.action_beer));
        assertEquals(activity.getString(R.string.pro), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // There are seven items: the six above plus the beer item.
        assertEquals(7, menu.size());
        assertFalse(menu.findItem(R.id.action_beer).isEnabled());
    }
}
