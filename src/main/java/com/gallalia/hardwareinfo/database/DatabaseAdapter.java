/*
 * Reads the entry names of the devices.dat zip nested inside a raw resource and groups them by
 * their manufacturer prefix. It serves them to an ExpandableListView, with manufacturers as groups
 * and device entries as children. Manufacturers with a single device are merged into an "Other"
 * group. mAllManufacturers holds every group in map key order, while mFilteredManufacturers is the
 * visible subset that setFilter rebuilds and the last chosen comparator orders. Views are built
 * with mActivity, so setActivity must be called before the list asks for views, and clicks are
 * forwarded to DatabaseActivity.openDevice.
 */
package com.gallalia.hardwareinfo.database;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsato.shared.util.Log;
import com.torsato.shared.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Null until setActivity is called; used both as the view context and as the click target.
     */
    private DatabaseActivity mActivity = null;
    /**
     * Raw entry names from devices.dat, such as "Abc_Model_v2.xml".
     */
    private ArrayList<String> mFileList = null;
    private ArrayList<Manufacturer> mAllManufacturers = null;
    private ArrayList<Manufacturer> mFilteredManufacturers = null;
    /**
     * Keyed by the normalised manufacturer name, so values() comes out sorted by name.
     */
    private TreeMap<String, Manufacturer> mDeviceMap = null;
    /**
     * The last comparator chosen, kept so that setFilter can reapply the same order.
     */
    private Comparator<Manufacturer> mComparator = null;

    public DatabaseAdapter(Resources resources, int resId) {
        ZipInputStream devicesDatStream = new ZipInputStream(resources.openRawResource(resId));
        // The outer stream is positioned on devices.dat, and the second ZipInputStream reads that
        // entry's bytes as a zip of its own.
        Util.advanceToZipEntry(devicesDatStream, "devices.dat");
        Log.logi("Enumerating ZIP entries");
        mFileList = new ArrayList<String>();
        ZipInputStream zipInputStream = new ZipInputStream(devicesDatStream);
        try {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                // Only entry names are read; file contents are left to DeviceAdapter.
                mFileList.add(zipEntry.getName());
                zipEntry = zipInputStream.getNextEntry();
            }
        } catch(IOException e) {
            // A read error aborts construction with an unchecked exception.
            throw new RuntimeException("Could not open devices list", e);
        }
        Log.logi("Grouping devices");
        mDeviceMap = new TreeMap<String, Manufacturer>();
        Log.logi("" + mFileList.size() + " devices");
        for (String device : mFileList) {
            String[] deviceParts = device.split("_");
            // Names with fewer than three "_"-separated parts are skipped. For example, "a_b.xml"
            // has two parts and is ignored.
            if (deviceParts.length < 3) {
                continue;
            }
            String manufacturer = deviceParts[0];
            // An all-uppercase prefix is recased, so "ABC" becomes "Abc" and shares a group with
            // "Abc". A mixed-case prefix such as "aBc" is kept as it is.
            if (manufacturer.toUpperCase(Locale.ENGLISH).equals(manufacturer)) {
                manufacturer = "" + manufacturer.charAt(0) + manufacturer.substring(1).toLowerCase(Locale.ENGLISH);
            }
            Manufacturer manufacturerObject = mDeviceMap.get(manufacturer);
            if (manufacturerObject == null) {
                manufacturerObject = new Manufacturer(manufacturer);
                manufacturerObject.getDevices().add(device);
                mDeviceMap.put(manufacturer, manufacturerObject);
            } else {
                manufacturerObject.getDevices().add(device);
            }
        }
        try {
            devicesDatStream.close();
            zipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.logi("Creating other group");
        // The Other group is itself a Manufacturer, so it sorts, filters and displays like any
        // other group.
        Manufacturer other = new Manufacturer("Other");
        other.setOtherGroup();
        Set<String> keyset = mDeviceMap.keySet();
        Set<String> removeSet = new TreeSet<String>();
        // Other is put into the map before the loop, so it appears in keyset, and the identity
        // check skips it. Removals are collected in removeSet because keyset is a live view, and
        // removing during the loop would break the iteration.
        mDeviceMap.put(other.getName(), other);
        for (String name : keyset) {
            Manufacturer manufacturerObject = mDeviceMap.get(name);
            if (manufacturerObject != other && manufacturerObject.getDeviceCount() == 1) {
                // Move the only device of this manufacturer to the other group
                other.getDevices().add(manufacturerObject.getDevices().get(0));
                removeSet.add(name);
            }
        }
        for (String name : removeSet) {
            mDeviceMap.remove(name);
        }
        mAllManufacturers = new ArrayList<Manufacturer>();
        // Since the map is sorted by key, mAllManufacturers is in name order, with "Other" in its
        // alphabetical place.
        mAllManufacturers.addAll(mDeviceMap.values());
        Log.logi("" + mAllManufacturers.size() + " manufacturers");
        mFilteredManufacturers = new ArrayList<Manufacturer>();
        // The filtered list must be filled before sorting, since only mFilteredManufacturers is
        // sorted. Any later setFilter rebuilds it and sorts it again in the chosen order.
        setFilter("");
        sortAlphabetical();
        Log.logi("Loaded all manufacturers");
    }

    public void setFilter(String filter) {
        // The list is rebuilt from scratch on each call, so filters do not stack.
        mFilteredManufacturers.clear();
        if (filter.length() == 0) {
            mFilteredManufacturers.addAll(mAllManufacturers);
        } else {
            for (Manufacturer manufacturer : mAllManufacturers) {
                // Matching is a case-insensitive substring test on the manufacturer name only, not
                // on device names. For example, "ab" matches "Abc" but not "Other".
                if (manufacturer.getName().toLowerCase(Locale.ENGLISH).contains(filter.toLowerCase(Locale.ENGLISH))) {
                    mFilteredManufacturers.add(manufacturer);
                }
            }
        }
        if (mComparator != null) {
            Collections.sort(mFilteredManufacturers, mComparator);
        }
        // Tells the list to re-query counts and views for the new subset.
        notifyDataSetChanged();
    }

    public void setActivity(DatabaseActivity activity) {
        mActivity = activity;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // No child or group objects are exposed; the views are built directly from positions.
        return null;
    }

    public int getDeviceCount() {
        if (mDeviceMap != null) {
            int count = 0;
            // Sums over mAllManufacturers, so the filter does not change the total.
            for (Manufacturer manufacturer : mAllManufacturers) {
                count += manufacturer.getDeviceCount();
            }
            return count;
        } else {
            return 0;
        }

    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids pack the group and child positions together. For example, group 2, child 5
        // gives 2000006.
        return 1000000 * groupPosition + childPosition + 1;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Manufacturer manufacturer = null;
        if (groupPosition < mFilteredManufacturers.size()) {
            manufacturer = mFilteredManufacturers.get(groupPosition);
        }
        // Placeholder for positions outside the current filtered list.
        String device = "*invalid*";
        if (manufacturer != null) {
            List<String> filteredDevices = manufacturer.getDevices();
            if (childPosition < filteredDevices.size()) {
                device = filteredDevices.get(childPosition);
            }
        }
        TextView textView = new TextView(mActivity);
        textView.setBackgroundResource(android.R.drawable.list_selector_background);
        if(device.endsWith(".xml")) {
            // The extension is stripped before the name is both displayed and stored as the tag,
            // and DeviceAdapter appends ".xml" again when it opens the file.
            device = device.substring(0, device.length()-4);
        }

        // For example, "Abc_Model_v2" splits into ["Abc", "Model", "v2"] and displays as "Model
        // (v2)". Only the third part is shown in the parentheses.
        String[] deviceParts = device.split("[\\_]");
        String deviceName = deviceParts[1];
        if (deviceParts.length >= 3) {
            deviceName = deviceName + " (" + deviceParts[2] + ")";
        }
        if (manufacturer != null) {
            // In the Other group, the raw manufacturer part is put back in front, giving "Abc
            // Model (v2)".
            if (manufacturer.isOtherGroup()) deviceName = deviceParts[0] + " " + deviceName;
        }
        textView.setText(deviceName);
        textView.setOnClickListener(this);
        // The tag carries the file name to onClick.
        textView.setTag(device);
        return textView;
    }

    public int getChildrenCount(int groupPosition) {
        // The guard returns 0 for positions beyond the filtered list.
        if (groupPosition < mFilteredManufacturers.size()) {
            Manufacturer manufacturer = mFilteredManufacturers.get(groupPosition);
            return manufacturer.getDeviceCount();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return mFilteredManufacturers.size();
    }

    public long getGroupId(int groupPosition) {
        // The id follows the manufacturer, so expanded groups stay right after a sort or filter.
        return mAllManufacturers.indexOf(mFilteredManufacturers.get(groupPosition));
    }

    public long getCombinedChildId(long groupId, long childId) {
        return childId;
    }

    public long getCombinedGroupId(long groupId) {
        return groupId;
    }



    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        String text;
        // The "-" and "+" prefixes take the place of the group indicator, which DatabaseActivity
        // hides.
        if (isExpanded) {
            text = "-";
        } else {
            text = "+";
        }
        LinearLayout layout = new LinearLayout(mActivity);
        TextView textView = new TextView(mActivity);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        if (groupPosition < mFilteredManufacturers.size()) {
            Manufacturer manufacturer = mFilteredManufacturers.get(groupPosition);
            // setTypeface(Typeface) replaces the bold face set above, so the Other header is
            // italic and not bold.
            if (manufacturer.isOtherGroup()) textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            // The header text relies on Manufacturer's string form.
            text += (" " + manufacturer);
        }

        textView.setText(text);
        layout.addView(textView);
        return layout;
    }

    /**
     * True is backed by getGroupId, which is tied to the manufacturer rather than to its position.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // The adapter reports itself as non-empty even when the filter matches no manufacturer.
        return false;
    }

    public void sortAlphabetical() {
        // Stored so that later setFilter calls keep alphabetical order.
        mComparator = new Comparator<Manufacturer>() {
            public int compare(Manufacturer object1, Manufacturer object2) {
                return object1.compareAlphabetically(object2);
            }
        };
        Collections.sort(mFilteredManufacturers, mComparator);
        this.notifyDataSetChanged();
    }

    public void sortDeviceCount() {
        // Stored so that later setFilter calls keep device-count order.
        mComparator = new Comparator<Manufacturer>() {
            public int compare(Manufacturer object1, Manufacturer object2) {
                return object1.compareByDeviceCount(object2);
            }
        };
        Collections.sort(mFilteredManufacturers, mComparator);
        this.notifyDataSetChanged();
    }

    public void onClick(View view) {
        // The tag set in getChildView is the device file name without ".xml".
        mActivity.openDevice((String)view.getTag());
    }
}
