// Stand-in for an in-app billing purchase (see IabHelper); the stand-in's flows make none.
package com.gallalia.hardwareinfo.billing;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
