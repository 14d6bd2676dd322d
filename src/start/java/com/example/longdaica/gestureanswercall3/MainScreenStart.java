/*
 * Prints a text snapshot of the main screen. It adds the test sensors, launches MainActivity and
 * lets the main looper run a second of queued work. It then lists the title, the six check boxes
 * with their states, the button label, the toolbar menu and the activity the first start opens.
 */
package com.example.longdaica.gestureanswercall3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toolbar;

import com.xlsoft.longdaica.gestureanswercall.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays the phone, with a proximity sensor and an accelerometer, launches
 * the main screen and prints what it shows. Run with `mvn -q -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStart {

    @Test
    public void start() {
        Device.addSensors();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs tasks posted with delays of up to a second before anything is read, the same wait
        // the menu checks in the tests use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StringBuilder screen = new StringBuilder("\n=== " + main.getActionBar().getTitle() + " ===\n");
        int[] boxes = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};
        for (int id : boxes) {
            CheckBox box = main.findViewById(id);
            screen.append(box.isChecked() ? "[x] " : "[ ] ").append(box.getText())
                    .append(box.isEnabled() ? "" : " (disabled)").append('\n');
        }
        screen.append("<").append(((Button) main.findViewById(R.id.button)).getText()).append(">\n");
        screen.append("Menu:\n");
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            screen.append("  ").append(item.getTitle()).append(item.isEnabled() ? "" : " (disabled)").append('\n');
        }
        // getNextStartedActivity returns null when nothing was started, so this line throws unless
        // the first start opened a screen.
        screen.append("First start opens: ")
                .append(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()).append('\n');
        System.out.println(screen);
    }
}
