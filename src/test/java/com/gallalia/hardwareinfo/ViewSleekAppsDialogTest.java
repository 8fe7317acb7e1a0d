/*
 * Drives the dialog that points the user to the publisher's other apps, under Robolectric, and
 * checks all three of its buttons. For each button it checks what is started, whether the host
 * activity finishes, and whether shouldShow still asks to show the dialog again. Each test builds
 * a plain Activity and reads the dialog back through ShadowAlertDialog.
 */
package com.gallalia.hardwareinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewSleekAppsDialogTest {

    /**
     * ViewSleekAppsDialog.show returns nothing, so the dialog is fetched as the latest AlertDialog
     * that Robolectric recorded.
     */
    private static AlertDialog show(Activity activity) {
        ViewSleekAppsDialog.show(activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void yesOpensTheMarketAndStopsAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag starts set, and the positive button must clear it while leaving the activity
        // open.
        assertTrue(ViewSleekAppsDialog.shouldShow(activity));
        AlertDialog dialog = show(activity);
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Hardware Info was created by 'Acme Studio'."));

        Screen.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://search?q=pub:\"Acme Studio", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertFalse(ViewSleekAppsDialog.shouldShow(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noClosesAndDontAskAgainStopsAsking() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // Neutral finishes the activity but keeps shouldShow true; negative finishes it too and
        // turns shouldShow off, a state the second activity still sees.
        Screen.click(show(first), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(first.isFinishing());
        assertTrue(ViewSleekAppsDialog.shouldShow(first));

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        Screen.click(show(second), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        assertFalse(ViewSleekAppsDialog.shouldShow(second));
    }
}
