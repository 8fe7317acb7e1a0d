package com.torsato.shared.util;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

public class CameraUtil {
	/**
	 * Returns the opened camera, or null when it is absent or in use. The caller releases it.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressWarnings("deprecation")
	public static Camera initializeCamera(int cameraId) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				return Camera.open(cameraId);
			}
			return Camera.open();
		} catch (RuntimeException e) {
			Log.exceptionMessage(e);
			return null;
		}
	}
}
