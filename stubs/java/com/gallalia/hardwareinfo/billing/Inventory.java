// Stand-in for the in-app billing inventory (see IabHelper).
package com.gallalia.hardwareinfo.billing;

public class Inventory {
    private final String mPurchasedSku;

    Inventory(String purchasedSku) {
        mPurchasedSku = purchasedSku;
    }

    public boolean hasPurchase(String sku) {
        return sku.equals(mPurchasedSku);
    }
}
