/*
 * Drives HardwareInfoActivity under Robolectric. Each test sets up hardware through Robolectric
 * shadows and the Gpu helper, starts the activity with start, and waits for the background load.
 * It then checks the visible rows, the report text, menus, dialogs and the intents they fire. Gpu
 * and IabHelper keep static state, so tearDown clears it after every test.
 */
package com.gallalia.hardwareinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;

import com.gallalia.hardwareinfo.billing.IabHelper;
import com.gallalia.hardwareinfo.database.DatabaseActivity;

import gpu.Gpu;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HardwareInfoActivityTest {

    @After
    public void tearDown() {
        // Gpu and purchase state are static and would outlive a test; without clearing, a purchase
        // set in one test would unlock the database in the next.
        Gpu.reset();
        IabHelper.setPurchased(null);
    }

    /**
     * reqGlEsVersion packs the major version into the upper 16 bits, as ConfigurationInfo defines
     * it, so 0x20000 means OpenGL ES 2.0 and 0 means no version.
     */
    private HardwareInfoActivity start(int reqGlEsVersion) throws Exception {
        ActivityController<HardwareInfoActivity> controller = Robolectric.buildActivity(HardwareInfoActivity.class);
        ConfigurationInfo configurationInfo = new ConfigurationInfo();
        configurationInfo.reqGlEsVersion = reqGlEsVersion;
        // Set before setup() so the value is already in place when the activity is created and
        // started.
        shadowOf((ActivityManager) controller.get().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(configurationInfo);
        HardwareInfoActivity activity = controller.setup().get();
        Screen.waitForLoad(activity);
        return activity;
    }

    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; an empty stream would make next() throw NoSuchElementException.
     */
    private static String read(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * The activity wraps its mail intent in a chooser. This helper takes the next started
     * activity, checks that it is the chooser and unwraps the inner intent, so each call uses up
     * one started intent.
     */
    private static Intent mailIntent(HardwareInfoActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Builds a fresh menu and runs onCreateOptionsMenu on it, so the answer reflects the
     * activity's state at the moment of the call.
     */
    private static boolean mailItemShown(HardwareInfoActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_send_as_email).isVisible();
    }

    /**
     * A minDelay of 0 is what marks the step counter below, which the report then shows with
     * "Delay: On Trigger".
     */
    private static Sensor sensor(int type, String name, float range, int minDelay) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf(sensor).setMaximumRange(range);
        shadowOf(sensor).setMinDelay(minDelay);
        return sensor;
    }

    private static FeatureInfo feature(String name) {
        FeatureInfo featureInfo = new FeatureInfo();
        featureInfo.name = name;
        return featureInfo;
    }

    @Test
    public void mainScreenShowsTheDevice() throws Exception {
        // Two cameras on ids 0 and 1. Their facing gives the row titles "Back Camera" and "Front
        // Camera", and their orientations reappear as 90° and 270° in each summary.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensorManager).addSensor(sensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer", 19.6f, 10000));
        shadowOf(sensorManager).addSensor(sensor(Sensor.TYPE_STEP_COUNTER, "Step Counter", 1000f, 0));

        // Three profile/level pairs, two of them Baseline, which the report merges into one
        // "Baseline(1, 31)" entry next to "High(4)".
        CodecProfileLevel[] levels = new CodecProfileLevel[3];
        int[][] profileLevels = { { CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel4 },
                { CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31 },
                { CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel1 } };
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new CodecProfileLevel();
            levels[i].profile = profileLevels[i][0];
            levels[i].level = profileLevels[i][1];
        }
        // Colour formats are given SemiPlanar first, yet the report lists YUV420Planar first
        // because it sorts them by name.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(levels)
                        .setColorFormats(new int[] { CodecCapabilities.COLOR_FormatYUV420SemiPlanar, CodecCapabilities.COLOR_FormatYUV420Planar })
                        .build())
                .build());

        android.content.pm.PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Together with the null-named entry there are four features. The report shows one of them
        // as "OpenGL 2.0" under GRAPHICS and groups the others by name prefix into ANDROID
        // HARDWARE and GOOGLE.
        for (String name : new String[] { "android.hardware.wifi", "com.google.android.feature.GOOGLE_BUILD", "android.hardware.camera", null }) {
            shadowOf(packageManager).addSystemAvailableFeature(feature(name));
        }
        // Registers 25,600 total blocks, with 100 free and 100 available. The expected "Internal
        // Storage: 100 MB" equals 25,600 blocks of 4,096 bytes, that is 104,857,600 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 25600, 100, 100);

        // Two EGL configs given as attribute/value pairs. The 32-bit one sets EGL_CONFORMANT and 4
        // samples. The 16-bit one has no alpha, stencil or EGL_CONFORMANT, and the report marks it
        // Non-Conformant. Modes are listed smallest first, while the row title names the 32-bit
        // mode.
        Gpu.setConfigs(new int[] { EGL10.EGL_BUFFER_SIZE, 32, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 8, EGL10.EGL_SAMPLES, 4, EGL14.EGL_CONFORMANT, 4 },
                new int[] { EGL10.EGL_BUFFER_SIZE, 16, EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
                        EGL10.EGL_DEPTH_SIZE, 16 });
        // The first argument selects which of the two contexts answers. Strings not set here, such
        // as the ES 1 version and both vendors, come back as Gpu's own values, as seen in the
        // expected report.
        Gpu.setString(1, GL10.GL_RENDERER, "Adreno 330");
        Gpu.setString(1, GL10.GL_EXTENSIONS, "GL_OES_compressed_ETC1_RGB8_texture GL_AMD_compressed_ATC_texture");
        Gpu.setString(2, GL10.GL_RENDERER, "Adreno 330 ES2");
        // The row title "OpenGL 3.0" comes from this version string, not from the context being an
        // ES 2 one.
        Gpu.setString(2, GL10.GL_VERSION, "OpenGL ES 3.0 V@66.0");
        Gpu.setString(2, GLES20.GL_SHADING_LANGUAGE_VERSION, "OpenGL ES GLSL ES 3.00");
        // "s3tc" expands to DXT1, DXT3 and DXT5. Together with "dxt1" and "pvrtc", the report
        // lists DXT1, DXT3, DXT5, PowerVR, with the duplicate DXT1 merged.
        Gpu.setString(2, GL10.GL_EXTENSIONS, "GL_EXT_texture_compression_s3tc GL_EXT_texture_compression_dxt1 GL_IMG_texture_compression_pvrtc");
        Gpu.setIntegers(1, GL10.GL_MAX_LIGHTS, 8);
        Gpu.setIntegers(2, GL10.GL_MAX_TEXTURE_SIZE, 4096);
        // GL_MAX_VIEWPORT_DIMS gives two integers, width then height, printed as 4096x2048. The
        // single texture size prints as 4096x4096.
        Gpu.setIntegers(2, GL10.GL_MAX_VIEWPORT_DIMS, 4096, 2048);
        // All three vertex float types get the same range and precision, and the report shows them
        // as one "Float" line. Only the vertex shader is set, so fragment precision prints "Not
        // available".
        for (int type : new int[] { GLES20.GL_LOW_FLOAT, GLES20.GL_MEDIUM_FLOAT, GLES20.GL_HIGH_FLOAT }) {
            Gpu.setPrecision(GLES20.GL_VERTEX_SHADER, type, 127, 127, 23);
        }
        // The arguments are range min, range max and precision, as exponents of two, so 15, 14
        // prints as [-2^15, 2^14]. Low and medium int stay on separate lines even though their
        // values are equal.
        Gpu.setPrecision(GLES20.GL_VERTEX_SHADER, GLES20.GL_LOW_INT, 15, 14, 0);
        Gpu.setPrecision(GLES20.GL_VERTEX_SHADER, GLES20.GL_MEDIUM_INT, 15, 14, 0);
        Gpu.setPrecision(GLES20.GL_VERTEX_SHADER, GLES20.GL_HIGH_INT, 31, 30, 0);

        HardwareInfoActivity activity = start(0x20000);

        List<String> rows = Screen.rows(activity);
        // Rows 1 to 3 carry subtitles that depend on the device, so only their prefixes are
        // checked.
        assertEquals("System (Android 15)", rows.get(0));
        assertTrue(rows.get(1).startsWith("Display ("));
        assertTrue(rows.get(2).startsWith("Processor ("));
        assertTrue(rows.get(3).startsWith("Memory ("));
        // Each camera's largest picture size is 800x600, which is 480,000 pixels and shows as 0.5
        // megapixel. "Graphic Modes" is titled with the 32-bit config.
        assertEquals(Arrays.asList("Back Camera (0.5 megapixel)", "Front Camera (0.5 megapixel)", "OpenGL 1.1 (Adreno 330)",
                "OpenGL 3.0 (Adreno 330 ES2)", "Graphic Modes (RGBA 32bit)", "Sensors (2)", "Codecs (1)", "Features (4)", "Other Apps"),
                rows.subList(4, rows.size()));
        assertTrue(mailItemShown(activity));

        // The report is checked piece by piece, since the Display, Processor and Memory values
        // vary with the device.
        String report = activity.createTextReport();
        String[] expected = {
                "\nMEMORY (", "\tInternal Storage: 100 MB\n",
                "\nBACK CAMERA (0.5 megapixel)\n\nSUMMARY\n\tMax Picture Size: 800x600 (4:3)\n\tZoom: Not supported\n\tAutofocus: Supported\n\tOrientation: 90°\n",
                "\nPICTURE\n\tPicture Format Values: Yuv420sp, Jpeg\n\tPicture Size: 1280x960\n\tPicture Size Values: 320x240, 640x480, 800x600\n",
                "\nFRONT CAMERA (0.5 megapixel)\n\nSUMMARY\n",
                "\tOrientation: 270°\n",
                "\nOPENGL 1.1 (Adreno 330)\n\nGENERAL\n\tRenderer: Adreno 330\n\tVersion: OpenGL ES-CM 1.1\n\tVendor: Stand-in\n\nLIMITS\n",
                "\tLights: 8\n\nCOMPRESSED TEXTURE FORMATS\n\tATITC, ETC1\n",
                "\nOPENGL 3.0 (Adreno 330 ES2)\n\nGENERAL\n\tRenderer: Adreno 330 ES2\n\tVersion: OpenGL ES 3.0 V@66.0\n\tVendor: Stand-in\n\tGLSL Version: OpenGL ES GLSL ES 3.00\n\nLIMITS\n\tTexture Size: 4096x4096\n",
                "\tViewport Size: 4096x2048\n",
                "\nVERTEX NUMERIC PRECISION\n\tLow Int: [-2^15, 2^14]\n\tMedium Int: [-2^15, 2^14]\n\tHigh Int: [-2^31, 2^30]\n\tFloat: [-2^127, 2^127], 2^-23\n"
                        + "\nFRAGMENT NUMERIC PRECISION\n\tInt: Not available\n\tFloat: Not available\n"
                        + "\nCOMPRESSED TEXTURE FORMATS\n\tDXT1, DXT3, DXT5, PowerVR\n",
                "\nGRAPHIC MODES (RGBA 32bit)\n\tRGB 16bit (565), Depth 16bit, Non-Conformant\n\tRGBA 32bit (8888), Depth 24bit, Stencil 8bit, Samples x4\n",
                "\nSENSORS (2)\n\nACCELEROMETER\n\tVendor: \n\tRange: 19.6 m/s²\n\tResolution: 0.0 m/s²\n\tPower: 0.0 mA\n\tDelay: 10000 µs\n"
                        + "\nSTEP COUNTER\n\tVendor: \n\tPower: 0.0 mA\n\tDelay: On Trigger\n",
                "\nCODECS (1)\n\nAVC.DECODER\n\nMEDIA TYPE: VIDEO/AVC\n\tColor Formats: : YUV420Planar YUV420SemiPlanar\n\tProfiles: : Baseline(1, 31) High(4) \n",
                "\nFEATURES (4)\n\nGRAPHICS\n\tOpenGL 2.0\n\nANDROID HARDWARE\n\tandroid.hardware.camera\n\tandroid.hardware.wifi\n"
                        + "\nGOOGLE\n\tcom.google.android.feature.GOOGLE_BUILD\n" };
        // Each part must occur after the end of the previous match, so the parts are checked in
        // order while any text between them is allowed. The failure message prints the whole
        // report.
        int at = 0;
        for (String part : expected) {
            int found = report.indexOf(part, at);
            assertTrue("missing in order: " + part + "\n--- report:\n" + report, found >= 0);
            at = found + part.length();
        }
        // The Other Apps row is on screen but is kept out of the report.
        assertFalse(report.contains("OTHER APPS"));
    }

    @Test
    public void crashOnGlThreadLeavesOpenGlOut() throws Exception {
        // No EGL configs at all. According to the test's name this makes the GL thread fail, yet
        // the activity still finishes loading.
        Gpu.setConfigs();

        HardwareInfoActivity activity = start(0x20000);

        List<String> rows = Screen.rows(activity);
        assertEquals("System (Android 15)", rows.get(0));
        // With no cameras, GL contexts or features, only Sensors, Codecs and Other Apps follow the
        // four fixed rows.
        assertEquals(Arrays.asList("Sensors (0)", "Codecs (0)", "Other Apps"), rows.subList(4, rows.size()));
        assertTrue(mailItemShown(activity));
    }

    @Test
    public void sendAsEmailAttachesEachFormat() throws Exception {
        HardwareInfoActivity activity = start(0);
        // Expected beginnings of the text, HTML and XML reports; the "Robolectric" title comes
        // from the Robolectric environment.
        String[] starts = { "\nROBOLECTRIC\n\nSYSTEM (Android 15)\n", "<!DOCTYPE html>\n<html>\n<body>\n<h1>Robolectric</h1>\n",
                "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<hardwareinfo version=\"1.0\">\n<group title=\"Robolectric\">\n" };
        String[] extensions = { ".txt", ".html", ".xml" };

        // The format index is the position clicked in the format dialog: 0 for text, 1 for HTML, 2
        // for XML, matching the extensions.
        for (int format = 0; format < 3; format++) {
            shadowOf(activity).clickMenuItem(R.id.menu_send_as_email);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(format);
            Screen.click(dialog, DialogInterface.BUTTON_POSITIVE);

            Intent mail = mailIntent(activity);
            assertEquals("Hardware Info - Robolectric", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            // The attachment Uri names the provider's authority and a file name ending in the
            // chosen format's extension.
            assertEquals("content://com.gallalia.hardwareinfo.provider/Robolectric_Robolectric_robolectric" + extensions[format], stream.toString());
            // Reading the Uri goes through ReportProvider.openFile, which opens that name in the
            // cache folder, so this checks the file that was actually written.
            String attachment = read(stream);
            assertTrue(attachment, attachment.startsWith(starts[format]));
            // The attachment must equal createReport for the same format exactly.
            assertEquals(activity.createReport(format), attachment);
        }
    }

    @Test
    public void backKeyOffersFeedbackThenDatabaseOnce() throws Exception {
        HardwareInfoActivity activity = start(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press shows the feedback request instead of leaving.
        activity.dispatchKeyEvent(back);
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.feedback_request), shadowOf(feedback).getMessage().toString());
        // Accepting sends a feedback mail with a versioned subject and an XML report attached.
        Screen.click(feedback, DialogInterface.BUTTON_POSITIVE);
        Intent mail = mailIntent(activity);
        assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hardware Info - Robolectric - 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(read((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("<?xml"));

        // The second back press offers the hardware database.
        activity.dispatchKeyEvent(back);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.hardware_database_dialog_title), shadowOf(offer).getTitle().toString());

        // Reset so that any dialog from the third press would be caught; none appears, so the
        // offer is made only once.
        ShadowAlertDialog.reset();
        activity.dispatchKeyEvent(back);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Declining the offer, which is still open, finishes the activity.
        Screen.click(offer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackNoClosesTheApp() throws Exception {
        HardwareInfoActivity activity = start(0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Declining feedback on the first back press closes the app without showing the database
        // offer.
        Screen.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsNameVersionAndOtherApps() throws Exception {
        HardwareInfoActivity activity = start(0);
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hardware Info 1.0", shadowOf(about).getTitle().toString());
        assertEquals(activity.getString(R.string.about_text), shadowOf(about).getMessage().toString());

        // The neutral button opens a market search for the publisher's apps.
        Screen.click(about, DialogInterface.BUTTON_NEUTRAL);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:Sample Publisher", market.getData().toString());
    }

    @Test
    public void databaseStaysLockedUntilBought() throws Exception {
        HardwareInfoActivity activity = start(0);
        shadowOf(activity).clickMenuItem(R.id.menu_database);
        AlertDialog purchase = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.hardware_database_dialog_title), shadowOf(purchase).getTitle().toString());
        // Without a recorded purchase, confirming starts no activity.
        Screen.click(purchase, DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void boughtDatabaseOpensFromTheMenu() throws Exception {
        // Marks the database as bought before start so the activity sees the purchase from
        // creation on; tearDown clears it again.
        IabHelper.setPurchased("hardware_database");
        HardwareInfoActivity activity = start(0);
        shadowOf(activity).clickMenuItem(R.id.menu_database);
        assertEquals(DatabaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once bought, the back key offers no purchase after the feedback dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Clears the feedback dialog from the first press so the check sees only what the second
        // press shows.
        ShadowAlertDialog.reset();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
