/*
 * Builds displayable camera information from a Camera object the caller already holds.
 * getCameraTitle labels a camera by which way it faces, and addCameraSummary adds three summary
 * entries to a Group. getCameraMegapixels returns the largest picture size as megapixel text, and
 * addCameraParameters splits the flattened parameter string into themed child groups. Each method
 * reads the camera through getParameters and keeps no state, so the methods can be called in any
 * order.
 */
package com.gallalia.hardwareinfo.info;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

import com.gallalia.hardwareinfo.Entry;
import com.gallalia.hardwareinfo.Group;
import com.torsato.shared.util.Log;
import com.torsato.shared.util.StringUtil;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CameraInfoGenerator {

	/**
	 * Only CAMERA_FACING_FRONT gives "Front Camera", so any other facing is labelled as the back
	 * camera. Below Gingerbread cameraInfo is never read and "Camera" is returned.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getCameraTitle(Camera.CameraInfo cameraInfo) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				return "Front Camera";
			else
				return "Back Camera";
		} else {
			return "Camera";
		}
	}

	/**
	 * Zoom and Autofocus entries are always added, but Max Picture Size is added only when at
	 * least one picture size is reported.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static void addCameraSummary(Camera camera, Group group) {
		//we get 3 specs about the Camera:
		/* 	1. max image, 
			2. zoom support
			3. auto-focus support */
		Camera.Parameters params = camera.getParameters();

		// 1. picture size
		List<Camera.Size> camSizes = params.getSupportedPictureSizes();
		if(camSizes != null && camSizes.size() > 0) {
			// Keeps the size with the most pixels; because the comparison is strict, the earlier
			// size wins a tie.
			Camera.Size maxPicSize = camSizes.get(0);
			int maxPixels = maxPicSize.width * maxPicSize.height;
			for(int i = 1; i < camSizes.size(); i++) {
				Camera.Size cSize = camSizes.get(i);
				int pixels = cSize.width * cSize.height;
				if(pixels > maxPixels) {
					maxPixels = pixels;
					maxPicSize = cSize;
				}
			}
			// The aspect checks below cross-multiply so integers compare exactly. 4000x3000 gives
			// 12000 == 12000 and gets "(4:3)", 1920x1080 gives 17280 == 17280 and gets "(16:9)",
			// and other ratios get no suffix.
			String picSizeStr = ""+maxPicSize.width+"x"+maxPicSize.height;
			// append the aspect ratio when it is a common one
			if((maxPicSize.width * 3) == (maxPicSize.height * 4))
				picSizeStr += " (4:3)";
			else if((maxPicSize.width * 9) == (maxPicSize.height * 16))
				picSizeStr += " (16:9)";
			group.addEntry(new Entry("Max Picture Size", picSizeStr));
		}

		// 2. zoom support
		String zoomSupport = "Not supported";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// Any exception from the zoom queries is logged and leaves "Not supported".
			try {
				if(params.isZoomSupported()) {
					int maxZoom = params.getMaxZoom();
					List<Integer> zoomRatios = params.getZoomRatios();
					// The size check guards the lookup at index getMaxZoom. That ratio is read as
					// hundredths, so 400 becomes "4x" and 350 becomes "3.50x", with the decimal
					// separator following the device locale.
					if(zoomRatios != null && zoomRatios.size() > maxZoom) {
						int maxZoomRatio = zoomRatios.get(maxZoom);
						if((maxZoomRatio % 100) == 0)
							zoomSupport = "" + maxZoomRatio/100 + "x";
						else
							zoomSupport = String.format(Locale.getDefault(), "%.2fx", maxZoomRatio*0.01f);
					}
				}
			} catch (Exception e) {
				Log.exceptionMessage(e);
			}
		}
		group.addEntry(new Entry("Zoom", zoomSupport));

		// 3. Autofocus support
		String afSupport = "Not supported";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			List<String> focusModes = params.getSupportedFocusModes();
			if(focusModes != null && focusModes.size() > 0) {
				// Continuous-picture focus is preferred when both modes are listed; a list with
				// neither mode stays "Not supported".
				if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
					afSupport = "Supported (Continuous)";
				else if(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
					afSupport = "Supported";
			}
		}
		group.addEntry(new Entry("Autofocus", afSupport));		
	}
	
	/**
	 * Divides the largest width times height by one million and formats it with at most one
	 * decimal, so 3264x2448 (7990272 pixels) prints "8". An empty list prints "0". A null camera,
	 * or any RuntimeException such as iterating a null size list, gives "Unknown".
	 */
	public static String getCameraMegapixels(Camera cam) {
		try {			
			if(cam != null) {
				Camera.Parameters p = cam.getParameters();
				List<Camera.Size> sizeArray = p.getSupportedPictureSizes();
				DecimalFormat df = new DecimalFormat("#.#");
				int maxPixelNumber = 0;
				Iterator<Camera.Size> i = sizeArray.iterator();
				while(i.hasNext())
				{
					Camera.Size s = i.next();
					if((s.width * s.height) > maxPixelNumber)
						maxPixelNumber = s.width * s.height;
				}
				return df.format(maxPixelNumber / 1000000.0);
			} else {
				return "Unknown";
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
			return "Unknown";
		}
	}
	
	/**
	 * Each flattened name=value pair is filed under the first group whose keyword its lowercased
	 * name contains, so a name holding both "picture" and "preview" goes to Picture. Picture and
	 * Misc are always attached; the other groups are attached only when they got entries. On an
	 * exception, the pairs filed so far are kept.
	 */
	public static void addCameraParameters(Camera camera, Group group) {
		Group picture,preview,video,focus,flash,zoom,whitebalance,exposure,scene,misc;
		picture = new Group("Picture");
		preview = new Group("Preview");
		video = new Group("Video");
		focus = new Group("Focus");
		flash = new Group("Flash");
		zoom = new Group("Zoom");
		whitebalance = new Group("Whitebalance");
		exposure = new Group("Exposure compensation");
		scene = new Group("Scene");
		misc = new Group("Misc");
		
		if (camera != null) {
			try {
				Camera.Parameters p = camera.getParameters();
				String flat = p.flatten();
				// i marks the current '=', n the next ';' and k the start of the current pair. The
				// first name is read before the loop.
				int i = 0, n = 0, k = 0;
				i = flat.indexOf('=', k);
				String param = flat.substring(k, i);
				String param_value = "";

				// the flattened parameters have the form "name=value;name=value;..."
				while (n != -1) {
					// On the last pair n is -1 and k does not move, so this is the final
					// iteration.
					n = flat.indexOf(';', k);
					if (n != -1) {
						param_value = flat.substring(i + 1, n);
						k = n + 1;
					} else {
						param_value = flat.substring(i + 1);
					}
					// For example, "auto,macro" becomes "auto, macro".
					param_value = param_value.replaceAll(",", ", ");
					
					Entry entry = new Entry(StringUtil.tidyUp(param), StringUtil.tidyUp(param_value));
					// Locale.ENGLISH keeps keyword matching independent of the device locale.
					String paramElement = param.toLowerCase(Locale.ENGLISH);
					if(paramElement.contains("picture"))
						picture.addEntryAlphabetical(entry);
					else if(paramElement.contains("video"))
						video.addEntryAlphabetical(entry);
					else if(paramElement.contains("preview"))
						preview.addEntryAlphabetical(entry);
					else if(paramElement.contains("zoom"))
						zoom.addEntryAlphabetical(entry);
					else if(paramElement.contains("focus"))
						focus.addEntryAlphabetical(entry);
					else if(paramElement.contains("flash"))
						flash.addEntryAlphabetical(entry);
					else if(paramElement.contains("whitebalance"))
						whitebalance.addEntryAlphabetical(entry);
					else if(paramElement.contains("exposure-compensation"))
						exposure.addEntryAlphabetical(entry);
					else if(paramElement.contains("scene"))
						scene.addEntryAlphabetical(entry);
					else
						misc.addEntryAlphabetical(entry);
					
					// After the last pair this finds the same '=' again, because k was not
					// advanced, and the loop then ends.
					i = flat.indexOf('=', k);
					param = flat.substring(k, i);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		group.addChild(picture);
		
		if(!preview.isEmpty())
			group.addChild(preview);
		
		if(!video.isEmpty())
			group.addChild(video);
		
		if(!flash.isEmpty())
			group.addChild(flash);
		
		if(!focus.isEmpty())
			group.addChild(focus);
		
		if(!zoom.isEmpty())
			group.addChild(zoom);
		
		if(!whitebalance.isEmpty())
			group.addChild(whitebalance);
		
		if(!exposure.isEmpty())
			group.addChild(exposure);
		
		if(!scene.isEmpty())
			group.addChild(scene);
		
		group.addChild(misc);
	}
}
