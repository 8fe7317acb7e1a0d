/*
 * Shows one device's hardware details. It takes the file name extra that DatabaseActivity passes,
 * and loads that device's XML through DeviceAdapter on the main thread. The root group's title
 * view is placed at the top, above an expandable list of the top-level groups with the first group
 * opened.
 */
package com.gallalia.hardwareinfo.database;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallalia.hardwareinfo.Group;
import com.gallalia.hardwareinfo.R;
import com.torsato.shared.util.Log;

public class DeviceActivity extends Activity {

    /**
     * Extra key shared with DatabaseActivity.openDevice. Its value is a device file name without
     * ".xml".
     */
    public static final String FILENAME_KEY = "filename";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_activity_title);

        Log.logi("Starting device activity");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Bundle extras = getIntent().getExtras();
        // If loading fails, the adapter still supplies an "Invalid" root and one message group, so
        // the title and list below have content.
        DeviceAdapter adapter = new DeviceAdapter(this, extras.getString(FILENAME_KEY), R.raw.devices);
        Group rootGroup = adapter.getRootGroup();
        
        FrameLayout titleFrame = new FrameLayout(this);
        LinearLayout titleLayout = new LinearLayout(this);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.addView(rootGroup.createTitleView(this));
        titleLayout.setGravity(Gravity.CENTER);
        titleFrame.addView(titleLayout);
        layout.addView(titleFrame);

        ExpandableListView subListView = new ExpandableListView(this);
        subListView.setAdapter(adapter);
        // Group headers carry their own expansion marker, so the built-in indicator is turned off.
        subListView.setGroupIndicator(null);
        // Opens the first top-level group so its contents show without a tap.
        subListView.expandGroup(0);
        layout.addView(subListView);
        setContentView(layout);
    }
}
