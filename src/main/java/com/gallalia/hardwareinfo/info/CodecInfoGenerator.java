/*
 * Turns a MediaCodecInfo into a Group tree describing what the codec accepts. generateCodecInfo
 * makes one child group per supported media type and fills it from two string builders.
 * getColorFormatsString names each color format through colorFormatToString, and getProfilesString
 * groups profile/level pairs by profile and passes each group to profileLevelToString. That method
 * picks the AVC, MPEG-4, H.263 or VP8 name tables by media type and otherwise prints hex. Every
 * name table returns "0x" plus lowercase hex for a value it does not list, so unknown values never
 * fail, and no state is kept between calls.
 */
package com.gallalia.hardwareinfo.info;

import static android.media.MediaCodecInfo.CodecProfileLevel.*;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Build;

import com.gallalia.hardwareinfo.Entry;
import com.gallalia.hardwareinfo.Group;
import com.torsato.shared.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CodecInfoGenerator {

	/**
	 * Returns a group named after the codec with one "Media type: ..." child per entry of
	 * getSupportedTypes. A type whose capability lookup or formatting throws is logged and left
	 * out while the loop continues, so one failing type does not hide the rest. A codec with no
	 * types gives an empty group.
	 */
	@TargetApi (Build.VERSION_CODES.JELLY_BEAN)
	public static Group generateCodecInfo(MediaCodecInfo mci){

		String[] types = mci.getSupportedTypes();
		Group codecGroup = new Group(mci.getName(), "", 0);
		Group groupType;
		MediaCodecInfo.CodecCapabilities capabilities;
		for (int i = 0; i < types.length; i++){
			try{
				groupType = new Group("Media type: " + types[i], "", 0);
				capabilities = mci.getCapabilitiesForType(types[i]);
				String colorFormats = getColorFormatsString(capabilities);
				String profiles = getProfilesString(capabilities, types[i]);
				// Entries are added only for non-empty strings, so a type with neither color
				// formats nor profiles still appears as an empty child group.
				if (colorFormats.length() > 0)
					groupType.addEntry(new Entry("Color Formats: ", colorFormats));
				if (profiles.length() > 0)
					groupType.addEntry(new Entry("Profiles: ", profiles));
				codecGroup.addChild(groupType);
			} catch (Exception e) {
				e.printStackTrace();
				Log.loge("Could not get capabilities for codec: " + mci.getName());
			}
		}
		return codecGroup;
	}

	/**
	 * Returns the distinct color format names, sorted as text and joined by single spaces with no
	 * trailing space, or "" when none are listed. The TreeSet drops duplicates and sorts, so
	 * YUV420Planar, Surface, YUV420Planar becomes "Surface YUV420Planar".
	 */
	@TargetApi (Build.VERSION_CODES.JELLY_BEAN)
	private static String getColorFormatsString(CodecCapabilities capabilities){

		String colorFormats = "";
		TreeSet<String> formatSet = new TreeSet<String>();
		if (capabilities.colorFormats.length > 0){
			for (int j = 0; j < capabilities.colorFormats.length; j++)
				formatSet.add(colorFormatToString(capabilities.colorFormats[j]));	
		}
		String[] formatStrings;
		if (formatSet.size() > 0){
			formatStrings = formatSet.toArray(new String[0]);
			// Every name except the last gets a trailing space, and the last is appended bare. The
			// size check above keeps this last-index access from running on an empty array.
			for(int k = 0; k < formatStrings.length-1; k++)
				colorFormats += (formatStrings[k] + " ");
			colorFormats += formatStrings[formatStrings.length-1];
			return colorFormats;
		}
		return colorFormats;
	}

	/**
	 * Builds a map from each profile to the set of its levels. It then prints one
	 * "profile(levels)" item per profile in ascending numeric order of profile value, each
	 * followed by a space. A non-empty result therefore ends with a space, and an empty
	 * profileLevels array gives "".
	 */
	@TargetApi (Build.VERSION_CODES.JELLY_BEAN)
	private static String getProfilesString(CodecCapabilities capabilities, String codecType){

		String profiles = "";
		TreeMap<Integer, Set<Integer>> profileMap = new TreeMap<Integer, Set<Integer>>();
		if (capabilities.profileLevels.length > 0){
			for (CodecProfileLevel profileLevel : capabilities.profileLevels){
				// Repeated profile/level pairs collapse into one level. A profile's set is created
				// only together with its first level, so every set in the map holds at least one
				// level.
				if (profileMap.containsKey(profileLevel.profile)){
					Set<Integer> levels = profileMap.get(profileLevel.profile);
					if (!levels.contains(profileLevel.level))
						levels.add(profileLevel.level);
				} else {
					TreeSet<Integer> levels = new TreeSet<Integer>();
					levels.add(profileLevel.level);
					profileMap.put(profileLevel.profile, levels);
				}
			}
		}
		Set<Integer> keySet = profileMap.keySet();
		Iterator<Integer> iter = keySet.iterator();
		Integer profile;
		while (iter.hasNext()){
			profile = iter.next();
			// The non-empty sets built above meet profileLevelToString's need for at least one
			// level.
			profiles += profileLevelToString(codecType, profile, profileMap.get(profile)) + " ";
		}
		return profiles;
	}

	/**
	 * Renders one profile with its levels, e.g. "Baseline(11, 2)". Level names go into a TreeSet
	 * of strings, so they sort as text rather than by value: AVCLevel2 and AVCLevel11 become "2"
	 * and "11" and print as "11, 2". The caller must pass a non-empty set, because the final step
	 * indexes levelsArray.length-1.
	 */
	private static String profileLevelToString(String codec, int profile, Set<Integer> levels){

		TreeSet<String> levelStrings = new TreeSet<String>();
		String profileString;
		if (codec.equals(MediaFormat.MIMETYPE_VIDEO_AVC)){
			profileString = avcProfileToString(profile);
			for (Integer level : levels)
				levelStrings.add(avcLevelToString(level));
		} else if (codec.equals(MediaFormat.MIMETYPE_VIDEO_MPEG4)) {
			profileString = mpeg4ProfileToString(profile);
			for (Integer level : levels)
				levelStrings.add(mpeg4LevelToString(level));
		} else if (codec.equals(MediaFormat.MIMETYPE_VIDEO_H263)){
			profileString = h263ProfileToString(profile);
			for (Integer level : levels)
				levelStrings.add(h263LevelToString(level));
		} else if (codec.contains("vp8")) {
			profileString = vp8ProfileToString(profile);
			for (Integer level : levels)
				levelStrings.add(vp8LevelToString(level));
		} else {
			// Any other type, including all audio types, shows raw numbers, e.g. a profile of 255
			// as "0xff".
			profileString = "0x" + Integer.toHexString(profile);
			for (Integer level : levels)
				levelStrings.add("0x" + Integer.toHexString(level));
		}

		// Levels are joined with ", " and the last is appended bare inside the parentheses, so a
		// single level gives e.g. "Main(Version0)".
		String[] levelsArray = levelStrings.toArray(new String[0]);
		profileString += "(";
		for (int i = 0; i < (levelsArray.length-1); i++)
			profileString += levelsArray[i] + ", ";
		profileString += levelsArray[levelsArray.length-1];
		profileString += ")";
		return profileString;
	}

	/**
	 * Maps a CodecCapabilities color format constant to its name with the COLOR_Format prefix
	 * dropped. The two vendor-prefixed constants keep their full names, and unmatched values fall
	 * to the hex default.
	 */
	private static String colorFormatToString(int colorFormat){

		String format;
		switch(colorFormat){
		case CodecCapabilities.COLOR_Format12bitRGB444: format = "12bitRGB444"; break;
		case CodecCapabilities.COLOR_Format16bitARGB1555: format = "16bitARGB1555"; break;
		case CodecCapabilities.COLOR_Format16bitARGB4444: format = "16bitARGB4444"; break;
		case CodecCapabilities.COLOR_Format16bitBGR565: format = "16bitBGR565"; break;
		case CodecCapabilities.COLOR_Format16bitRGB565: format = "16bitRGB565"; break;
		case CodecCapabilities.COLOR_Format18BitBGR666: format = "18BitBGR666"; break;
		case CodecCapabilities.COLOR_Format18bitARGB1665: format = "18bitARGB1665"; break;
		case CodecCapabilities.COLOR_Format18bitRGB666: format = "18bitRGB666"; break;
		case CodecCapabilities.COLOR_Format19bitARGB1666: format = "19bitARGB1666"; break;
		case CodecCapabilities.COLOR_Format24BitABGR6666: format = "24BitABGR6666"; break;
		case CodecCapabilities.COLOR_Format24BitARGB6666: format = "24BitARGB6666"; break;
		case CodecCapabilities.COLOR_Format24bitARGB1887: format = "24bitARGB1887"; break;
		case CodecCapabilities.COLOR_Format24bitBGR888: format = "24bitBGR888"; break;
		case CodecCapabilities.COLOR_Format24bitRGB888: format = "24bitRGB888"; break;
		case CodecCapabilities.COLOR_Format25bitARGB1888: format = "25bitARGB1888"; break;
		case CodecCapabilities.COLOR_Format32bitARGB8888: format = "32bitARGB8888"; break;
		case CodecCapabilities.COLOR_Format32bitBGRA8888: format = "32bitBGRA8888"; break;
		case CodecCapabilities.COLOR_Format8bitRGB332: format = "8bitRGB332"; break;
		case CodecCapabilities.COLOR_FormatCbYCrY: format = "CbYCrY"; break;
		case CodecCapabilities.COLOR_FormatCrYCbY: format = "CrYCbY"; break;
		case CodecCapabilities.COLOR_FormatL16: format = "L16"; break;
		case CodecCapabilities.COLOR_FormatL2: format = "L2"; break;
		case CodecCapabilities.COLOR_FormatL24: format = "L24"; break;
		case CodecCapabilities.COLOR_FormatL32: format = "L32"; break;
		case CodecCapabilities.COLOR_FormatL4: format = "L4"; break;
		case CodecCapabilities.COLOR_FormatL8: format = "L8"; break;
		case CodecCapabilities.COLOR_FormatMonochrome: format = "Monochrome"; break;
		case CodecCapabilities.COLOR_FormatRawBayer10bit: format = "RawBayer10bit"; break;
		case CodecCapabilities.COLOR_FormatRawBayer8bit: format = "RawBayer8bit"; break;
		case CodecCapabilities.COLOR_FormatRawBayer8bitcompressed: format = "RawBayer8bitcompressed"; break;
		case CodecCapabilities.COLOR_FormatSurface: format = "Surface"; break;
		case CodecCapabilities.COLOR_FormatYCbYCr: format = "YCbYCr"; break;
		case CodecCapabilities.COLOR_FormatYCrYCb: format = "YCrYCb"; break;
		case CodecCapabilities.COLOR_FormatYUV411PackedPlanar: format = "YUV411PackedPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV411Planar: format = "YUV411Planar"; break;
		case CodecCapabilities.COLOR_FormatYUV420PackedPlanar: format = "YUV420PackedPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar: format = "YUV420PackedSemiPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV420Planar: format = "YUV420Planar"; break;
		case CodecCapabilities.COLOR_FormatYUV420SemiPlanar: format = "YUV420SemiPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV422PackedPlanar: format = "YUV422PackedPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV422PackedSemiPlanar: format = "YUV422PackedSemiPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV422Planar: format = "YUV422Planar"; break;
		case CodecCapabilities.COLOR_FormatYUV422SemiPlanar: format = "YUV422SemiPlanar"; break;
		case CodecCapabilities.COLOR_FormatYUV444Interleaved: format = "YUV444Interleaved"; break;
		case CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar: format = "COLOR_QCOM_FormatYUV420SemiPlanar"; break;
		case CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar: format = "COLOR_TI_FormatYUV420PackedSemiPlanar"; break;
		// vendor specific Qualcomm formats
		case 2141391876: format = "QOMX_COLOR_FormatYUV420PackedSemiPlanar32m"; break;
		case 2141391875: format = "QOMX_COLOR_FormatYUV420PackedSemiPlanar64x32Tile2m8ka"; break;
		case CodecCapabilities.COLOR_FormatYUV420Flexible: format = "YUV420Flexible"; break;

		// Integer.toHexString prints negative values as 32-bit two's complement, so -1 would show
		// as "0xffffffff".
		default: format = "0x" + Integer.toHexString(colorFormat);
		}
		return format;
	}

	/**
	 * Names only the values that have SDK AACObject constants. Other numbers in the reference
	 * table above, and any other value, print in hex. profileLevelToString has no AAC branch, so
	 * it does not reach this method.
	 */
	public static String aacProfileToString(int p){

		/*	MPEG-4 AOT_NULL                                     = 0,
		 *	        AOT_AAC_MAIN                                 = 1, ///< Main
		 *	        AOT_AAC_LC                                   = 2, ///< Low Complexity
		 *	        AOT_AAC_SSR                                  = 3, ///< Scalable Sample Rate
		 *	        AOT_AAC_LTP                                  = 4, ///< Long Term Prediction
		 *	        AOT_SBR                                      = 5, ///< Spectral Band Replication
		 *	        AOT_AAC_SCALABLE                             = 6, ///< Scalable
		 *	        AOT_TWINVQ                                   = 7, ///< Twin Vector Quantizer
		 *	        AOT_CELP                                     = 8, ///< Code Excited Linear Prediction
		 *	        AOT_HVXC                                     = 9, ///< Harmonic Vector eXcitation Coding
		 *	        AOT_TTSI                                     = 12,///< Text-To-Speech Interface
		 *	        AOT_MAINSYNTH                                = 13,///< Main Synthesis
		 *	        AOT_WAVESYNTH                                = 14,///< Wavetable Synthesis
		 *	        AOT_MIDI                                     = 15,///< General MIDI
		 *	        AOT_SAFX                                     = 16,///< Algorithmic Synthesis and Audio Effects
		 *	        AOT_ER_AAC_LC                                = 17,///< Error Resilient Low Complexity
		 *	        AOT_ER_AAC_LTP                               = 19,///< Error Resilient Long Term Prediction
		 *	        AOT_ER_AAC_SCALABLE                          = 20,///< Error Resilient Scalable
		 *	        AOT_ER_TWINVQ                                = 21,///< Error Resilient Twin Vector Quantizer
		 *	        AOT_ER_BSAC                                  = 22,///< Error Resilient Bit-Sliced Arithmetic Coding
		 *	        AOT_ER_AAC_LD                                = 23,///< Error Resilient Low Delay
		 *	        AOT_ER_CELP                                  = 24,///< Error Resilient Code Excited Linear Prediction
		 *	        AOT_ER_HVXC                                  = 25,///< Error Resilient Harmonic Vector eXcitation Coding
		 *	        AOT_ER_HILN                                  = 26,///< Error Resilient Harmonic and Individual Lines plus Noise
		 *	        AOT_ER_PARAM                                 = 27,///< Error Resilient Parametric
		 *	        AOT_SSC                                      = 28,///< SinuSoidal Coding
		 *	        AOT_PS                                       = 29,///< Parametric Stereo
		 *	        AOT_SURROUND                                 = 30,///< MPEG Surround
		 *	        AOT_ESCAPE                                   = 31,///< Escape Value
		 *	        AOT_L1                                       = 32,///< Layer 1
		 *	        AOT_L2                                       = 33,///< Layer 2
		 *	        AOT_L3                                       = 34,///< Layer 3
		 *	        AOT_DST                                      = 35,///< Direct Stream Transfer
		 *	        AOT_ALS                                      = 36,///< Audio LosslesS
		 *	        AOT_SLS                                      = 37,///< Scalable LosslesS
		 *	        AOT_SLS_NON_CORE                             = 38,///< Scalable LosslesS (non core)
		 *	        AOT_ER_AAC_ELD                               = 39,///< Error Resilient Enhanced Low Delay
		 *	        AOT_SMR_SIMPLE                               = 40,///< Symbolic Music Representation Simple
		 *	        AOT_SMR_MAIN                                 = 41,///< Symbolic Music Representation Main
		 */

		String profile;
		switch(p){
		case	MediaCodecInfo.CodecProfileLevel.AACObjectLC:
			profile = "LC"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectHE:
			profile = "HE"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectHE_PS:
			profile = "HE_PS"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectLD:
			profile = "LD"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectELD:
			profile = "ELD"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectERLC:
			profile = "ERLC"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectLTP:
			profile = "LTP"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectMain:
			profile = "Main"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectScalable:
			profile = "Scalable"; break;
		case	MediaCodecInfo.CodecProfileLevel.AACObjectSSR:
			profile = "SSR"; break;
		default: profile = "0x" + Integer.toHexString(p);
		}
		return profile;
	}

	/**
	 * Names are the constant suffixes without a dot, e.g. AVCLevel31 prints "31" and AVCLevel1b
	 * prints "1b". Because profileLevelToString sorts these as text, the order runs "1", "11",
	 * "12", "13", "1b", "2".
	 */
	public static String avcLevelToString(int l){

		String level;
		switch(l) {
		case CodecProfileLevel.AVCLevel1: level = "1"; break;
		case CodecProfileLevel.AVCLevel1b: level = "1b"; break;
		case CodecProfileLevel.AVCLevel11: level = "11"; break;
		case CodecProfileLevel.AVCLevel12: level = "12"; break;
		case CodecProfileLevel.AVCLevel13: level = "13"; break;
		case CodecProfileLevel.AVCLevel2: level = "2"; break;
		case CodecProfileLevel.AVCLevel21: level = "21"; break;
		case CodecProfileLevel.AVCLevel22: level = "22"; break;
		case CodecProfileLevel.AVCLevel3: level = "3"; break;
		case CodecProfileLevel.AVCLevel31: level = "31"; break;
		case CodecProfileLevel.AVCLevel32: level = "32"; break;
		case CodecProfileLevel.AVCLevel4: level = "4"; break;
		case CodecProfileLevel.AVCLevel41: level = "41"; break;
		case CodecProfileLevel.AVCLevel42: level = "42"; break;
		case CodecProfileLevel.AVCLevel5: level = "5"; break;
		case CodecProfileLevel.AVCLevel51: level = "51"; break;
		default: level = "0x" + Integer.toHexString(l); break;
		}
		return level;
	}

	public static String avcProfileToString(int p){

		String profile;
		// The unqualified profile names resolve through the static import of CodecProfileLevel.*;
		// unlisted values print in hex.
		switch(p) {
		case AVCProfileBaseline: 			profile = "Baseline"; break;
		case AVCProfileExtended: 			profile = "Extended"; break;
		case AVCProfileHigh: 				profile = "High"; break;
		case AVCProfileHigh444:				profile = "High444"; break;
		case AVCProfileHigh10: 				profile = "High10"; break;
		case AVCProfileHigh422: 			profile = "High422"; break;
		case AVCProfileMain: 				profile = "Main";  break;
		default: 							profile = "0x" + Integer.toHexString(p);
		}
		return profile;
	}

	/**
	 * H.263 levels print as their suffix, e.g. H263Level45 as "45". All eight named levels have
	 * two digits, so sorting them as text keeps numeric order.
	 */
	public static String h263LevelToString(int l){

		String level;
		switch(l) {
		case H263Level10: 					level = "10"; break;
		case H263Level20: 					level = "20"; break;
		case H263Level30: 					level = "30"; break;
		case H263Level40: 					level = "40"; break;
		case H263Level45: 					level = "45"; break;
		case H263Level50: 					level = "50"; break;
		case H263Level60: 					level = "60"; break;
		case H263Level70: 					level = "70"; break;
		default: 							level = "0x" + Integer.toHexString(l);
		}
		return level;
	}

	/**
	 * Nine profiles are named here; any other value prints in hex.
	 */
	public static String h263ProfileToString(int p){

		String profile;
		switch(p) {
		case H263ProfileBackwardCompatible: profile = "BackwardCompatible"; break;
		case H263ProfileBaseline: 			profile = "Baseline"; break;
		case H263ProfileISWV2: 				profile = "ISWV2"; break;
		case H263ProfileISWV3: 				profile = "ISWV3"; break;
		case H263ProfileH320Coding: 		profile =  "H320Coding"; break;
		case H263ProfileHighCompression: 	profile = "HighCompression"; break;
		case H263ProfileHighLatency: 		profile = "HighLatency"; break;
		case H263ProfileInternet: 			profile = "Internet"; break;
		case H263ProfileInterlace: 			profile = "Interlace"; break;
		default: 							profile = "0x" + Integer.toHexString(p);
		}
		return profile;
	}

	/**
	 * Letter suffixes are kept, so sorting as text gives "0" < "0b" < "1" and "4" < "4a" < "5".
	 */
	public static String mpeg4LevelToString(int l){

		String level;
		switch(l) {
		case MPEG4Level0: 					level = "0"; break;
		case MPEG4Level0b: 					level = "0b"; break;
		case MPEG4Level1: 					level = "1"; break;
		case MPEG4Level2: 					level = "2"; break;
		case MPEG4Level3: 					level = "3"; break;
		case MPEG4Level4: 					level = "4"; break;
		case MPEG4Level4a: 					level = "4a"; break;
		case MPEG4Level5: 					level = "5"; break;
		default: 							level = "0x" + Integer.toHexString(l);
		}
		return level;
	}

	/**
	 * Sixteen MPEG-4 profiles are named here; any other value prints in hex.
	 */
	public static String mpeg4ProfileToString(int p){

		String profile;
		switch(p) {
		case MPEG4ProfileSimple: 				profile =  "Simple"; break;
		case MPEG4ProfileSimpleScalable: 		profile =  "SimpleScalable"; break;
		case MPEG4ProfileCore: 					profile =  "Core"; break;
		case MPEG4ProfileMain: 					profile =  "Main"; break;
		case MPEG4ProfileNbit: 					profile =  "Nbit"; break;
		case MPEG4ProfileScalableTexture: 		profile =  "ScalableTexture"; break;
		case MPEG4ProfileSimpleFace: 			profile =  "SimpleFace"; break;
		case MPEG4ProfileSimpleFBA: 			profile =  "SimpleFBA"; break;
		case MPEG4ProfileBasicAnimated: 		profile =  "BasicAnimated"; break;
		case MPEG4ProfileHybrid: 				profile =  "Hybrid"; break;
		case MPEG4ProfileAdvancedRealTime: 		profile =  "AdvancedRealTime"; break;
		case MPEG4ProfileCoreScalable: 			profile =  "CoreScalable"; break;
		case MPEG4ProfileAdvancedCoding: 		profile =  "AdvancedCoding"; break;
		case MPEG4ProfileAdvancedCore: 			profile =  "AdvancedCore"; break;
		case MPEG4ProfileAdvancedScalable: 		profile =  "AdvancedScalable"; break;
		case MPEG4ProfileAdvancedSimple: 		profile =  "AdvancedSimple"; break;
		default: 								profile = "0x" + Integer.toHexString(p);
		}
		return profile;
	}

	/**
	 * Four VP8 levels are named VersionN; any other value prints in hex.
	 */
	public static String vp8LevelToString(int l){

		String level;
		switch (l) {
		case VP8Level_Version0: level = "Version0"; break;
		case VP8Level_Version1: level = "Version1"; break;
		case VP8Level_Version2: level = "Version2"; break;
		case VP8Level_Version3: level = "Version3"; break;
		default: level = "0x" + Integer.toHexString(l); break;
		}
		return level;
	}

	/**
	 * Only VP8ProfileMain has a name, so any other VP8 profile value prints in hex, e.g. 255 as
	 * "0xff".
	 */
	public static String vp8ProfileToString(int p){

		String profile;
		switch (p) {
		case VP8ProfileMain: profile = "Main"; break;
		default: profile = "0x" + Integer.toHexString(p); break;
		}
		return profile;
	}
}
