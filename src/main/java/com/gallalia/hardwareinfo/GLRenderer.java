/*
 * Collects OpenGL ES 1.x capabilities into a GLInfo when the surface's context is created. It
 * reads the identification strings, then fixed-function limits such as matrix stack depths and
 * light count, as labelled ExtraValue rows. mCreated is set only after all rows are added, so
 * isCreated() signals that getGLInfo() is complete.
 */
package com.gallalia.hardwareinfo;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

	GLInfo mGlInfo=new GLInfo();
	boolean mCreated=false;
	@Override
	public void onDrawFrame(GL10 unused) {
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
	}

	/**
	 * Two slots are needed because the viewport query writes both width and height; the other
	 * queries use only index 0.
	 */
	private IntBuffer mIntBuffer=IntBuffer.allocate(2);
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mGlInfo.mValid=true;
		mGlInfo.mGlRenderer=gl.glGetString(GL10.GL_RENDERER);
		mGlInfo.mGlVersion=gl.glGetString(GL10.GL_VERSION);
		mGlInfo.mGlVendor=gl.glGetString(GL10.GL_VENDOR);
		// ES 1.x has no shading language, so no version string is queried.
		mGlInfo.mGlslVersion=null;
		mGlInfo.mGlExtensions=gl.glGetString(GL10.GL_EXTENSIONS)+"\n";
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, mIntBuffer);
		// A single maximum edge is reported, so it is shown as a square, e.g. "2048x2048".
		mGlInfo.mExtraValues.add(new ExtraValue("Texture Size", mIntBuffer.get(0)+"x"+mIntBuffer.get(0)));
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, mIntBuffer);
		mGlInfo.mExtraValues.add(new ExtraValue("Texture Units", mIntBuffer.get(0)+""));
		gl.glGetIntegerv(GL10.GL_MAX_VIEWPORT_DIMS, mIntBuffer);
		mGlInfo.mExtraValues.add(new ExtraValue("Viewport Size", mIntBuffer.get(0)+"x"+mIntBuffer.get(1)));
		gl.glGetIntegerv(GL10.GL_MAX_MODELVIEW_STACK_DEPTH, mIntBuffer);
		mGlInfo.mExtraValues.add(new ExtraValue("Modelview Stack Depth", mIntBuffer.get(0)+""));
		gl.glGetIntegerv(GL10.GL_MAX_PROJECTION_STACK_DEPTH, mIntBuffer);
		mGlInfo.mExtraValues.add(new ExtraValue("Projection Stack Depth", mIntBuffer.get(0)+""));
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_STACK_DEPTH, mIntBuffer);
		mGlInfo.mExtraValues.add(new ExtraValue("Texture Stack Depth", mIntBuffer.get(0)+""));
		gl.glGetIntegerv(GL10.GL_MAX_LIGHTS, mIntBuffer);
		mGlInfo.mExtraValues.add(new ExtraValue("Lights", mIntBuffer.get(0)+""));
		
		Log.i("GLRenderer","Surface Created: "+mGlInfo.mGlRenderer);
		// Set last so callers see it only after every row exists.
		mCreated=true;
	}
	
	boolean isCreated(){
		return mCreated;
	}

	GLInfo getGLInfo() {
		return mGlInfo;
	}

}
