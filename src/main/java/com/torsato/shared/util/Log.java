/*
 * A static wrapper around android.util.Log that keeps one process-wide default tag and an on/off
 * switch. Only the logi overloads honour the switch; logr, logw, loge and exceptionMessage always
 * write. setDefaultTag changes the tag for every later call of the overloads that take no tag
 * argument.
 */
package com.torsato.shared.util;

public class Log {
	
	private static String mDefaultTag = "Log";
	
	private static boolean mEnabled = true;

    public static void setEnabled(boolean enable) {
    	mEnabled = enable;
    }

    public static void logi(String message) {
        if (mEnabled) {
            android.util.Log.i(mDefaultTag, message);
        }
    }

    public static void logi(String tag, String message) {
        if (mEnabled) {
        	android.util.Log.i(tag, message);
        }
    }
    
    /**
     * The tag is the caller's simple class name, so passing a FolderSelectorActivity instance logs
     * under "FolderSelectorActivity".
     */
    public static void logi(Object thizObject, String message) {
        if (mEnabled) {
        	android.util.Log.i(thizObject.getClass().getSimpleName(), message);
        }
    }
    
    /**
     * logr writes at info level like logi but ignores the enable flag.
     */
    public static void logr(String tag, String message) {
    	android.util.Log.i(tag, message);
    }
    
    public static void logr(String message) {
    	android.util.Log.i(mDefaultTag, message);
    }
    
    public static void logw(String message) {
    	android.util.Log.w(mDefaultTag, message);
    }

    public static void loge(String message) {
        android.util.Log.e(mDefaultTag, message);
    }
    
    public static boolean isEnabled() {
        return mEnabled;
    }

	/**
	 * A null throwable is ignored; otherwise the stack trace goes to standard error and the
	 * exception's toString goes to the log at error level.
	 */
	public static void exceptionMessage(Throwable ex) {
		if (ex != null) {
			ex.printStackTrace();
			android.util.Log.e(mDefaultTag, ex.toString());
		}
	}

	public static void setDefaultTag(String tag) {
		mDefaultTag = tag;
	}
}
