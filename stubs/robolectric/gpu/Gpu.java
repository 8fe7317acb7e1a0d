// Stand-in for the phone's GPU under Robolectric, which has none. It answers the EGL and GL
// queries that the app makes with the values a run gives here, and with a plain device's values
// (one RGB 565 config, ES 1.1 and 2.0 version strings, zero for a limit or precision) when it
// gives none. Every other call does nothing.
package gpu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class Gpu {
    private static final List<int[]> sConfigs = new ArrayList<int[]>();
    private static final Map<String, String> sStrings = new HashMap<String, String>();
    private static final Map<String, int[]> sIntegers = new HashMap<String, int[]>();
    private static final Map<String, int[]> sPrecisions = new HashMap<String, int[]>();

    static {
        reset();
    }

    /** Back to the plain device. */
    public static void reset() {
        sStrings.clear();
        sIntegers.clear();
        sPrecisions.clear();
        setConfigs(new int[] { EGL10.EGL_BUFFER_SIZE, 16, EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5 });
        for (int version = 1; version <= 2; version++) {
            setString(version, GL10.GL_RENDERER, "Stand-in GPU");
            setString(version, GL10.GL_VENDOR, "Stand-in");
        }
        setString(1, GL10.GL_VERSION, "OpenGL ES-CM 1.1");
        setString(2, GL10.GL_VERSION, "OpenGL ES 2.0");
    }

    /** The configs that EGL reports, each as attribute/value pairs; none makes chooseConfig fail. */
    public static void setConfigs(int[]... configs) {
        sConfigs.clear();
        sConfigs.addAll(Arrays.asList(configs));
    }

    /** What glGetString answers for a context of this client version (1 or 2). */
    public static void setString(int version, int name, String value) {
        sStrings.put(version + ":" + name, value);
    }

    /** What glGetIntegerv writes for a context of this client version. */
    public static void setIntegers(int version, int name, int... values) {
        sIntegers.put(version + ":" + name, values);
    }

    /** What glGetShaderPrecisionFormat writes: range as two log2 exponents, then precision. */
    public static void setPrecision(int shaderType, int precisionType, int rangeMin, int rangeMax, int precision) {
        sPrecisions.put(shaderType + ":" + precisionType, new int[] { rangeMin, rangeMax, precision });
    }

    static void precisionFormat(int shaderType, int precisionType, IntBuffer range, IntBuffer precision) {
        int[] values = sPrecisions.get(shaderType + ":" + precisionType);
        values = (values != null) ? values : new int[3];
        range.put(0, values[0]).put(1, values[1]);
        precision.put(0, values[2]);
    }

    static boolean chooseConfig(EGLConfig[] configs, int configSize, int[] numConfig) {
        numConfig[0] = sConfigs.size();
        for (int i = 0; configs != null && i < Math.min(configSize, sConfigs.size()); i++) {
            configs[i] = new Config(sConfigs.get(i));
        }
        return true;
    }

    static boolean getConfigAttrib(EGLConfig config, int attribute, int[] value) {
        int[] attributes = ((Config) config).mAttributes;
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i] == attribute) {
                value[0] = attributes[i + 1];
                return true;
            }
        }
        return false;
    }

    private static final class Config extends EGLConfig {
        final int[] mAttributes;

        Config(int[] attributes) {
            mAttributes = attributes;
        }
    }

    static GL10 gl(final int version) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("glGetString")) {
                    return sStrings.get(version + ":" + args[0]);
                }
                if (method.getName().equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                    int[] values = sIntegers.get(version + ":" + args[0]);
                    values = (values != null) ? values : new int[1];
                    for (int i = 0; i < values.length; i++) {
                        ((IntBuffer) args[1]).put(i, values[i]);
                    }
                }
                return null;
            }
        });
    }
}
