/*
 * Exercises the shared utility code under Robolectric. FolderSelectorActivity browses a temporary
 * folder tree and returns the chosen path. Util starts intents for the store, sharing and mail,
 * adds menu items, shows a fatal-error dialog, and reads raw resources and app details. The
 * helpers treat the folder list as the TextView children of the single container inside the
 * selector's ScrollView.
 */
package com.torsato.shared.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallalia.hardwareinfo.R;
import com.gallalia.hardwareinfo.Screen;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * TemporaryFolder gives each test a fresh, empty directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mTemporaryFolder = new TemporaryFolder();

    /**
     * Keeps only the TextView children of the container, in display order, and skips any other
     * views.
     */
    private static List<TextView> folderRows(FolderSelectorActivity activity) {
        ViewGroup rows = (ViewGroup) Screen.find(activity.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        List<TextView> textViews = new ArrayList<TextView>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                textViews.add((TextView) rows.getChildAt(i));
            }
        }
        return textViews;
    }

    /**
     * Sorting makes the checks independent of the order in which the file system lists entries.
     * ".." sorts first because '.' comes before digits and letters in String order.
     */
    private static List<String> folderNames(FolderSelectorActivity activity) {
        List<String> names = new ArrayList<String>();
        for (TextView row : folderRows(activity)) {
            names.add(row.getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Clicks the first row whose text equals name exactly, and fails the test when no row does.
     */
    private static void open(FolderSelectorActivity activity, String name) {
        for (TextView row : folderRows(activity)) {
            if (row.getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void folderSelectorBrowsesAndReturnsTheFolder() throws Exception {
        File root = mTemporaryFolder.newFolder("root");
        // The tree holds music, a nested photos/2024, a dot-named folder and a file. Expecting
        // only "..", music and photos shows that files, hidden folders and deeper levels are left
        // out.
        assertTrue(new File(root, "music").mkdir() && new File(root, "photos/2024").mkdirs() && new File(root, ".hidden").mkdir());
        assertTrue(new File(root, "notes.txt").createNewFile());
        Intent intent = new Intent().putExtra(FolderSelectorActivity.FOLDER_KEY, root.getPath());
        FolderSelectorActivity activity = Robolectric.buildActivity(FolderSelectorActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("..", "music", "photos"), folderNames(activity));

        // Opening a row moves into that folder and shows its path; ".." moves back up to the
        // parent.
        open(activity, "photos");
        assertEquals(new File(root, "photos").getPath(), activity.mCurrentFolderTextView.getText().toString());
        assertEquals(Arrays.asList("..", "2024"), folderNames(activity));
        open(activity, "..");
        assertEquals(root.getPath(), activity.mCurrentFolderTextView.getText().toString());

        activity.mButtonOk.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is the absolute path with a trailing slash, while the shown path uses getPath
        // without one.
        assertEquals(root.getAbsolutePath() + "/", shadowOf(activity).getResultIntent().getStringExtra(FolderSelectorActivity.FOLDER_KEY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void utilStartsMarketShareAndMail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Util.viewSleekApps(activity);
        // getNextStartedActivity takes intents off the shadow's queue in order, so each check
        // reads the intent that the call just before it started.
        assertEquals("market://search?q=pub:\"Acme Studio", shadowOf(activity).getNextStartedActivity().getData().toString());
        Util.openMarketAppPage(activity);
        assertEquals("market://details?id=com.gallalia.hardwareinfo", shadowOf(activity).getNextStartedActivity().getData().toString());

        Util.tellAFriend(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/html", share.getType());
        assertEquals("Have you tried Hardware Info?", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi, have you tried the Hardware Info Android App? You can get it here: Hardware Info",
                share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        Util.sendEmail(activity, "someone@mail.example", "Subject", "Body");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient travels as the data URI's scheme-specific part, and the subject and body
        // travel as extras.
        assertEquals("someone@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        // RoboMenu is Robolectric's in-memory Menu, so the added items can be found by the ids
        // that Util exposes.
        Menu menu = new RoboMenu(activity);
        Util.addViewSleekAppsMenuItem(activity, menu);
        Util.addTellAFriendMenuItem(activity, menu);
        assertEquals("More Acme Studio", menu.findItem(Util.SLEEK_APPS_ITEM_ID).getTitle().toString());
        assertEquals("Tell a Friend", menu.findItem(Util.TELL_A_FRIEND_ITEM_ID).getTitle().toString());
    }

    @Test
    public void fatalErrorDialogFinishesOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = Util.showFatalErrorDialog(activity, "Error", "Something failed");
        assertTrue(dialog.isShowing());
        assertEquals("Something failed", shadowOf(dialog).getMessage().toString());
        // The click runs the button's listener through the main looper, and the listener finishes
        // the activity.
        Screen.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void utilReadsResourcesAndAppInfo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path is relative to the working directory, so the test reads the file from the
        // module's source tree.
        byte[] devices = Files.readAllBytes(Paths.get("src/main/res/raw/devices"));

        // For an n-byte file the loader returns n+1 bytes: the first n match the file, and the
        // last is zero.
        byte[] cString = Util.loadRawResourceCString(activity.getResources(), R.raw.devices);
        assertEquals(devices.length + 1, cString.length);
        assertArrayEquals(devices, Arrays.copyOf(cString, devices.length));
        assertEquals(0, cString[devices.length]);
        assertTrue(Util.loadRawResource(activity.getResources(), R.raw.devices).startsWith("PK"));

        assertEquals("Hardware Info", Util.getApplicationLabel(activity));
        // getApplicationInfo joins the label and the version name with a space.
        assertEquals("Hardware Info 1.0", Util.getApplicationInfo(activity));
        assertEquals(1, Util.getApplicationVersionCode(activity));
        // getPhoneInfo takes no context and builds its text from the Build fields alone.
        assertEquals(Build.MANUFACTURER + " " + Build.DEVICE + " - " + Build.MODEL + " - Android " + Build.VERSION.RELEASE, Util.getPhoneInfo());
    }
}
