// Stand-in for the AppCoins SDK's wallet helper: no wallet is installed here.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    public static void setContext(Context context) {
    }

    public static boolean hasWalletInstalled() {
        return false;
    }
}
