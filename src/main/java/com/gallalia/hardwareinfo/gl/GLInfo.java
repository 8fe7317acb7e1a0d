package com.gallalia.hardwareinfo.gl;

import java.util.ArrayList;

/**
 * GLInfo class - Struct to encapsulate all report relevant information about the OpenGL ES capabilities of the device
 * 
 */
public class GLInfo {
    public String mGlRenderer = null;
    public String mGlVersion = null;
    public String mGlVendor = null;
    /**
     * Left null by GLRenderer, which targets ES 1 only.
     */
    public String mGlslVersion = null;
    public String mGlExtensions = null;
    
    public ArrayList<GLValue> mExtraValues = new ArrayList<GLValue>();
    public ArrayList<GLValue> mVertexPrecisionValues = new ArrayList<GLValue>();
    public ArrayList<GLValue> mFragmentPrecisionValues = new ArrayList<GLValue>();
    
    /**
     * Set true once a renderer starts filling the fields. It stays false when GL2Renderer skips
     * pre-API-8 devices.
     */
    public boolean mValid = false;
}
