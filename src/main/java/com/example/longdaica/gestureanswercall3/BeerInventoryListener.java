/*
 * Decides what happens after the billing helper has listed what the user owns. Together with the
 * purchase and consume listeners it forms a chain: inventory, then a purchase if no beer is owned,
 * then a consume that records the donation.
 */
package com.example.longdaica.gestureanswercall3;

import com.example.longdaica.gestureanswercall3.util.IabHelper;
import com.example.longdaica.gestureanswercall3.util.IabResult;
import com.example.longdaica.gestureanswercall3.util.Inventory;
import com.example.longdaica.gestureanswercall3.util.Purchase;

/**
 * After the one-beer tap's inventory query: a beer still owned is consumed, otherwise one is bought.
 */
class BeerInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    static final String SKU_ONE_BEER = "one_beer";
    static final int PURCHASE_REQUEST_CODE = 10001;

    final Beer activity;

    BeerInventoryListener(Beer activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // A failed query ends the chain here: no purchase is started and nothing is shown.
        if (result.isFailure()) {
            return;
        }
        Purchase beer = inventory.getPurchase(SKU_ONE_BEER);
        if (beer != null) {
            activity.iabHelper.consumeAsync(beer, activity.consumeListener);
        } else {
            activity.iabHelper.launchPurchaseFlow(activity.activity, SKU_ONE_BEER, PURCHASE_REQUEST_CODE,
                    activity.purchaseListener, "");
        }
    }
}
