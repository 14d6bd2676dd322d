// Part of the billing stand-in (see IabHelper): the purchases owned when the inventory was queried.
package com.example.longdaica.gestureanswercall3.util;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
