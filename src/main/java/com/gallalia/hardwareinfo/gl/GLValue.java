/*
 * Holds a labelled GL value, with an optional plain-text form kept beside the display value.
 */
package com.gallalia.hardwareinfo.gl;

/**
 * GLValue class to store name and value pairs
 * 
 */
public class GLValue {
    public String mName;
    public String mValue;
    public String mTxtValue;

    public GLValue(String name, String value, String txt) {
        mName = name;
        mValue = value;
        mTxtValue = txt;
    }

    public GLValue(String name, String value) {
        mName = name;
        mValue = value;
        // The two-argument form leaves the plain text null.
        mTxtValue = null;
    }
}
