/*
 * Shows a centred spinner while a background thread builds a DatabaseAdapter from the raw devices
 * resource. It then replaces the spinner with a filter box above an expandable list of
 * manufacturers. The activity itself is the Runnable posted back through mHandler, so run executes
 * on the main thread and only after mAdapter has been assigned. Filtering happens on the editor
 * action, and device clicks come back from the adapter through openDevice, which starts
 * DeviceActivity. The options menu re-sorts the list or reports the total device count.
 */
package com.gallalia.hardwareinfo.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallalia.hardwareinfo.R;
import com.torsato.shared.util.Log;

public class DatabaseActivity extends Activity implements TextView.OnEditorActionListener, View.OnFocusChangeListener, Runnable {
    private EditText mFilterText = null;
    /**
     * volatile because the loader thread writes it and the main thread reads it. It stays null
     * until loading finishes, which is why onOptionsItemSelected checks it.
     */
    private volatile DatabaseAdapter mAdapter = null;
    private Handler mHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.database_activity_title);

        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(this);
        layout.addView(progressBar, params );
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Created on the main thread in onCreate, so runnables posted to it run on the UI thread.
        mHandler = new Handler();
        Log.logi("On create");
        // Load the device list in the background, then build the UI on the main thread
        new Thread() {
            @Override
            public void run() {
                // The adapter is assigned before the post, so run never sees a null mAdapter.
                mAdapter = new DatabaseAdapter(getResources(), R.raw.devices);
                mHandler.post(DatabaseActivity.this);
            }
        }.start();
    }
    
    public void run() {
        // The adapter needs the activity to build its row views and to forward clicks to
        // openDevice.
        mAdapter.setActivity(DatabaseActivity.this);
        
        // Create the layout
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mFilterText = new EditText(this);
        layout.addView(mFilterText);
        mFilterText.setOnEditorActionListener(DatabaseActivity.this);
        mFilterText.setOnFocusChangeListener(DatabaseActivity.this);
        // Plain text without suggestions, flagged as a filter field.
        mFilterText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        mFilterText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // "Filter" is real text rather than a hint, and onFocusChange clears it when the box gains
        // focus.
        mFilterText.setText("Filter");

        ExpandableListView listView = new ExpandableListView(DatabaseActivity.this);
        listView.setAdapter(mAdapter);
        listView.setGroupIndicator(null);
        listView.requestFocus();
        layout.addView(listView);
        setContentView(layout);
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.logi("action");
        if(v == mFilterText) {
            // The filter is applied only when the editor action fires, not on each keystroke. For
            // example, typing "ab" and pressing Done leaves the manufacturers whose names contain
            // "ab" in any case.
            mAdapter.setFilter(mFilterText.getText().toString());
        }
        // Returning false lets the editor's default handling of the action still run.
        return false;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(v == mFilterText) {
            if(hasFocus) {
                // Each time the box gains focus it is emptied, including any earlier filter text.
                // The adapter keeps its last filter until the next editor action.
                mFilterText.setText("");
            }
        }
    }

    public void openDevice(String text) {
        Log.logi("Opening device: " + text);
        Intent intent = new Intent(this, DeviceActivity.class);
        // The value is the device file name without ".xml", as tagged by
        // DatabaseAdapter.getChildView.
        intent.putExtra(DeviceActivity.FILENAME_KEY, text);
        Log.logi("Starting activity");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.database_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Nothing to sort or count while the list is still loading.
        if (mAdapter == null) {
            return true;
        }
        if (item.getItemId() == R.id.menu_alphabetical) {
            mAdapter.sortAlphabetical();
        } else if (item.getItemId() == R.id.menu_device_count) {
            mAdapter.sortDeviceCount();
        } else if (item.getItemId() == R.id.menu_info) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.database_activity_title);
            builder.setIcon(R.drawable.menu_list);
            // The count is over all manufacturers, whatever the current filter.
            builder.setMessage("" + mAdapter.getDeviceCount() + " " + getString(R.string.info_text));
            builder.setPositiveButton(R.string.ok, null);
            Dialog dialog = builder.create();
            dialog.show();
        }
        // Every item is reported as handled, including unrecognised ones.
        return true;
    }
}
