/*
 * Captures the size attributes of one EGL config, orders configs by them and builds long and short
 * labels for display. The constructor reads nine attributes through getConfigAttrib, which passes
 * each query through one static array shared by all instances.
 */
package com.gallalia.hardwareinfo;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ConfigInfo implements Comparable<ConfigInfo> {
	/**
	 * Static scratch buffer that receives each eglGetConfigAttrib result; every instance writes to
	 * this same array.
	 */
	static int[] mTempValue = new int[1];
    private int mBuffer, mRed, mGreen, mBlue, mAlpha, mDepth, mStencil, mSamples, mConformant;
    public ConfigInfo(EGL10 egl, EGLDisplay display, EGLConfig config) {
    	mBuffer     = getConfigAttrib(egl, display, config, EGL10.EGL_BUFFER_SIZE);
    	mRed      = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
    	mGreen    = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
    	mBlue     = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
    	mAlpha    = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
    	mDepth    = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
    	mStencil  = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
    	mSamples  = getConfigAttrib(egl, display, config, EGL10.EGL_SAMPLES);
    	mConformant =getConfigAttrib(egl, display, config, EGL14.EGL_CONFORMANT);
    }
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
    	// Reset so that an attribute the query leaves unwritten reads back as 0 rather than the
    	// previous attribute's value.
    	mTempValue[0] = 0;
    	egl.eglGetConfigAttrib(display, config, attribute, mTempValue);
    	return mTempValue[0];
    }
	@Override
	public int compareTo(ConfigInfo another) {
		// Sorts ascending by total buffer size, then alpha, red, green, blue, depth, stencil and
		// samples; conformance comes last and is reversed, so of two otherwise equal configs the
		// one with the larger conformance mask sorts first.
		return (mBuffer < another.mBuffer) ? -1 :
			   (mBuffer > another.mBuffer) ? 1 : 
			   (mAlpha < another.mAlpha) ? -1 :
			   (mAlpha > another.mAlpha) ? 1 :
			   (mRed < another.mRed) ? -1 :
			   (mRed > another.mRed) ? 1 :
			   (mGreen < another.mGreen) ? -1 :
			   (mGreen > another.mGreen) ? 1 :
			   (mBlue < another.mBlue) ? -1 :
			   (mBlue > another.mBlue) ? 1 :
			   (mDepth < another.mDepth) ? -1 :
			   (mDepth > another.mDepth) ? 1 :
			   (mStencil < another.mStencil) ? -1 :
			   (mStencil > another.mStencil) ? 1 :
			   (mSamples < another.mSamples) ? -1 :
			   (mSamples > another.mSamples) ? 1 :
			   (mConformant > another.mConformant) ? -1 :
			   (mConformant < another.mConformant) ? 1 : 0;
	}
	@Override
	public String toString() {
		String ret = "";
		// An alpha size with all colour sizes at 0 is labelled as an alpha-only buffer. Channel
		// sizes are appended without separators, so 8/8/8/8 in a 32-bit buffer reads "RGBA 32bit
		// (8888)".
		if(mAlpha > 0 && mRed == 0 && mGreen == 0 && mBlue == 0)
			ret += "Alpha " + mBuffer + "bit";
		else if(mAlpha > 0)
			ret += "RGBA " + mBuffer + "bit (" + mRed + mGreen + mBlue + mAlpha + ")";
		else
			ret += "RGB " + mBuffer + "bit (" + mRed + mGreen + mBlue + ")";
		if(mDepth > 0)
			ret += ", Depth " + mDepth + "bit";
		if(mStencil > 0)
			ret += ", Stencil " + mStencil + "bit";
		if(mSamples > 0)
			ret += ", Samples x" + mSamples;
		// A zero conformance mask means the config conforms to no client API.
		if(mConformant == 0)
			ret += ", Non-Conformant";
		return ret;
	}
	/**
	 * Same format label as toString but without channel sizes or extra attributes, for example
	 * "RGB 16bit".
	 */
	public String toShortString() {
		String ret = "";
		if(mAlpha > 0 && mRed == 0 && mGreen == 0 && mBlue == 0)
			ret += "Alpha " + mBuffer + "bit";
		else if(mAlpha > 0)
			ret += "RGBA " + mBuffer + "bit";
		else
			ret += "RGB " + mBuffer + "bit";
		return ret;
	}
}
