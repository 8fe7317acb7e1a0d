// Stand-in for the app store's in-app billing helper, which can't be had here. Setup succeeds, the
// inventory holds only what a test marked with setPurchased, and every purchase flow ends unpaid.
package com.gallalia.hardwareinfo.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    private static String sPurchasedSku = null;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the SKU that the inventory reports as bought, or null for none. */
    public static void setPurchased(String sku) {
        sPurchasedSku = sku;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful"));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refreshed"), new Inventory(sPurchasedSku));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(false, "No billing service: " + sku + " not bought"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
