/*
 * Checks the beer screen on Robolectric. A fake account feeds the greeting, and IabHelper's test
 * switch decides whether a purchase pays. A paid beer must set "donate" in the shared preferences,
 * and MainActivity then reads that flag to enable the voice box and the beer menu item.
 */
package com.example.longdaica.gestureanswercall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toolbar;

import com.example.longdaica.gestureanswercall3.util.IabHelper;
import com.xlsoft.longdaica.gestureanswercall.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeerTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Adds one account of type com.google; the greeting test expects its name verbatim.
        shadowOf(AccountManager.get(app)).addAccount(new Account("drinker@example.com", "com.google"));
        prefs = app.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // The switch is static, so resetting it after each test keeps a paid run from leaking into
        // the next one.
        IabHelper.setPaysForTesting(false);
    }

    @Test
    public void greetingShowsTheAccountAndAnUnpaidBeerUnlocksNothing() {
        Beer beer = Robolectric.setupActivity(Beer.class);
        assertEquals("Hi drinker@example.com!", ((TextView) beer.findViewById(R.id.hi_text)).getText().toString());
        beer.findViewById(R.id.button_1beer).performClick();
        // Without the switch the purchase does not pay, so donate keeps its default of false.
        assertFalse(prefs.getBoolean("donate", false));
    }

    @Test
    public void aPaidBeerUnlocksVoiceAndTheBeerMenuItem() {
        IabHelper.setPaysForTesting(true);
        Robolectric.setupActivity(Beer.class).findViewById(R.id.button_1beer).performClick();
        assertTrue(prefs.getBoolean("donate", false));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.findViewById(R.id.checkBox6).isEnabled());
        // The menu is read only after a second of idle time, as in MainActivityTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_beer).isEnabled());
    }
}
