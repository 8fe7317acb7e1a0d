/*
 * Holds a manufacturer's name and the list of its device names. It orders manufacturers either by
 * name, with the other group placed last, or by device count, with larger lists first.
 */
package com.gallalia.hardwareinfo.database;

import java.util.ArrayList;

/**
 * Class to represent current manufacturers in the data-base including the "other" group related to devices not
 * identified in the Android market
 * 
 */
public class Manufacturer {
    private boolean mOtherGroup = false;
    private String mName = null;
    /**
     * getDevices returns this list itself, so callers fill it there and the device count follows
     * its size.
     */
    private ArrayList<String> mDevices = new ArrayList<String>();

    public Manufacturer(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public int getDeviceCount() {
        return mDevices.size();
    }

    public void setOtherGroup() {
        mOtherGroup = true;
    }

    public int compareAlphabetically(Manufacturer other) {
        // The other group sorts after every named manufacturer: the result is 1 when this one is
        // the group, and -1 when only the other is.
        if (mOtherGroup)
            return 1;
        else if (other.mOtherGroup)
            return -1;
        else
            return this.mName.compareTo(other.getName());
    }

    public int compareByDeviceCount(Manufacturer other) {
        // Subtracting this count from the other's puts larger lists first: 12 devices here against
        // 5 there gives 5 - 12 = -7, so this one comes before.
        return other.getDeviceCount() - this.getDeviceCount();
    }

    public ArrayList<String> getDevices() {
        return mDevices;
    }

    public boolean isOtherGroup() {
        return mOtherGroup;
    }

    @Override
    public String toString() {
        String name = mName;
        // A name longer than 25 characters is cut to 22 characters plus three dots, so the name
        // part of the label is at most 25 characters before the count.
        if (name.length() > 25) {
            name = name.substring(0, 22) + "...";
        }
        return name + " (" + mDevices.size() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
