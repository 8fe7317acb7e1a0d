/*
 * Builds and shows a dialog that offers to view the other apps, and keeps a flag in the activity's
 * private preferences once the user no longer wants to be asked. shouldShow reads that flag, and
 * the flag defaults to true. The Yes and "Don't ask again" buttons both clear it, so callers are
 * expected to check shouldShow before calling show. The No and "Don't ask again" buttons also
 * finish the hosting activity, while Yes leaves it running.
 */
package com.gallalia.hardwareinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torsato.shared.util.Util;

public class ViewSleekAppsDialog {

    /**
     * Preference key under which false is stored to suppress the dialog; a missing key reads as
     * true.
     */
    private static final String SHOW_DIALOG_PROPERTIES_KEY = "ShowViewSleekAppsDialog";
    private static final String DIALOG_TITLE = "Acme Studio";
    private static final String DIALOG_TEXT = " was created by 'Acme Studio'. Would you like to have a look at the other Apps we have in the Android Market?";
    private static final String DIALOG_POSITIVE = "Yes";
    private static final String DIALOG_NEUTRAL = "No";
    private static final String DIALOG_NEGATIVE = "Don't ask again";

    /**
     * Owner of the dialog, source of the preferences, and the activity that two of the buttons
     * finish.
     */
    Activity mActivity;

    /**
     * Creates an AlertDialog and shows it.
     */
    public static void show(Activity activity) {
        ViewSleekAppsDialog dialog = new ViewSleekAppsDialog(activity);
        AlertDialog alertDialog = dialog.createDialog();
        alertDialog.show();
    }

    /**
     * Returns false once the user has chosen not to see the dialog again,
     * true otherwise.
     */
    public static boolean shouldShow(Activity activity) {
        return getShowDialogProperty(activity);
    }

    public ViewSleekAppsDialog(Activity activity) {
        mActivity = activity;
    }

    private AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(DIALOG_TITLE);
        // DIALOG_TEXT starts with a space, so it joins the application label into one sentence.
        builder.setMessage(Util.getApplicationLabel(mActivity) + DIALOG_TEXT);
        // The back key cannot dismiss the dialog, so the user leaves it only through one of the
        // three buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(DIALOG_POSITIVE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Util.viewSleekApps(mActivity);
                // Saving here means a user who chose Yes is not asked again.
                saveShowDialogProperty(mActivity);
            }
        });
        builder.setNeutralButton(DIALOG_NEUTRAL, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // No leaves the preference untouched, so shouldShow stays true and the dialog can
                // appear again next time.
                mActivity.finish();
            }
        });
        builder.setNegativeButton(DIALOG_NEGATIVE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                saveShowDialogProperty(mActivity);
                mActivity.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Ties the dialog to the activity that the button handlers act on.
        alertDialog.setOwnerActivity(mActivity);
        return alertDialog;
    }

    private static void saveShowDialogProperty(Activity activity) {
        // Activity.getPreferences is scoped to the activity's class, so shouldShow only sees this
        // flag when it is given an activity of the same class.
        SharedPreferences.Editor preferencesEditor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
        preferencesEditor.putBoolean(SHOW_DIALOG_PROPERTIES_KEY, false);
        // commit writes synchronously, so the flag is stored before the negative handler finishes
        // the activity.
        preferencesEditor.commit();
    }

    private static boolean getShowDialogProperty(Activity activity) {
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        // The default of true means the dialog is offered until one of the two saving buttons is
        // pressed.
        return preferences.getBoolean(SHOW_DIALOG_PROPERTIES_KEY, true);
    }


}
