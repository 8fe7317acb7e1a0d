package com.gallalia.hardwareinfo.gl;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;

/**
 * Class to encapsulate a GLSurfaceview to not breach compatibility with OpenGL 1.0
 * 
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class GL2SurfaceView extends GLSurfaceView {

	public GL2SurfaceView(Context context) {
		super(context);
		// Request the OpenGL 2.0 version interface
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			// Only on API 8 and later. Older devices keep the default ES 1 context.
			setEGLContextClientVersion(2);
		}
	}
	
}
