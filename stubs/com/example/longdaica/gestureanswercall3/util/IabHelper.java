// Stand-in for the in-app billing helper that talks to the app store, which is not rebuilt here.
// It answers unpaid: setup succeeds, the inventory holds only what was bought through it, and a
// purchase flow ends in a failure result unless a test's own call to setPaysForTesting(true) has
// set it to pay; then the purchase succeeds and stays owned until it is consumed.
package com.example.longdaica.gestureanswercall3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /** The store's record of what is owned and not yet consumed. */
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static boolean pays = false;

    private boolean debugLogging;
    private int pendingRequestCode = -1;
    private String pendingSku;
    private OnIabPurchaseFinishedListener pendingListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is ignored, so no purchase signature is verified, unlike the real helper.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: whether the purchase flow pays. */
    public static void setPaysForTesting(boolean paysForTesting) {
        pays = paysForTesting;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        log("Setup");
        // Calls back synchronously with success; the real helper binds the billing service first
        // and may report that billing is unavailable.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        log("Query inventory: " + owned.keySet());
        // Answered at once on the caller's thread, where the real helper queries in the background
        // and posts the result back.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(new HashMap<>(owned)));
    }

    /** The store's purchase screen is not shown: the flow is answered at once, as the stand-in pays or not. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        log("Purchase flow: " + sku);
        pendingRequestCode = requestCode;
        pendingSku = sku;
        pendingListener = listener;
        handleActivityResult(requestCode, pays ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** Returns whether the result answers this helper's own purchase request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingListener == null || requestCode != pendingRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = pendingListener;
        pendingListener = null;
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        Purchase purchase = new Purchase(pendingSku);
        owned.put(pendingSku, purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        log("Consume: " + purchase.getSku());
        if (owned.remove(purchase.getSku()) == null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        }
    }

    public void dispose() {
        pendingListener = null;
    }
}
