// Stand-in for the AppCoins proof-of-attention starter; without a wallet there is nothing to start.
package com.appcoins;

import android.app.Activity;
import android.app.Application;

public class util {
    public static void startPOA(Application application, Activity activity) {
    }
}
