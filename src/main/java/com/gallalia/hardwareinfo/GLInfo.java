/*
 * Result record shared by both renderers. mValid stays false until a renderer fills it, and the
 * three lists start empty and only grow.
 */
package com.gallalia.hardwareinfo;

import java.util.ArrayList;

public class GLInfo {
	public GLInfo() {
	}

	public String mGlRenderer=null;
	public String mGlVersion=null;
	public String mGlVendor=null;
	/**
	 * Left null by the ES 1.x renderer, which has no shading language.
	 */
	public String mGlslVersion=null;
	public String mGlExtensions=null;
	public ArrayList<ExtraValue> mExtraValues=new ArrayList<ExtraValue>();
	public ArrayList<ExtraValue> mVertexPrecisionValues=new ArrayList<ExtraValue>();
	public ArrayList<ExtraValue> mFragmentPrecisionValues=new ArrayList<ExtraValue>();
	public boolean mValid=false;
}
