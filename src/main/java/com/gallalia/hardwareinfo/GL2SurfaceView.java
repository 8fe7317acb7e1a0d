/*
 * Surface view that asks EGL for an OpenGL ES 2.0 context so GLES20 queries can run on it.
 */
package com.gallalia.hardwareinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
class GL2SurfaceView extends GLSurfaceView{

	public GL2SurfaceView(Context context) {
		super(context);

		// setEGLContextClientVersion exists only from FROYO, so older platforms keep the default
		// context.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
			setEGLContextClientVersion(2);
	}
}
