/*
 * Collects the device's OpenGL ES 2.0 strings, limits and shader precision formats into one GLInfo
 * when the GL surface is created, and draws nothing. onSurfaceCreated fills the GLInfo on the GL
 * thread and sets the volatile created flag last. A thread that sees isCreated return true
 * therefore also sees the filled object through getGLInfo. Each limit is read into a shared int
 * buffer and stored as a labelled GLValue in the extra values list. Precision formats go through
 * getPrecissionInfo into the vertex and fragment lists. Below Froyo nothing is filled, so the
 * GLInfo stays invalid and the flag stays false.
 */
package com.gallalia.hardwareinfo.gl;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Basic OpenGL Renderer class to just get details about the device's OpenGL implementation
 * 
 */

public class GL2Renderer implements GLSurfaceView.Renderer {
    /**
     * The lists inside are only appended to, so each further onSurfaceCreated call adds another
     * full set of entries after the earlier ones.
     */
    GLInfo mGlInfo = new GLInfo();
    /**
     * Written after all filling and declared volatile, so a reader that gets true here also sees
     * every write made to mGlInfo before it.
     */
    volatile boolean mCreated = false;
    /**
     * One scratch buffer serves every glGetIntegerv call, and each query overwrites it from index
     * 0, so a value must be read before the next query runs.
     */
    private IntBuffer mIntBuffer = IntBuffer.allocate(512);
    /**
     * Receive the range pair and the precision from each glGetShaderPrecisionFormat call; only
     * indices 0 and 1 of the range and index 0 of the precision are read.
     */
    private IntBuffer mRange = IntBuffer.allocate(512);
    private IntBuffer mPrecission = IntBuffer.allocate(512);

    public void onDrawFrame(GL10 gl) {
        // Not applicable
    }

    /*
     * Called on the GL thread with a current OpenGL context, so the GL queries below report the features of the
     * active implementation.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // GLES20 exists only from Froyo on, so on older versions the whole body is skipped and
        // both mValid and mCreated keep their false values.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
        
        

        // Set before any query, so it may read true while filling is still under way; readers
        // should wait for mCreated instead.
        mGlInfo.mValid = true;

        // Basic GL Strings
        mGlInfo.mGlRenderer = gl.glGetString(GL10.GL_RENDERER);
        mGlInfo.mGlVersion = gl.glGetString(GL10.GL_VERSION);
        mGlInfo.mGlVendor = gl.glGetString(GL10.GL_VENDOR);
        // A newline is appended to the extension string; if glGetString gave null, the
        // concatenation yields the text null followed by the newline.
        mGlInfo.mGlExtensions = gl.glGetString(GL10.GL_EXTENSIONS) + "\n"; //$NON-NLS-1$
        // The GLES20 shading language enum is passed through the same gl object that the other
        // string queries use.
        mGlInfo.mGlslVersion = gl.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION);

        // Texture Size
        gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, mIntBuffer);
        // Only one maximum is queried, so the size is shown as a square: a reading of 4096 gives
        // 4096x4096. The renderbuffer and cube map sizes below follow the same pattern.
        mGlInfo.mExtraValues.add(new GLValue("Texture Size", mIntBuffer.get(0) + "x" + mIntBuffer.get(0)));

        // Texture Units
        gl.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Texture Units", String.valueOf(mIntBuffer.get(0))));

        // Vertex Texture Units
        gl.glGetIntegerv(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Vertex Textures", String.valueOf(mIntBuffer.get(0))));

        gl.glGetIntegerv(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Combined Textures", String.valueOf(mIntBuffer.get(0))));

        // Viewport Dimensions
        gl.glGetIntegerv(GL10.GL_MAX_VIEWPORT_DIMS, mIntBuffer);
        // GL_MAX_VIEWPORT_DIMS fills two ints, width then height, so both indices are read: 4096
        // and 2048 give 4096x2048.
        mGlInfo.mExtraValues.add(new GLValue("Viewport Size", mIntBuffer.get(0) + "x" + mIntBuffer.get(1)));

        // Render buffer Dimensions
        gl.glGetIntegerv(GLES20.GL_MAX_RENDERBUFFER_SIZE, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Renderbuffer Size", mIntBuffer.get(0) + "x" + mIntBuffer.get(0)));

        // Cube Map Texture Size
        gl.glGetIntegerv(GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Cubemap Size", mIntBuffer.get(0) + "x" + mIntBuffer.get(0)));

        // Vertex Shader Attribute number
        gl.glGetIntegerv(GLES20.GL_MAX_VERTEX_ATTRIBS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Vertex Attributes", String.valueOf(mIntBuffer.get(0))));

        // Vertex Shader number of uniform in vectors
        gl.glGetIntegerv(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Vertex Uniforms", String.valueOf(mIntBuffer.get(0))));

        gl.glGetIntegerv(GLES20.GL_MAX_VARYING_VECTORS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Varying Vectors", String.valueOf(mIntBuffer.get(0))));

        gl.glGetIntegerv(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, mIntBuffer);
        mGlInfo.mExtraValues.add(new GLValue("Fragment Uniforms", String.valueOf(mIntBuffer.get(0))));

        // Get shader precission

        PrecissionInfo vertexLowInt = getPrecissionInfo(GLES20.GL_VERTEX_SHADER,
                GLES20.GL_LOW_INT);
        // All twelve formats, low, medium and high int and float for each shader type, are read
        // before any list entry is built, so the three levels of each kind can be compared.
        PrecissionInfo vertexMediumInt = getPrecissionInfo(GLES20.GL_VERTEX_SHADER,
                GLES20.GL_MEDIUM_INT);
        PrecissionInfo vertexHighInt = getPrecissionInfo(GLES20.GL_VERTEX_SHADER,
                GLES20.GL_HIGH_INT);
        PrecissionInfo vertexLowFloat = getPrecissionInfo(GLES20.GL_VERTEX_SHADER,
                GLES20.GL_LOW_FLOAT);
        PrecissionInfo vertexMediumFloat = getPrecissionInfo(GLES20.GL_VERTEX_SHADER,
                GLES20.GL_MEDIUM_FLOAT);
        PrecissionInfo vertexHighFloat = getPrecissionInfo(GLES20.GL_VERTEX_SHADER,
                GLES20.GL_HIGH_FLOAT);
        PrecissionInfo fragmentLowInt = getPrecissionInfo(
                GLES20.GL_FRAGMENT_SHADER, GLES20.GL_LOW_INT);
        PrecissionInfo fragmentMediumInt = getPrecissionInfo(
                GLES20.GL_FRAGMENT_SHADER, GLES20.GL_MEDIUM_INT);
        PrecissionInfo fragmentHighInt = getPrecissionInfo(
                GLES20.GL_FRAGMENT_SHADER, GLES20.GL_HIGH_INT);
        PrecissionInfo fragmentLowFloat = getPrecissionInfo(
                GLES20.GL_FRAGMENT_SHADER, GLES20.GL_LOW_FLOAT);
        PrecissionInfo fragmentMediumFloat = getPrecissionInfo(
                GLES20.GL_FRAGMENT_SHADER, GLES20.GL_MEDIUM_FLOAT);
        PrecissionInfo fragmentHighFloat = getPrecissionInfo(
                GLES20.GL_FRAGMENT_SHADER, GLES20.GL_HIGH_FLOAT);

        // Try and fill in the arrays with singles or individual values depending on what is valid
        // Vertex Int
        if (vertexLowInt.equals(vertexMediumInt) && vertexLowInt.equals(vertexHighInt)) {
            // When all three levels are equal, one row labelled Int is added from the high value;
            // otherwise three labelled rows are added. For example, low, medium and high all at
            // range 31 and 30 with precision 0 collapse to a single row.
            mGlInfo.mVertexPrecisionValues.add(new GLValue("Int", vertexHighInt.toSpanned(),
                    vertexHighInt.toTxt()));
        } else {
            mGlInfo.mVertexPrecisionValues.add(new GLValue("Low Int", vertexLowInt.toSpanned(),
                    vertexLowInt.toTxt()));
            mGlInfo.mVertexPrecisionValues.add(new GLValue("Medium Int",
                    vertexMediumInt.toSpanned(), vertexMediumInt.toTxt()));
            mGlInfo.mVertexPrecisionValues.add(new GLValue("High Int", vertexHighInt.toSpanned(),
                    vertexHighInt.toTxt()));
        }

        // Vertex Float
        if (vertexLowFloat.equals(vertexMediumFloat) && vertexLowFloat.equals(vertexHighFloat)) {
            mGlInfo.mVertexPrecisionValues.add(new GLValue("Float", vertexHighFloat.toSpanned(),
                    vertexHighFloat.toTxt()));
        } else {
            mGlInfo.mVertexPrecisionValues.add(new GLValue("Low Float", vertexLowFloat.toSpanned(),
                    vertexLowFloat.toTxt()));
            mGlInfo.mVertexPrecisionValues.add(new GLValue("Medium Float",
                    vertexMediumFloat.toSpanned(), vertexMediumFloat.toTxt()));
            mGlInfo.mVertexPrecisionValues.add(new GLValue("High Float", vertexHighFloat.toSpanned(),
                    vertexHighFloat.toTxt()));
        }

        // Fragment Int
        if (fragmentLowInt.equals(fragmentMediumInt) && fragmentLowInt.equals(fragmentHighInt)) {
            // The fragment lists follow the same rule on their own, so one shader type can show a
            // single row while the other shows three.
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("Int", fragmentHighInt.toSpanned(),
                    fragmentHighInt.toTxt()));
        } else {
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("Low Int", fragmentLowInt.toSpanned(),
                    fragmentLowInt.toTxt()));
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("Medium Int",
                    fragmentMediumInt.toSpanned(), fragmentMediumInt.toTxt()));
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("High Int",
                    fragmentHighInt.toSpanned(), fragmentHighInt.toTxt()));
        }

        // Fragment Float
        if (fragmentLowFloat.equals(fragmentMediumFloat) && fragmentLowFloat.equals(fragmentHighFloat)) {
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("Float", fragmentHighFloat.toSpanned(),
                    fragmentHighFloat.toTxt()));
        } else {
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("Low Float",
                    fragmentLowFloat.toSpanned(), fragmentLowFloat.toTxt()));
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("Medium Float",
                    fragmentMediumFloat.toSpanned(), fragmentMediumFloat.toTxt()));
            mGlInfo.mFragmentPrecisionValues.add(new GLValue("High Float",
                    fragmentHighFloat.toSpanned(), fragmentHighFloat.toTxt()));
        }

        Log.i("GLRenderer", "Surface Created: " + mGlInfo.mGlRenderer);
        // Set after the last list entry so the flag turns true only once the GLInfo is complete.
        mCreated = true;
        
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private PrecissionInfo getPrecissionInfo(int shaderType, int precisionType) {
        // Uses the static GLES20 binding rather than a gl object, so it needs a current context on
        // the calling thread, which onSurfaceCreated has.
        GLES20.glGetShaderPrecisionFormat(shaderType, precisionType, mRange, mPrecission);
        // The buffers are read at absolute indices, so the same two buffers serve all twelve calls
        // without rewinding.
        return new PrecissionInfo(mRange.get(0), mRange.get(1), mPrecission.get(0));
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Not applicable
    }
    
    /**
     * Returns the GL Info
     * 
     * @return
     */
    public GLInfo getGLInfo() {
        // Returns the live object rather than a copy; its contents are complete only once
        // isCreated is true.
        return mGlInfo;
    }

    /**
     * Returns whether the renderer has been created
     * 
     * @return true if created
     */
    public boolean isCreated() {
        return mCreated;
    }
}
