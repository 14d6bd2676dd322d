/*
 * Main screen with six feature checkboxes whose states are stored as check to check6 in the shared
 * preferences that OutgoingService reads. onCreate restores the boxes, opens the
 * notification-access screen at first start on Lollipop and later, and locks the sixth box unless
 * the donate flag is set. Each box click saves all six states at once. While not donated, each
 * click also appends the clicked view id to a running string, and the donate flag is set when that
 * string equals a fixed ten-click sequence. The options menu opens the other screens, and
 * onDestroy saves the states and clears the first-start flag.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.xlsoft.longdaica.gestureanswercall.R;

public class MainActivity extends Activity implements View.OnClickListener {
    CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;
    TextView textView;
    Button button;
    SharedPreferences prefs;

    String pressedIds;

    Boolean donated, firstStart;

    MenuItem beerMenuItem;

    //thay đổi SharedPreferences khi click vào checkbox
    public void onClick(View v) {
        // The toast appears on every checkbox click, before the states are saved.
        CharSequence text = getString(R.string.mainToast);
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        toast.show();
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("check", checkBox1.isChecked());
        e.putBoolean("check2", checkBox2.isChecked());
        e.putBoolean("check3", checkBox3.isChecked());
        e.putBoolean("check4", checkBox4.isChecked());
        e.putBoolean("check5", checkBox5.isChecked());
        e.putBoolean("check6", checkBox6.isChecked());
        if (!donated){

            // The target is the concatenated ids of ten boxes in the order 1, 3, 5, 2, 4, 2, 4, 1,
            // 3, 5. pressedIds only grows, so after one wrong click it cannot match until the
            // activity is recreated and resets it to empty.
            String stringPro = String.valueOf(R.id.checkBox) + String.valueOf(R.id.checkBox3)
                    + String.valueOf(R.id.checkBox5)
                    + String.valueOf(R.id.checkBox2)
                    + String.valueOf(R.id.checkBox4)
                    + String.valueOf(R.id.checkBox2)
                    + String.valueOf(R.id.checkBox4)
                    + String.valueOf(R.id.checkBox)
                    + String.valueOf(R.id.checkBox3)
                    + String.valueOf(R.id.checkBox5);

            int checkboxId = v.getId();
            pressedIds += String.valueOf(checkboxId);

            if (stringPro.equals(pressedIds)){
                // The unlock shows only after a restart because onCreate reads donate once, when
                // the activity is created.
                e.putBoolean("donate", true);
                CharSequence toastNotification = "Restart app to get full version!";
                int duration2s = Toast.LENGTH_LONG;
                Toast toast2s = Toast.makeText(getApplicationContext(), toastNotification, duration2s);
                toast2s.show();
            }
        }
        e.apply();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(mToolbar);
        getActionBar().setIcon(R.mipmap.icontitle);
        getActionBar().setTitle(R.string.app_name);

        // Reset on every creation, so the whole sequence must be clicked within one instance of
        // the activity.
        pressedIds = "";

        //khởi tạo các thành phần
        checkBox1 = (CheckBox) findViewById(R.id.checkBox);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
        checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
        textView = (TextView) findViewById(R.id.textView);
        button = (Button) findViewById(R.id.button);

        button.setOnClickListener(new MainButtonListener(this));

        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        checkBox4.setOnClickListener(this);
        checkBox5.setOnClickListener(this);
        checkBox6.setOnClickListener(this);

        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        // theFirstStartApp defaults to true and is set false only in onDestroy. Until this
        // activity has been destroyed once, the access screen opens at every launch.
        firstStart = prefs.getBoolean("theFirstStartApp", true);

        if (firstStart && android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Intent notificationAccessIntent = new Intent(MainActivity.this,
                    AccessNotification.class);
            MainActivity.this.startActivity(notificationAccessIntent);
        }

        //Nhận bản update SharedPreferences
        if (prefs != null) {
            // Each feature defaults to checked when nothing has been stored yet.
            checkBox1.setChecked(prefs.getBoolean("check", true));
            checkBox2.setChecked(prefs.getBoolean("check2", true));
            checkBox3.setChecked(prefs.getBoolean("check3", true));
            checkBox4.setChecked(prefs.getBoolean("check4", true));
            checkBox5.setChecked(prefs.getBoolean("check5", true));
            checkBox6.setChecked(prefs.getBoolean("check6", true));
            donated = prefs.getBoolean("donate", false);
        }



        // Without donation the sixth box shows the check6 text and is disabled and grey. With
        // donation it shows the check62 text and is usable.
        if (!donated){
            checkBox6.setText(this.getText(R.string.check6));
            checkBox6.setEnabled(false);
            checkBox6.setTextColor(Color.GRAY);
        }
        else{
            checkBox6.setText(this.getText(R.string.check62));
            checkBox6.setEnabled(true);
            checkBox6.setTextColor(Color.BLACK);}
    }

    //phương thức dùng để khởi tạo menu ở Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The item is kept so that onPrepareOptionsMenu can toggle it each time the menu is shown.
        beerMenuItem = menu.findItem(R.id.action_beer);

        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // The beer item is enabled, with the pro icon, only when donate was true when the activity
        // was created.
        if (donated) {
            beerMenuItem.setEnabled(true);
            beerMenuItem.setIcon(R.mipmap.pro);
        }
        else beerMenuItem.setEnabled(false);
        return super.onPrepareOptionsMenu(menu);
    }

    //phương thức bắt sự kiện khi và MenuItems
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_upgrade:
                    startActivity(new Intent(this, Beer.class));
                    result = true;
                    break;

            case R.id.action_guide:
                startActivity(new Intent(this, Guide.class));
                result = true;
                break;


            // On Lollipop and later this opens the same access screen as the first start. Below
            // Lollipop only a toast is shown.
            case R.id.action_check_permissiion:
                if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Intent notificationAccessIntent = new Intent(MainActivity.this,
                            AccessNotification.class);
                    MainActivity.this.startActivity(notificationAccessIntent);
                }
                else{
                    CharSequence toastMess = getText(R.string.per_android4);
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(getApplicationContext(), toastMess, duration);
                    toast.show();
                }
                result = true;
                break;
            case R.id.action_test_sensor:
                startActivity(new Intent(this, TestSensors.class));
                result = true;
                break;


            // Selecting the beer item only shows a toast. The purchase screen is reached through
            // the upgrade item.
            case R.id.action_beer:
                CharSequence toastMessage = getText(R.string.pro);
                int duration3s = Toast.LENGTH_LONG;
                Toast toast3s = Toast.makeText(getApplicationContext(), toastMessage, duration3s);
                toast3s.show();
                result = true;
                break;

            case R.id.action_settings:
                startActivity(new Intent(this, Custom.class));
                result = true;
                break;

            case R.id.action_feedback:
                startActivity(new Intent(this, Feedback.class));
                result = true;
                break;

            // Ids not listed here return whatever the superclass returns.
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    //lưu lại SharedPreferences khi User thoát khỏi App
    @Override
    public void onDestroy() {
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        e.putBoolean("check", checkBox1.isChecked());
        e.putBoolean("check2", checkBox2.isChecked());
        e.putBoolean("check3", checkBox3.isChecked());
        e.putBoolean("check4", checkBox4.isChecked());
        e.putBoolean("check5", checkBox5.isChecked());
        e.putBoolean("check6", checkBox6.isChecked());
        // Clearing the first-start flag here is what stops the access screen from opening at later
        // launches.
        e.putBoolean("theFirstStartApp", false);
        e.apply();

        super.onDestroy();
    }
}
