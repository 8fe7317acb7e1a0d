package com.gallalia.hardwareinfo.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.gallalia.hardwareinfo.HardwareInfoActivity;
import com.gallalia.hardwareinfo.R;
import com.gallalia.hardwareinfo.billing.IabHelper;
import com.gallalia.hardwareinfo.billing.IabResult;
import com.gallalia.hardwareinfo.billing.Inventory;
import com.gallalia.hardwareinfo.billing.Purchase;
import com.torsato.shared.util.Log;

/**
 * Class to handle in-app billing. Flow: onCreate() -> onIabSetupFinished() ->
 * onQueryInventoryFinished() -> onIabPurchaseFinished()
 * 
 */

public class IabManager implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener,
        IabHelper.QueryInventoryFinishedListener {
    // Hardware Database In app purchase item
    private final String HARDWARE_DATABASE_ID = "hardware_database";

    // Licence public key, split into pieces
    private final String KEY0 = "YOUR_BASE64_PUBLIC_KEY_PART_0";
    /**
     * The parts are joined in order KEY0 to KEY3 in onCreate(), so changing their order or content
     * changes the key handed to IabHelper.
     */
    private final String KEY1 = "YOUR_BASE64_PUBLIC_KEY_PART_1";
    private final String KEY2 = "YOUR_BASE64_PUBLIC_KEY_PART_2";
    private final String KEY3 = "YOUR_BASE64_PUBLIC_KEY_PART_3";

    // In App purchase related entities
    private boolean mIabHelperSetup = false;
    /**
     * Set to true by the inventory query or by a completed purchase, and never reset to false
     * within this class.
     */
    private boolean mHardwareDatabasePurchased = false;
    private IabHelper mIabHelper = null;

    // Reference to the activity that controls this class
    private HardwareInfoActivity mActivity = null;

    /**
     * Create the IabHelper object and initialise it
     * 
     * @param activity
     */
    public void onCreate(HardwareInfoActivity activity) {
        mActivity = activity;

        // Set up a call to the in app helper to set up, then will automatically
        // callback to onIabSetupFinished() which requires the onActivityResult
        // to handle purchase
        mIabHelper = new IabHelper(activity, KEY0 + KEY1 + KEY2 + KEY3);
        // Until onIabSetupFinished() reports success, isSetup() returns false and the purchase
        // dialog's Yes button does nothing.
        mIabHelper.startSetup(this);
    }

    /**
     * Check whether the hardware database has been purchase
     * 
     * @return true if purchased
     */
    public boolean isHardwareDatabasePurchased() {
        return mHardwareDatabasePurchased;
    }

    /**
     * Check whether the in-app billing helper has been fully set up
     * 
     * @return true if setup is complete
     */
    public boolean isSetup() {
        return mIabHelperSetup;
    }

    /**
     * Handle any activity results
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Guards against results that arrive before onCreate() has created the helper.
        if (mIabHelper != null) {
            mIabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Show a dialog asking if purchase the hardware database
     * 
     * @param activity
     */
    public void showHardwareDatabaseDialog(final Activity activity, final boolean finishOnCancel) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(R.string.hardware_database_dialog_title);
        alert.setMessage(R.string.hardware_database_dialog_message);
        alert.setIcon(R.drawable.menu_list);
        final IabManager manager = this;
        alert.setPositiveButton(R.string.feedback_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Yes silently does nothing while setup is incomplete or when the item is already
                // owned.
                if (mIabHelperSetup && !mHardwareDatabasePurchased) {
                    Log.logi("Launching purchase flow");
                    // Request code 0. The result comes back through onActivityResult(), which the
                    // activity has to forward here for this listener to be called.
                    mIabHelper.launchPurchaseFlow(activity, HARDWARE_DATABASE_ID, 0, manager);
                }
            }
        });
        alert.setNegativeButton(R.string.feedback_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // With finishOnCancel set, declining closes the whole activity rather than just
                // the dialog.
                if (finishOnCancel)
                    activity.finish();
                else
                    dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /** Called when the purchase is finished */
    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isSuccess()) {
            Log.logi("Purchase succesfully completed: " + info.getSku());
            // Only the hardware database SKU sets the flag, but the activity is told of every
            // successful purchase.
            if (info.getSku().equals(HARDWARE_DATABASE_ID)) {
                mHardwareDatabasePurchased = true;
            }
        } else {
            Log.logi("Purchase failed");
        }
        // Called on both success and failure, so the activity can react either way.
        mActivity.onPurchaseFinished(result.isSuccess());
    }

    /** Called when the setup process has been completed */
    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            Log.logi("Initialised in app purchases, querying inventory");
            // isSetup() becomes true before ownership is known. The purchased flag stays false
            // until onQueryInventoryFinished() runs.
            mIabHelperSetup = true;
            // Query the purchase inventory which will callback
            // onQueryInventoryFinished() when finish
            mIabHelper.queryInventoryAsync(this);
        } else {
            // A setup failure leaves isSetup() false for the life of this object, so purchases
            // stay disabled.
            Toast.makeText(mActivity, R.string.iap_error, Toast.LENGTH_LONG).show();
            Log.loge("Could not initialise in-app purchase stuff: " + result);
        }
    }

    /** Called when the query inventory has finished */
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (result.isSuccess()) {
            if (inv.hasPurchase(HARDWARE_DATABASE_ID)) {
                Log.logi("Hardware Database item is in the inventory");
                mHardwareDatabasePurchased = true;
            } else {
                Log.logi("Hardware Database has not been purchased yet");
            }
        } else {
            // A failed query leaves the purchased flag unchanged.
            Log.loge("Query inventory failed: " + result);
        }
    }

}
