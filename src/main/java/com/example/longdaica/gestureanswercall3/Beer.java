/*
 * Purchase screen. onCreate greets the user with an account email when one matches the email
 * pattern, then builds an IabHelper from a key resource and starts its setup. Purchase, inventory
 * and consume results go to separate listener objects that are each built with this activity.
 * Activity results are offered to the helper first. The button handler only starts an asynchronous
 * inventory query, and onDestroy disposes of the helper and drops it.
 */
package com.example.longdaica.gestureanswercall3;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.longdaica.gestureanswercall3.util.IabHelper;
import com.xlsoft.longdaica.gestureanswercall.R;

import java.util.regex.Pattern;

public class Beer extends Activity {

    SharedPreferences prefs;
    String email;

    TextView hiText, endText, introText;
    Button oneBeerButton;

    public void queryInventory(){
        // Needs iabHelper to have been built in onCreate. The result arrives later on
        // inventoryListener.
        iabHelper.queryInventoryAsync(inventoryListener);
    }

    Activity activity;
    IabHelper iabHelper;


    /**
     * These listener fields are built when the object is constructed, before onCreate runs, so
     * each gets this activity before its views or helper exist.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new BeerPurchaseListener(this);

    IabHelper.QueryInventoryFinishedListener inventoryListener = new BeerInventoryListener(this);

    IabHelper.OnConsumeFinishedListener consumeListener = new BeerConsumeListener(this);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The helper returns false for results it does not own, and those go to the default
        // handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beer);

        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar_beer);
        setActionBar(mToolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.action_beer);

        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        final Context applicationContext = getApplicationContext();
        Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(applicationContext).getAccountsByType("com.google");
        // When several accounts match, the last one wins. With none, email stays null and the
        // greeting falls back to a plain Hi!.
        for (Account account : accounts){
            if (emailPattern.matcher(account.name).matches()) {
                email = account.name;
            }
        }

        hiText = (TextView)findViewById(R.id.hi_text);
        introText = (TextView)findViewById(R.id.intro_text);
        endText = (TextView)findViewById(R.id.end_text);
        hiText.setText(email != null ? "Hi " + email + "!" : "Hi!");
        introText.setText(R.string.beer_intro_text);
        endText.setText(R.string.beer_end_text);

        oneBeerButton = (Button) findViewById(R.id.button_1beer);

        activity = this;

        String base64EncodedPublicKey = getString(R.string.key);

        iabHelper = new IabHelper(this, base64EncodedPublicKey);


        // Debug logging is switched on unconditionally.
        iabHelper.enableDebugLogging(true);


        iabHelper.startSetup(new BeerSetupListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate made the helper. Nulling
        // the field afterwards drops the disposed instance.
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;
    }

    public void oneBeerClick(View v){
        try {
            // Any exception from starting the query is swallowed, so a failed click gives no
            // feedback.
            queryInventory();
        }
        catch(Exception e){}
    }
}
