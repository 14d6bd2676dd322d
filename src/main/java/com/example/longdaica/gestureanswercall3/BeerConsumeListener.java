/*
 * Records a finished consume of the beer item: on success it sets "donate" to true in the Beer
 * screen's preferences and shows the pro message as a long toast. A failed consume changes nothing
 * and shows nothing.
 */
package com.example.longdaica.gestureanswercall3;

import android.widget.Toast;

import com.example.longdaica.gestureanswercall3.util.IabHelper;
import com.example.longdaica.gestureanswercall3.util.IabResult;
import com.example.longdaica.gestureanswercall3.util.Purchase;
import com.xlsoft.longdaica.gestureanswercall.R;

class BeerConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final Beer activity;

    BeerConsumeListener(Beer activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            activity.prefs.edit().putBoolean("donate", true).apply();
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.pro), Toast.LENGTH_LONG).show();
        }
    }
}
