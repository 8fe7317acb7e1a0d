/*
 * Enumerates every EGL config the display offers, records each one's attributes as a ConfigInfo
 * and sorts that list, so the activity can read it through getConfigs after GLSurfaceView has
 * called chooseConfig.
 */
package com.gallalia.hardwareinfo;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private ArrayList<ConfigInfo> mConfigInfos = new ArrayList<ConfigInfo>();
	private HardwareInfoActivity mActivity = null;
	public ConfigChooser(HardwareInfoActivity activity) {
		super();
		mActivity = activity;
	}
	
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// If this were to crash, we want the activity to catch and handle the exception gracefully
		Thread.currentThread().setUncaughtExceptionHandler(mActivity);
		
		// How many configs do we have?
    	int[] attrs = { EGL10.EGL_NONE };
    	int[] config_count = new int[1];
    	// This first pass, with a null array and size 0, only fills config_count; the attribute
    	// list holding just EGL_NONE sets no constraint, so the count covers all configs.
    	egl.eglChooseConfig(display, attrs, null, 0, config_count);
    	
    	int count = config_count[0];
    	if(count <= 0) {
    		throw new IllegalArgumentException("No configs match configSpec");
    	}
    	
    	EGLConfig[] configs = new EGLConfig[count];
    	egl.eglChooseConfig(display, attrs, configs, count, config_count);
		
        mConfigInfos.clear();
        for(int i = 0; i < configs.length; ++i) {
	        mConfigInfos.add(new ConfigInfo(egl, display, configs[i]));
        }
        
		Collections.sort(mConfigInfos);
        // The returned config is the first one EGL listed, not the head of the sorted list.
        return configs[0];
	}
	
	public ArrayList<ConfigInfo> getConfigs() {
		return mConfigInfos;
	}
	
}
