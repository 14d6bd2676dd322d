/*
 * Consumes the beer right after a successful purchase by handing it to the Beer screen's consume
 * listener, which records the donation. A failed or cancelled purchase stops the chain here.
 */
package com.example.longdaica.gestureanswercall3;

import com.example.longdaica.gestureanswercall3.util.IabHelper;
import com.example.longdaica.gestureanswercall3.util.IabResult;
import com.example.longdaica.gestureanswercall3.util.Purchase;

class BeerPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final Beer activity;

    BeerPurchaseListener(Beer activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isSuccess()) {
            activity.iabHelper.consumeAsync(purchase, activity.consumeListener);
        }
    }
}
