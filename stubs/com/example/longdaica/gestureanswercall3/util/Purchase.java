// Part of the billing stand-in (see IabHelper): one bought item.
package com.example.longdaica.gestureanswercall3.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
