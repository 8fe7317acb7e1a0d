/*
 * Checks the formatting and ordering rules behind the reports without starting the activity. It
 * covers EGL config sorting and labels, texture formats read from extension strings, codec, camera
 * and manufacturer text, group export to text, HTML and XML, and alphabetical inserts. Cameras
 * come from Robolectric's Camera with parameters read from flattened strings, and Gpu is reset
 * after each test.
 */
package com.gallalia.hardwareinfo;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.opengl.EGL14;

import com.gallalia.hardwareinfo.database.Manufacturer;
import com.gallalia.hardwareinfo.info.CameraInfoGenerator;
import com.gallalia.hardwareinfo.info.CodecInfoGenerator;
import com.gallalia.hardwareinfo.info.GLInfoGenerator;

import gpu.Gpu;
import gpu.StandInEgl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void tearDown() {
        Gpu.reset();
    }

    /**
     * Builds an attribute/value list without stencil or samples. A conformant value of 0 is what
     * the labels call Non-Conformant.
     */
    private static int[] config(int buffer, int red, int green, int blue, int alpha, int depth, int conformant) {
        return new int[] { EGL10.EGL_BUFFER_SIZE, buffer, EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green,
                EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL14.EGL_CONFORMANT, conformant };
    }

    @Test
    public void configsSortAndDescribeThemselves() {
        // The configs are given out of order, so the sorting in the chooser is what fixes the
        // expected list.
        Gpu.setConfigs(config(32, 8, 8, 8, 8, 0, 0), config(16, 5, 6, 5, 0, 24, 4), config(32, 8, 8, 8, 8, 0, 4),
                config(8, 0, 0, 0, 8, 0, 0), config(16, 5, 6, 5, 0, 16, 4));
        ConfigChooser chooser = new ConfigChooser(null);
        // chooseConfig reads the configs through the EGL object, and getConfigs then returns them
        // as ConfigInfo objects in sorted order.
        chooser.chooseConfig(new StandInEgl(), null);

        List<String> full = new ArrayList<String>();
        List<String> shortStrings = new ArrayList<String>();
        for (ConfigInfo configInfo : chooser.getConfigs()) {
            full.add(configInfo.toString());
            shortStrings.add(configInfo.toShortString());
        }
        // Configs sort by buffer size, then by depth, and of the two equal 32-bit configs the
        // conformant one comes first. For example, the two RGB 16bit configs order depth 16 before
        // depth 24.
        assertEquals(Arrays.asList("Alpha 8bit, Non-Conformant", "RGB 16bit (565), Depth 16bit", "RGB 16bit (565), Depth 24bit",
                "RGBA 32bit (8888)", "RGBA 32bit (8888), Non-Conformant"), full);
        // Short strings keep only the colour part and drop depth and conformance.
        assertEquals(Arrays.asList("Alpha 8bit", "RGB 16bit", "RGB 16bit", "RGBA 32bit", "RGBA 32bit"), shortStrings);
    }

    @Test
    public void compressedTextureFormatsFromExtensions() {
        // Each recognised extension maps to a format name: paletted to Paletted, latc to
        // LuminanceAlpha, 3DC, atitc to ATITC, and S3TC to DXT1, DXT3 and DXT5. The dxt5 duplicate
        // is merged, and the result is sorted and joined with commas.
        assertEquals("3DC, ATITC, DXT1, DXT3, DXT5, LuminanceAlpha, Paletted", GLInfoGenerator.getCompressedTextureFormats(
                "GL_OES_compressed_paletted_texture GL_EXT_texture_compression_latc GL_AMD_compressed_3DC_texture "
                        + "GL_ATI_texture_compression_atitc GL_OES_texture_compression_S3TC GL_EXT_texture_compression_dxt5"));
        assertEquals("DXT3", GLInfoGenerator.getCompressedTextureFormats("GL_EXT_texture_compression_dxt3"));
        // An extension list with no recognised entry lists no formats, and a trailing newline in
        // the list is tolerated.
        assertEquals("", GLInfoGenerator.getCompressedTextureFormats("GL_OES_depth24\n"));
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel profileLevel = new CodecProfileLevel();
        profileLevel.profile = profile;
        profileLevel.level = level;
        return profileLevel;
    }

    @Test
    public void codecColourFormatsAndProfiles() {
        // Colour format 255 has no name and prints as hex 0xff, and the duplicate YUV420Planar is
        // merged.
        CodecCapabilities avc = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                .setColorFormats(new int[] { 255, CodecCapabilities.COLOR_FormatYUV420Planar, CodecCapabilities.COLOR_FormatYUV420Planar })
                .setProfileLevels(new CodecProfileLevel[] { level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel2),
                        level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel11),
                        level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel2), level(0x800, 0x20000) })
                .build();
        // AAC profile 2 prints as 0x2, and its levels 0x10 and 0x8 print in text order.
        CodecCapabilities aac = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2))
                .setProfileLevels(new CodecProfileLevel[] { level(2, 0x10), level(2, 8) })
                .build();
        Group codec = CodecInfoGenerator.generateCodecInfo(
                MediaCodecInfoBuilder.newBuilder().setName("c2.decoder").setCapabilities(avc, aac).build());

        // Media types are listed in name order, audio before video, and a type with no colour
        // formats gets no Color Formats line.
        assertEquals("\nC2.DECODER\n\nMEDIA TYPE: AUDIO/MP4A-LATM\n\tProfiles: : 0x2(0x10, 0x8) \n"
                + "\nMEDIA TYPE: VIDEO/AVC\n\tColor Formats: : 0xff YUV420Planar\n\tProfiles: : Baseline(11, 2) 0x800(0x20000) \n",
                codec.toTxt());
        assertEquals("Interlace", CodecInfoGenerator.h263ProfileToString(CodecProfileLevel.H263ProfileInterlace));
    }

    @SuppressWarnings("deprecation")
    private static Camera camera(String flattened) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.unflatten(flattened);
        camera.setParameters(parameters);
        return camera;
    }

    @Test
    public void cameraSummaryAndMegapixels() {
        Group group = new Group("Camera");
        // 4000x3000 is taken as the largest picture size ahead of the equal-area 3000x4000, which
        // gives 4:3 and "12" megapixels (12,000,000 pixels). Zoom is the ratio at index max-zoom
        // divided by 100: index 2 holds 350, so 3.50x. Auto plus continuous-picture gives
        // "Supported (Continuous)".
        Camera camera = camera("picture-size-values=1920x1080,4000x3000,3000x4000;zoom-supported=true;max-zoom=2;"
                + "zoom-ratios=100,200,350;focus-mode-values=auto,continuous-picture");
        CameraInfoGenerator.addCameraSummary(camera, group);
        assertEquals("12", CameraInfoGenerator.getCameraMegapixels(camera));
        // max-zoom 1 picks 400, printed as a whole "4x". Fixed focus counts as no autofocus, and
        // 1920x1080 reduces to 16:9.
        CameraInfoGenerator.addCameraSummary(camera("picture-size-values=1920x1080;zoom-supported=true;max-zoom=1;zoom-ratios=100,400;"
                + "focus-mode-values=fixed"), group);
        // max-zoom 3 lies past the two listed ratios, so zoom reads "Not supported". The square
        // 1000x1000 gets no ratio suffix.
        CameraInfoGenerator.addCameraSummary(camera("picture-size-values=1000x1000;zoom-supported=true;max-zoom=3;zoom-ratios=100,200;"
                + "focus-mode-values=auto"), group);

        assertEquals("\nCAMERA\n\tMax Picture Size: 4000x3000 (4:3)\n\tZoom: 3.50x\n\tAutofocus: Supported (Continuous)\n"
                + "\tMax Picture Size: 1920x1080 (16:9)\n\tZoom: 4x\n\tAutofocus: Not supported\n"
                + "\tMax Picture Size: 1000x1000\n\tZoom: Not supported\n\tAutofocus: Supported\n", group.toTxt());
        // A null camera gives "Unknown" rather than an exception.
        assertEquals("Unknown", CameraInfoGenerator.getCameraMegapixels(null));
    }

    @Test
    public void cameraParametersGoToTheirGroups() {
        Group group = new Group("Camera");
        // Keys are sorted into fixed sub-groups whatever their input order. Names and values are
        // tidied, so "video-zoom-supported=true" becomes "Video Zoom Supported: True", while
        // "50hz" keeps the rest of its value after the first letter.
        CameraInfoGenerator.addCameraParameters(camera("scene-mode=auto;picture-size=4000x3000;video-zoom-supported=true;"
                + "preview-size=640x480;zoom=0;focus-mode=auto;flash-mode=off;whitebalance=auto;exposure-compensation=0;"
                + "video-size=1920x1080;antibanding=50hz;jpeg-quality=95"), group);
        assertEquals("\nCAMERA\n\nPICTURE\n\tPicture Size: 4000x3000\n\nPREVIEW\n\tPreview Size: 640x480\n"
                + "\nVIDEO\n\tVideo Size: 1920x1080\n\tVideo Zoom Supported: True\n\nFLASH\n\tFlash Mode: Off\n"
                + "\nFOCUS\n\tFocus Mode: Auto\n\nZOOM\n\tZoom: 0\n\nWHITEBALANCE\n\tWhitebalance: Auto\n"
                + "\nEXPOSURE COMPENSATION\n\tExposure Compensation: 0\n\nSCENE\n\tScene Mode: Auto\n"
                + "\nMISC\n\tAntibanding: 50hz\n\tJpeg Quality: 95\n", group.toTxt());

        Group empty = new Group("Camera");
        // An empty parameter string still yields the PICTURE and MISC headings; the other
        // sub-groups are left out when they are empty.
        CameraInfoGenerator.addCameraParameters(camera(""), empty);
        assertEquals("\nCAMERA\n\nPICTURE\n\nMISC\n", empty.toTxt());
    }

    @Test
    public void groupsExportAsTextHtmlAndXml() {
        Group root = new Group("R&D Phone", "v1 & v2", 0);
        root.addEntry(new Entry("Name", "<b>Bold</b> & co"));
        // The third Entry argument replaces the shown value in every export, so "plain text"
        // appears instead of the markup.
        root.addEntry(new Entry("Plain", "<i>shown</i>", "plain text"));
        Group child = new Group("Child");
        child.addEntry(new Entry("", "value"));
        root.addChild(child);
        // A group marked not serializable is left out of all three exports.
        Group hidden = new Group("Hidden");
        hidden.addEntry(new Entry("Secret", "x"));
        hidden.setSerializable(false);
        root.addChild(hidden);

        // Text export upper-cases titles, strips tags from values, and prints an entry with an
        // empty name as its value alone.
        assertEquals("\nR&D PHONE (v1 & v2)\n\tName: Bold & co\n\tPlain: plain text\n\nCHILD\n\tvalue\n", root.toTxt());
        // HTML keeps '&' as it is, puts named entries in strong cells, and ends the top group with
        // two <br/> lines.
        assertEquals("<h1>R&D Phone (v1 & v2)</h1>\n<table>\n<tr>\n<td><strong>Name</strong></td><td>Bold & co</td>\n</tr>\n"
                + "<tr>\n<td><strong>Plain</strong></td><td>plain text</td>\n</tr>\n</table>\n"
                + "<h2>Child</h2>\n<table>\n<tr>\n<td>value</td>\n</tr>\n</table>\n<br/>\n<br/>\n", root.toHtml());
        // XML export drops '&' characters, so "R&D" becomes "RD", and an entry with no name gets
        // no name attribute.
        assertEquals("<group title=\"RD Phone\" subtitle=\"v1  v2\">\n<entry name=\"Name\">Bold  co</entry>\n"
                + "<entry name=\"Plain\">plain text</entry>\n<group title=\"Child\">\n<entry >value</entry>\n</group>\n</group>\n", root.toXml());
    }

    @Test
    public void alphabeticalInserts() {
        Group group = new Group("Sorted");
        // Entries with equal names end up in ascending value order, which here is also the reverse
        // of insertion order.
        group.addEntryAlphabetical(new Entry("b", "2"));
        group.addEntryAlphabetical(new Entry("a", "9"));
        group.addEntryAlphabetical(new Entry("b", "1"));
        group.addEntryAlphabetical(new Entry("a", "8"));
        // Children compare case-sensitively, so "Gamma" sorts before "alpha" and "beta".
        group.addChildAlphabetical(new Group("beta"));
        group.addChildAlphabetical(new Group("alpha"));
        group.addChildAlphabetical(new Group("Gamma"));
        assertEquals("\nSORTED\n\ta: 8\n\ta: 9\n\tb: 1\n\tb: 2\n\nGAMMA\n\nALPHA\n\nBETA\n", group.toTxt());
    }

    @Test
    public void manufacturersOrderAndCutLongNames() {
        Manufacturer other = new Manufacturer("Other");
        // The Other group sorts last whatever its name.
        other.setOtherGroup();
        List<Manufacturer> manufacturers = new ArrayList<Manufacturer>(Arrays.asList(
                new Manufacturer("zeta"), other, new Manufacturer("Alpha"), new Manufacturer("Abcdefghijklmnopqrstuvwxyz")));
        Collections.sort(manufacturers, new Comparator<Manufacturer>() {
            public int compare(Manufacturer first, Manufacturer second) {
                return first.compareAlphabetically(second);
            }
        });
        List<String> names = new ArrayList<String>();
        for (Manufacturer manufacturer : manufacturers) {
            names.add(manufacturer.toString());
        }
        // Names longer than 25 characters keep their first 22 and get "...". The 26-letter name
        // becomes "Abcdefghijklmnopqrstuv...", while the 25-letter one stays whole, and each name
        // is followed by its count.
        assertEquals(Arrays.asList("Abcdefghijklmnopqrstuv... (0)", "Alpha (0)", "zeta (0)", "Other (0)"), names);
        assertEquals("Abcdefghijklmnopqrstuvwxy (0)", new Manufacturer("Abcdefghijklmnopqrstuvwxy").toString());
    }
}
