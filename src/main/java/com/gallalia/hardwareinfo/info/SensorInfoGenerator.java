/*
 * Builds one display group per hardware sensor, titled with the sensor's name, with entries for
 * vendor, range and resolution with a unit suffix, power draw in mA and, on API 9 and later,
 * minimum delay. isResolutionRelevant and getSensorUnits both switch on the sensor's type constant
 * to decide which entries appear and which unit text follows a number. Some unit strings are
 * literals and others are read from the activity's string resources.
 */
package com.gallalia.hardwareinfo.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.Sensor;
import android.os.Build;

import com.gallalia.hardwareinfo.Entry;
import com.gallalia.hardwareinfo.Group;
import com.gallalia.hardwareinfo.R;

public class SensorInfoGenerator {
    
    /**
     * The annotation only quiets lint for getMinDelay; the SDK_INT check below is what keeps older
     * platforms from calling it.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static Group generateSensorInfo(Activity activity, Sensor sensor) {
        Group mainGroup = new Group(sensor.getName(), "", 0);
        
        mainGroup.addEntry(new Entry("Vendor", sensor.getVendor()));
        
        final int type = sensor.getType();
        if (isResolutionRelevant(type)) {
            // The float's default string form is followed directly by the suffix, so a range of
            // 19.6133 on an accelerometer prints "19.6133", a space, then the resource text.
            mainGroup.addEntry(new Entry("Range", sensor.getMaximumRange() + getSensorUnits(activity, type)));
            mainGroup.addEntry(new Entry("Resolution", sensor.getResolution() + getSensorUnits(activity, type)));
        }
        
        mainGroup.addEntry(new Entry("Power", sensor.getPower()+" mA"));
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int delay = sensor.getMinDelay();
            // getMinDelay returns 0 for sensors that report only when their data changes, so zero
            // or a negative value is shown as "On Trigger" rather than as a delay.
            if (delay > 0) {
            	mainGroup.addEntry(new Entry("Delay", delay+" "+activity.getString(R.string.microseconds)));
            } else {
            	mainGroup.addEntry(new Entry("Delay", "On Trigger"));
            }
        }

        return mainGroup; 
    }
    
    /**
     * Significant motion, step detector and step counter report events or counts, so they get no
     * range or resolution entries.
     */
    private static boolean isResolutionRelevant(int type) {
        switch (type) {
        	case (Sensor.TYPE_SIGNIFICANT_MOTION) :
        	case (Sensor.TYPE_STEP_DETECTOR) :
        	case (Sensor.TYPE_STEP_COUNTER) : {
                return false;
        	}
        	default:
                return true;
        }
    }
    
    /**
     * Any type not listed, such as the rotation vector, falls through with an empty suffix and its
     * numbers print bare.
     */
    private static String getSensorUnits(Activity activity, int type) {
        String suffix = "";
        switch (type) {
        	case (Sensor.TYPE_ACCELEROMETER) :
        	case (Sensor.TYPE_LINEAR_ACCELERATION): {
        		suffix = " "+activity.getString(R.string.meters_per_second_squared);
        		break;
        	}
        	case (Sensor.TYPE_GYROSCOPE) :
        	case (Sensor.TYPE_GYROSCOPE_UNCALIBRATED) : {
        		suffix = " rad/s";
        		break;
        	}
        	case (Sensor.TYPE_MAGNETIC_FIELD) :
        	case (Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) : {
        		suffix = " "+activity.getString(R.string.micro_tesla);
        		break;
        	}
        	case (Sensor.TYPE_LIGHT) :
        		suffix = " lx";
        		break;
        	case (Sensor.TYPE_PRESSURE) :
        		suffix = " hPa";
        		break;
        	case (Sensor.TYPE_AMBIENT_TEMPERATURE) :
        	case (Sensor.TYPE_TEMPERATURE) : {
        		suffix = activity.getString(R.string.degrees_celsius);
        		break;
        	}
        	case (Sensor.TYPE_PROXIMITY) :
        		suffix = " cm";
        		break;
        	case (Sensor.TYPE_ORIENTATION) : {
        		suffix = activity.getString(R.string.degrees);
        		break;
        	}
        	case (Sensor.TYPE_RELATIVE_HUMIDITY) :
        		suffix = "%";
        		break;
        	case (Sensor.TYPE_GRAVITY) : {
        		suffix = " "+activity.getString(R.string.meters_per_second_squared);
        		break;
        	}
        }
        return suffix;
    }
}
