// Stand-in for the GPU side of GLSurfaceView under Robolectric (see Gpu): setRenderer starts a
// "GLThread <n>" that runs the config chooser, when one was set, then the renderer's
// onSurfaceCreated, as a phone does once the surface exists.
package gpu;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGpuSurfaceView extends ShadowGLSurfaceView {
    private static final AtomicInteger sThreadCount = new AtomicInteger();
    private GLSurfaceView.EGLConfigChooser mConfigChooser = null;
    private int mClientVersion = 1;

    @Implementation
    protected void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
        mConfigChooser = configChooser;
    }

    @Implementation
    protected void setEGLContextClientVersion(int version) {
        mClientVersion = version;
    }

    @Implementation
    protected void setRenderer(final GLSurfaceView.Renderer renderer) {
        new Thread("GLThread " + sThreadCount.incrementAndGet()) {
            @Override
            public void run() {
                EGLConfig config = (mConfigChooser == null) ? null : mConfigChooser.chooseConfig(new StandInEgl(), null);
                renderer.onSurfaceCreated(Gpu.gl(mClientVersion), config);
            }
        }.start();
    }
}
