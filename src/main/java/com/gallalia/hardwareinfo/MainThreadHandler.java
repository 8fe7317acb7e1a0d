/*
 * Relays load progress to the activity: background code posts a group name or a finished signal,
 * and handleMessage calls the matching activity callback on the thread whose looper this handler
 * was created on.
 */
package com.gallalia.hardwareinfo;

import android.os.Handler;
import android.os.Message;

public class MainThreadHandler extends Handler {
	public static final int MESSAGE_GROUP_POST_LOADED = 1;
	public static final int MESSAGE_POST_LOAD_FINISHED = 2;
	HardwareInfoActivity mActivity;
	
	public MainThreadHandler(HardwareInfoActivity activity) {
		mActivity = activity;
	}
	
	public void sendGroupPostLoadedMessage(String group) {
		Message message = new Message();
		message.obj = group;
		message.what = MESSAGE_GROUP_POST_LOADED;
		sendMessage(message);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Codes other than the two constants are ignored.
		if(msg.what == MESSAGE_GROUP_POST_LOADED)
			mActivity.onGroupPostLoaded((String)msg.obj);
		else if(msg.what == MESSAGE_POST_LOAD_FINISHED)
			mActivity.onPostLoadFinished();
	}
	
}
