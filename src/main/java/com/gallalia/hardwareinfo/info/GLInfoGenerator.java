/*
 * Turns a GL capability snapshot into a tree of display groups, appending six or eight children to
 * the caller's base group in a fixed order. The order is general strings, limits, optional vertex
 * and fragment precision groups, a compressed-format summary, and the raw extension string.
 * addGLInfo only reads fields of the GLInfo it is given. getCompressedTextureFormats maps
 * extension names found in the extension string to short format labels and joins them
 * alphabetically.
 */
package com.gallalia.hardwareinfo.info;

import com.gallalia.hardwareinfo.Entry;
import com.gallalia.hardwareinfo.Group;
import com.gallalia.hardwareinfo.gl.GLInfo;
import com.gallalia.hardwareinfo.gl.GLValue;

import java.util.TreeSet;

public class GLInfoGenerator {
	
	public static void addGLInfo(final GLInfo glInfo, Group baseGroup) {
    	
    	//Lets configure basic infos
        Group glInfoGroup = new Group("General", "", 0);
        glInfoGroup.addEntry(new Entry("Renderer", glInfo.mGlRenderer));
        glInfoGroup.addEntry(new Entry("Version", glInfo.mGlVersion));
        glInfoGroup.addEntry(new Entry("Vendor", glInfo.mGlVendor));
        // The shading-language entry is skipped when that field is null, so the general group
        // holds either three or four entries.
        if (glInfo.mGlslVersion != null) {
        	glInfoGroup.addEntry(new Entry("GLSL Version", glInfo.mGlslVersion));
        }
        baseGroup.addChild(glInfoGroup);
        
        //Now the secondary list
        Group optionalGroup = new Group("Limits", "", 0);
        // The limits group is attached even when the list of extra values is empty, in which case
        // it has no entries.
        for (GLValue glValue : glInfo.mExtraValues) {
        	optionalGroup.addEntry(new Entry(glValue.mName, glValue.mValue));
        }
        baseGroup.addChild(optionalGroup);

        // Vertex/fragment numeric precisions
        if (glInfo.mVertexPrecisionValues.size() > 0 || glInfo.mFragmentPrecisionValues.size() > 0) {
        	// Reassigning optionalGroup is safe here because the previous group is already
        	// attached to baseGroup.
        	optionalGroup = new Group("Vertex Numeric Precision", "", 0);
            baseGroup.addChild(optionalGroup);
            for (GLValue glValue : glInfo.mVertexPrecisionValues) {
            	optionalGroup.addEntry(new Entry(glValue.mName, glValue.mValue, glValue.mTxtValue));
            }
            
            optionalGroup = new Group("Fragment Numeric Precision", "", 0);
            baseGroup.addChild(optionalGroup);
            for (GLValue glValue : glInfo.mFragmentPrecisionValues) {
            	optionalGroup.addEntry(new Entry(glValue.mName, glValue.mValue, glValue.mTxtValue));
            }
        }
        
        // Fill Compressed texture formats
        optionalGroup = new Group("Compressed Texture Formats", "", 0);
        // A single unnamed entry holds the comma-separated summary, which is an empty string when
        // no known extension matches.
        optionalGroup.addEntry(new Entry("", getCompressedTextureFormats(glInfo.mGlExtensions)));
        baseGroup.addChild(optionalGroup);
        
        // Fill extensions
        Group extensionsGroup = new Group("Extensions", "", 0);
        baseGroup.addChild(extensionsGroup);
        extensionsGroup.addEntry(new Entry("", glInfo.mGlExtensions));
    }

    /**
     * Each check is a substring test on the whole extension string, so a name that is a prefix of
     * a longer extension name also matches.
     */
    public static String getCompressedTextureFormats(String extensions) {
        TreeSet<String> formatSet = new TreeSet<String>();
        if (extensions.contains("GL_OES_compressed_ETC1_RGB8_texture")) {
        	formatSet.add("ETC1");
        }
        if (extensions.contains("GL_AMD_compressed_ATC_texture") || extensions.contains("GL_ATI_texture_compression_atitc")) {
        	formatSet.add("ATITC");
        }
        if (extensions.contains("GL_OES_compressed_paletted_texture")) {
        	formatSet.add("Paletted");
        }
        if (extensions.contains("GL_EXT_texture_compression_latc")) {
        	formatSet.add("LuminanceAlpha");
        }
        // S3TC support adds all three DXT labels; the TreeSet drops the repeats when the separate
        // dxt1, dxt3 or dxt5 extensions are also present.
        if (extensions.contains("GL_EXT_texture_compression_s3tc") || extensions.contains("GL_OES_texture_compression_S3TC")) {
        	formatSet.add("DXT1");
        	formatSet.add("DXT3");
        	formatSet.add("DXT5");
        }
        if (extensions.contains("GL_IMG_texture_compression_pvrtc")) {
        	formatSet.add("PowerVR");
        }
        if (extensions.contains("GL_EXT_texture_compression_dxt1")) {
        	formatSet.add("DXT1");
        }
        if (extensions.contains("GL_EXT_texture_compression_dxt3")) {
        	formatSet.add("DXT3");
        }
        if (extensions.contains("GL_EXT_texture_compression_dxt5")) {
        	formatSet.add("DXT5");
        }
        if (extensions.contains("GL_AMD_compressed_3DC_texture")) {
        	formatSet.add("3DC");
        }

        // TreeSet iterates in natural string order, so digits sort before letters. For example,
        // the labels ETC1, DXT1 and 3DC join as "3DC, DXT1, ETC1".
        String result = "";
        Object[] formats = formatSet.toArray();
        for (int i = 0; i < formats.length; i++) {
            result += formats[i];
            // A separator goes only between items, so one format gives "ETC1" with no trailing
            // comma.
            if (i < formats.length-1) {
                result += ", ";
            }
        }
        return result;
    }
}
