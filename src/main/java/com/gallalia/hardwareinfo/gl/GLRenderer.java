package com.gallalia.hardwareinfo.gl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Basic OpenGL Renderer class to just get details about the device's OpenGL implementation
 * 
 */

public class GLRenderer implements GLSurfaceView.Renderer {
    GLInfo mGlInfo = new GLInfo();
    volatile boolean mCreated = false;
    /**
     * Two entries are enough: the largest query here, MAX_VIEWPORT_DIMS, returns two values.
     */
    private IntBuffer mIntBuffer = IntBuffer.allocate(2);

    public void onDrawFrame(GL10 gl) {
        // Not applicable
    }

    /*
     * Called on the GL thread with a current OpenGL context, so the GL queries below report the features of the
     * active implementation.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set unconditionally here, because ES 1 queries need no API level check.
        mGlInfo.mValid = true;

        // Basic GL Strings
        mGlInfo.mGlRenderer = gl.glGetString(GL10.GL_RENDERER);
        mGlInfo.mGlVersion = gl.glGetString(GL10.GL_VERSION);
        mGlInfo.mGlVendor = gl.glGetString(GL10.GL_VENDOR);
        // ES 1 has no shading language, so this stays null.
        mGlInfo.mGlslVersion = null;
        mGlInfo.mGlExtensions = gl.glGetString(GL10.GL_EXTENSIONS) + "\n"; //$NON-NLS-1$

        // Texture Size
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, mIntBuffer);
        // The single MAX_TEXTURE_SIZE value is printed as a square. For example, 1024 gives
        // "1024x1024".
        mGlInfo.mExtraValues.add(new GLValue("Texture Size", mIntBuffer.get(0) + "x" + mIntBuffer.get(0)));

        // Texture Units
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Texture Units", String.valueOf(mIntBuffer.get(0))));

        // Viewport Dimensions
        gl.glGetIntegerv(GL10.GL_MAX_VIEWPORT_DIMS, mIntBuffer);
        // Index 1 is only valid because the buffer holds two entries.
        mGlInfo.mExtraValues.add(new GLValue("Viewport Size", mIntBuffer.get(0) + "x" + mIntBuffer.get(1)));

        // Maximum Modelview Stack Dept
        gl.glGetIntegerv(GL10.GL_MAX_MODELVIEW_STACK_DEPTH, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Modelview Stack Depth", String.valueOf(mIntBuffer.get(0))));

        // Maximum Projection Stack Depth
        gl.glGetIntegerv(GL10.GL_MAX_PROJECTION_STACK_DEPTH, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Projection Stack Depth", String.valueOf(mIntBuffer.get(0))));

        // Maximum Texture Stack Depth
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_STACK_DEPTH, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Texture Stack Depth", String.valueOf(mIntBuffer.get(0))));

        // Maximum Number of Lights
        gl.glGetIntegerv(GL10.GL_MAX_LIGHTS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Lights", String.valueOf(mIntBuffer.get(0))));

        Log.i("GLRenderer", "Surface Created: " + mGlInfo.mGlRenderer);
        // Set last, so when isCreated() is true every value above has been filled.
        mCreated = true;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Not applicable
    }

    /**
     * Returns whether the renderer has been created
     * 
     * @return true if created
     */
    public boolean isCreated() {
        return mCreated;
    }

    /**
     * Returns the current GLInfo object
     * 
     * @return GLInfo object
     */
    public GLInfo getGLInfo() {
        return mGlInfo;
    }
}
