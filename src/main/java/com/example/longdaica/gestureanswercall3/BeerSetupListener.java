/*
 * Logs a failed in-app billing setup at debug level under the tag "Beer". A successful setup needs
 * no action here, and the user is shown nothing in either case.
 */
package com.example.longdaica.gestureanswercall3;

import android.util.Log;

import com.example.longdaica.gestureanswercall3.util.IabHelper;
import com.example.longdaica.gestureanswercall3.util.IabResult;

class BeerSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final Beer activity;

    BeerSetupListener(Beer activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isFailure()) {
            Log.d("Beer", "In-app billing setup failed: " + result);
        }
    }
}
