/*
 * Gathers OpenGL ES 2.0 capabilities into a GLInfo once the surface's GL context exists.
 * onSurfaceCreated reads the renderer, version, vendor, extension and GLSL strings, then the
 * numeric limits, then the shader precision formats, and appends a labelled ExtraValue for each.
 * Precision formats come from getPrecissionInfo and are grouped per shader and per int/float
 * family. mCreated is set only after every field and list has been filled, so isCreated()
 * returning true means getGLInfo() holds the complete result. The drawing and resize callbacks do
 * nothing, because the surface exists only to obtain a context.
 */
package com.gallalia.hardwareinfo;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2Renderer implements GLSurfaceView.Renderer {

	/**
	 * Filled once, inside onSurfaceCreated; its lists are appended to, not cleared, on each call.
	 */
	GLInfo mGlInfo=new GLInfo();
	/**
	 * Stays false until the whole query sequence has finished, and never becomes true on platforms
	 * older than FROYO.
	 */
	boolean mCreated=false;
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onDrawFrame(GL10 unused) {
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
	}

	/**
	 * Shared scratch buffer for glGetIntegerv; each query overwrites it, so every result is read
	 * right after its own call.
	 */
	private IntBuffer mIntBuffer=IntBuffer.allocate(512);
	/**
	 * getPrecissionInfo overwrites these on each call; range receives two values and precision
	 * one.
	 */
	private IntBuffer mRange=IntBuffer.allocate(512);
	private IntBuffer mPrecission=IntBuffer.allocate(512);
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Below FROYO nothing is queried, so mValid and mCreated both stay false.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
			mGlInfo.mValid=true;
			mGlInfo.mGlRenderer=gl.glGetString(GL10.GL_RENDERER);
			mGlInfo.mGlVersion=gl.glGetString(GL10.GL_VERSION);
			mGlInfo.mGlVendor=gl.glGetString(GL10.GL_VENDOR);
			// A trailing newline is appended to the space-separated extension list.
			mGlInfo.mGlExtensions=gl.glGetString(GL10.GL_EXTENSIONS)+"\n";
			mGlInfo.mGlslVersion=gl.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION);

			gl.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, mIntBuffer);
			// GL reports a single maximum edge length, so the same value is shown for both
			// dimensions, e.g. 4096 becomes "4096x4096".
			mGlInfo.mExtraValues.add(new ExtraValue("Texture Size", mIntBuffer.get(0)+"x"+mIntBuffer.get(0)));
			
        	gl.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Texture Units", mIntBuffer.get(0)+""));

        	gl.glGetIntegerv(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Vertex Textures", mIntBuffer.get(0)+""));

        	gl.glGetIntegerv(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Combined Textures", mIntBuffer.get(0)+""));

        	// This query writes two values, width and height, so index 1 is read as well.
        	gl.glGetIntegerv(GLES20.GL_MAX_VIEWPORT_DIMS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Viewport Size", mIntBuffer.get(0)+"x"+mIntBuffer.get(1)));
			
        	gl.glGetIntegerv(GLES20.GL_MAX_RENDERBUFFER_SIZE, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Renderbuffer Size", mIntBuffer.get(0)+"x"+mIntBuffer.get(0)));
			
        	gl.glGetIntegerv(GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Cubemap Size", mIntBuffer.get(0)+"x"+mIntBuffer.get(0)));
			
        	gl.glGetIntegerv(GLES20.GL_MAX_VERTEX_ATTRIBS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Vertex Attributes", mIntBuffer.get(0)+""));

        	gl.glGetIntegerv(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Vertex Uniforms", mIntBuffer.get(0)+""));

        	gl.glGetIntegerv(GLES20.GL_MAX_VARYING_VECTORS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Varying Vectors", mIntBuffer.get(0)+""));

        	gl.glGetIntegerv(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, mIntBuffer);
			mGlInfo.mExtraValues.add(new ExtraValue("Fragment Uniforms", mIntBuffer.get(0)+""));
			
        	// Six queries for each shader stage, one per low/medium/high int or float format, each
        	// turned into a PrecissionInfo.
        	PrecissionInfo vertexLowInt=getPrecissionInfo( GLES20.GL_VERTEX_SHADER, GLES20.GL_LOW_INT);
        	PrecissionInfo vertexMediumInt=getPrecissionInfo( GLES20.GL_VERTEX_SHADER, GLES20.GL_MEDIUM_INT);
        	PrecissionInfo vertexHighInt=getPrecissionInfo( GLES20.GL_VERTEX_SHADER, GLES20.GL_HIGH_INT);
        	PrecissionInfo vertexLowFloat=getPrecissionInfo( GLES20.GL_VERTEX_SHADER, GLES20.GL_LOW_FLOAT);
        	PrecissionInfo vertexMediumFloat=getPrecissionInfo( GLES20.GL_VERTEX_SHADER, GLES20.GL_MEDIUM_FLOAT);
        	PrecissionInfo vertexHighFloat=getPrecissionInfo( GLES20.GL_VERTEX_SHADER, GLES20.GL_HIGH_FLOAT);
        	
        	PrecissionInfo fragmentLowInt=getPrecissionInfo( GLES20.GL_FRAGMENT_SHADER, GLES20.GL_LOW_INT);
        	PrecissionInfo fragmentMediumInt=getPrecissionInfo( GLES20.GL_FRAGMENT_SHADER, GLES20.GL_MEDIUM_INT);
        	PrecissionInfo fragmentHighInt=getPrecissionInfo( GLES20.GL_FRAGMENT_SHADER, GLES20.GL_HIGH_INT);
        	PrecissionInfo fragmentLowFloat=getPrecissionInfo( GLES20.GL_FRAGMENT_SHADER, GLES20.GL_LOW_FLOAT);
        	PrecissionInfo fragmentMediumFloat=getPrecissionInfo( GLES20.GL_FRAGMENT_SHADER, GLES20.GL_MEDIUM_FLOAT);
        	PrecissionInfo fragmentHighFloat=getPrecissionInfo( GLES20.GL_FRAGMENT_SHADER, GLES20.GL_HIGH_FLOAT);
        	
        	// When low, medium and high report the same range and precision, a single "Int" row is
        	// added instead of three identical ones; any difference produces all three labelled
        	// rows.
        	if(vertexLowInt.equals(vertexMediumInt) && vertexLowInt.equals(vertexHighInt))
        		mGlInfo.mVertexPrecisionValues
        				.add(new ExtraValue("Int", vertexHighInt.toSpanned(),vertexHighInt.toTxt()));
        	else{
        		mGlInfo.mVertexPrecisionValues
        				.add(new ExtraValue("Low Int", vertexLowInt.toSpanned(),vertexLowInt.toTxt()));
        		mGlInfo.mVertexPrecisionValues
				.add(new ExtraValue("Medium Int", vertexMediumInt.toSpanned(),vertexMediumInt.toTxt()));
        		mGlInfo.mVertexPrecisionValues
				.add(new ExtraValue("High Int", vertexHighInt.toSpanned(),vertexHighInt.toTxt()));
        	}
        	// The float family is collapsed the same way: for example, three formats of range
        	// 127/127 and precision 23 yield one "Float" row.
        	if(vertexLowFloat.equals(vertexMediumFloat) && vertexLowFloat.equals(vertexHighFloat))
        		mGlInfo.mVertexPrecisionValues
				.add(new ExtraValue("Float", vertexHighFloat.toSpanned(),vertexHighFloat.toTxt()));
        	else{
        		mGlInfo.mVertexPrecisionValues
				.add(new ExtraValue("Low Float", vertexLowFloat.toSpanned(),vertexLowFloat.toTxt()));
        		mGlInfo.mVertexPrecisionValues
				.add(new ExtraValue("Medium Float", vertexMediumFloat.toSpanned(),vertexMediumFloat.toTxt()));
        		mGlInfo.mVertexPrecisionValues
				.add(new ExtraValue("High Float", vertexHighFloat.toSpanned(),vertexHighFloat.toTxt()));
        	}

        	// Fragment formats go into their own list with the same collapsing rule as the vertex
        	// ones.
        	if(fragmentLowInt.equals(fragmentMediumInt) && fragmentLowInt.equals(fragmentHighInt))
        		mGlInfo.mFragmentPrecisionValues
        				.add(new ExtraValue("Int", fragmentHighInt.toSpanned(),fragmentHighInt.toTxt()));
        	else{
        		mGlInfo.mFragmentPrecisionValues
        				.add(new ExtraValue("Low Int", fragmentLowInt.toSpanned(),fragmentLowInt.toTxt()));
        		mGlInfo.mFragmentPrecisionValues
				.add(new ExtraValue("Medium Int", fragmentMediumInt.toSpanned(),fragmentMediumInt.toTxt()));
        		mGlInfo.mFragmentPrecisionValues
				.add(new ExtraValue("High Int", fragmentHighInt.toSpanned(),fragmentHighInt.toTxt()));
        	}
        	if(fragmentLowFloat.equals(fragmentMediumFloat) && fragmentLowFloat.equals(fragmentHighFloat))
        		mGlInfo.mFragmentPrecisionValues
				.add(new ExtraValue("Float", fragmentHighFloat.toSpanned(),fragmentHighFloat.toTxt()));
        	else{
        		mGlInfo.mFragmentPrecisionValues
				.add(new ExtraValue("Low Float", fragmentLowFloat.toSpanned(),fragmentLowFloat.toTxt()));
        		mGlInfo.mFragmentPrecisionValues
				.add(new ExtraValue("Medium Float", fragmentMediumFloat.toSpanned(),fragmentMediumFloat.toTxt()));
        		mGlInfo.mFragmentPrecisionValues
				.add(new ExtraValue("High Float", fragmentHighFloat.toSpanned(),fragmentHighFloat.toTxt()));
        	}
        	
			Log.i("GLRenderer","Surface Created: "+mGlInfo.mGlRenderer);
			// Set last, so a true value guarantees every list above is populated.
			mCreated=true;
		}
	}
	
	/**
	 * Uses the static GLES20 call, which acts on the context current on this GL thread, so it must
	 * run from within onSurfaceCreated.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private PrecissionInfo getPrecissionInfo(int shaderType, int precissionType){

		GLES20.glGetShaderPrecisionFormat(shaderType, precissionType, mRange, mPrecission);
		return new PrecissionInfo(mRange.get(0), mRange.get(1), mPrecission.get(0));
	}


	GLInfo getGLInfo() {
		return mGlInfo;
	}


	/**
	 * Reports whether onSurfaceCreated has finished filling mGlInfo.
	 */
	boolean isCreated() {
		return mCreated;
	}

}
