/*
 * Checks the hardware database screens under Robolectric. DatabaseActivity groups devices by
 * manufacturer, with a filter box, two menu sort orders and a count dialog. Tapping a device
 * starts DeviceActivity, which shows that device's report in expandable groups, or an invalid page
 * when the device is not found. The list appears only after loading that runs off the main thread,
 * so each test first polls until an ExpandableListView exists. Rows are then read as text straight
 * from the list's adapter.
 */
package com.gallalia.hardwareinfo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.gallalia.hardwareinfo.R;
import com.gallalia.hardwareinfo.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseActivityTest {

    private static DatabaseActivity startDatabase() throws InterruptedException {
        return startDatabase(Robolectric.buildActivity(DatabaseActivity.class).setup().get());
    }

    /**
     * Polls up to 200 rounds of a 25 ms sleep plus a main-looper idle, about five seconds. The
     * sleep lets the loader progress, and the idle runs what it posted. The activity is returned
     * either way, so a list that never appears shows up in the later reads.
     */
    private static DatabaseActivity startDatabase(DatabaseActivity activity) throws InterruptedException {
        for (int i = 0; i < 200 && Screen.find(activity.getWindow().getDecorView(), ExpandableListView.class) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Renders each child of one group through getChildView with no view to reuse. The group is a
     * 0-based index into the list as it is currently sorted and filtered.
     */
    private static List<String> children(DatabaseActivity activity, int group) {
        ExpandableListView list = Screen.find(activity.getWindow().getDecorView(), ExpandableListView.class);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> children = new ArrayList<String>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            children.add(Screen.text(adapter.getChildView(group, i, false, null, list)));
        }
        return children;
    }

    private static DeviceActivity startDevice(String device) {
        Intent intent = new Intent().putExtra(DeviceActivity.FILENAME_KEY, device);
        return Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
    }

    /**
     * The title is the text of the first view inside the first child of the content frame, so it
     * depends on that layout order.
     */
    private static String title(DeviceActivity activity) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return Screen.text(layout.getChildAt(0));
    }

    @Test
    public void databaseListsManufacturersFiltersAndSorts() throws Exception {
        DatabaseActivity activity = startDatabase();
        assertEquals("Hardware Database", activity.getTitle().toString());
        // Alphabetical view, with the catch-all group last, each group labelled with its device
        // count; 3+2+3 gives the 8 devices that the info dialog reports below.
        assertEquals(Arrays.asList("+ Acme (3)", "+ Zenith (2)", "+ Other (3)"), Screen.rows(activity));
        assertEquals(Arrays.asList("RocketX (rocket)", "RocketMini (mini)", "Tab10 (tab)"), children(activity, 0));
        assertEquals(Arrays.asList("Borealis B5 (b5)", "Nimbus N3 (n3)", "Orion O7 (o7)"), children(activity, 2));

        EditText filter = Screen.find(activity.getWindow().getDecorView(), EditText.class);
        // The text is committed with the Done action, and capital letters still match. Clearing
        // the text the same way restores every group before the sorting checks.
        filter.setText("ZEN");
        filter.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("+ Zenith (2)"), Screen.rows(activity));
        filter.setText("");
        filter.onEditorAction(EditorInfo.IME_ACTION_DONE);

        shadowOf(activity).clickMenuItem(R.id.menu_device_count);
        // By device count the groups of 3 come before the group of 2, and the tied pair keeps the
        // alphabetical view's order.
        assertEquals(Arrays.asList("+ Acme (3)", "+ Other (3)", "+ Zenith (2)"), Screen.rows(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_alphabetical);
        assertEquals(Arrays.asList("+ Acme (3)", "+ Zenith (2)", "+ Other (3)"), Screen.rows(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_info);
        assertEquals("8 devices in the database", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void menuWhileTheDatabaseLoadsWaitsForTheList() throws Exception {
        ActivityController<DatabaseActivity> controller = Robolectric.buildActivity(DatabaseActivity.class);
        DatabaseActivity activity = controller.get();
        // The loader reads res/raw/devices through this AssetManager, so holding its lock keeps
        // the load running.
        synchronized (activity.getAssets()) {
            // setup runs while the loader is held back, so both menu clicks land before the list
            // exists. Once loaded, the list is still in alphabetical order.
            controller.setup();
            shadowOf(activity).clickMenuItem(R.id.menu_device_count);
            shadowOf(activity).clickMenuItem(R.id.menu_info);
        }
        startDatabase(activity);
        assertEquals(Arrays.asList("+ Acme (3)", "+ Zenith (2)", "+ Other (3)"), Screen.rows(activity));
    }

    @Test
    public void tappingADeviceShowsItsReport() throws Exception {
        DatabaseActivity activity = startDatabase();
        ExpandableListView list = Screen.find(activity.getWindow().getDecorView(), ExpandableListView.class);
        // Group 1, child 0 is the first device of the second group; clicking its row should start
        // DeviceActivity, whose intent then builds a new activity.
        View device = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        device.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), intent.getComponent().getClassName());

        DeviceActivity deviceActivity = Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
        assertEquals("Device", deviceActivity.getTitle().toString());
        assertEquals("Zenith Z1", title(deviceActivity));
        assertEquals(Arrays.asList("System", "Display", "Processor", "Memory"), Screen.rows(deviceActivity));
        ExpandableListView deviceList = Screen.find(deviceActivity.getWindow().getDecorView(), ExpandableListView.class);
        assertTrue(deviceList.isGroupExpanded(0));
        String system = Screen.text(deviceList.getExpandableListAdapter().getChildView(0, 0, true, null, deviceList));
        // The report's first group starts expanded, and its first child reads as label and value
        // pairs in order.
        assertEquals("Model Z1 Manufacturer Zenith Device z1 Android Version 4.1", system);
    }

    @Test
    public void deviceMissingFromTheDatabaseIsInvalid() {
        // A name with no entry in the database gives an "Invalid" title and a single row saying
        // the XML could not be loaded.
        DeviceActivity activity = startDevice("Nobody_None_none");
        assertEquals("Invalid", title(activity));
        assertEquals(Arrays.asList("Could not load XML"), Screen.rows(activity));
    }
}
