/*
 * An activity that lets the user browse directories and hands back the chosen one as a result.
 * onCreate takes the starting folder from saved state, or else from the launching intent, together
 * with optional colours. It then builds a header with the current path and an OK button above a
 * scrolling list. refreshUi rebuilds that list whenever the folder changes, and onClick either
 * navigates, by replacing mFolder and refreshing, or finishes with the folder's path plus a
 * trailing slash. mFolder is the state shared by onSaveInstanceState, refreshUi and onClick.
 */
package com.torsato.shared.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FolderSelectorActivity extends Activity implements View.OnClickListener  {
	/**
	 * The four size constants are in density-independent pixels and are converted to device pixels
	 * where they are used.
	 */
	private static int TEXT_SIZE = 18;
	private static int LEFT_MARGIN = 20;
	private static int SEPARATION_MARGIN = 10;
	private static int BUTTON_MARGIN = 20;
	
	/**
	 * The same key names the start folder in the incoming intent, the saved-state bundle and the
	 * returned result.
	 */
	public static String FOLDER_KEY = "Folder";
	public static String FOREGROUND_COLOR_KEY = "ForegroundColor";
	public static String BACKGROUND_COLOR_KEY = "BackgroundColor";
	
	
	LinearLayout    mMainLayout = null;
	LinearLayout    mScrollLayout = null;
	Button			mButtonOk;
	Button			mButtonCancel;
	TextView			mCurrentFolderTextView;
	String 			mDefaultString;
	File 			mFolder = null;
	File			mDefaultFolder = null;
	/**
	 * Zero means no colour was supplied, and every use checks for zero so that the platform's
	 * default colours are kept.
	 */
	int 			mForegroundColor = 0;
	int				mBackgroundColor = 0;
	    
	@Override
	protected void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);

        Intent intentFromCaller = getIntent();
        //Read arguments
        {
        	mFolder = null;
        	// Saved state takes precedence so that after recreation, for example on rotation, the
        	// user stays in the folder they navigated to rather than going back to the start
        	// folder.
        	if (inSavedInstanceState != null) {
	        	String prevFolder = inSavedInstanceState.getString(FOLDER_KEY);
	        	if (prevFolder != null) {
	        		mFolder = new File(prevFolder);
	        	}
        	}
        	
        	if (mFolder == null) {
		        // The caller must supply FOLDER_KEY, since new File(null) throws
		        // NullPointerException.
		        mFolder = new File(intentFromCaller.getStringExtra(FOLDER_KEY));
        	}
	        mForegroundColor = intentFromCaller.getIntExtra(FOREGROUND_COLOR_KEY, 0);
	        mBackgroundColor = intentFromCaller.getIntExtra(BACKGROUND_COLOR_KEY, 0);
            
        }
        
        //Create the activity
        
        ScrollView listLayout = new ScrollView(this);
        mScrollLayout = new LinearLayout(this);
        listLayout.addView(mScrollLayout);
        mScrollLayout.setOrientation(LinearLayout.VERTICAL);

        // This converts dip to pixels; at density 2.0, 20 dip becomes 40 px and 10 dip becomes 20
        // px, giving 10 px of padding above and below.
        final int leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LEFT_MARGIN, getResources().getDisplayMetrics());
        final int separationMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SEPARATION_MARGIN, getResources().getDisplayMetrics());

        
        LinearLayout topPanelLinearLayout = new LinearLayout(this);
        topPanelLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        {
            LinearLayout.LayoutParams params;
        	
        	topPanelLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        	
	        mCurrentFolderTextView = new TextView(this);
	        mCurrentFolderTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
	        mCurrentFolderTextView.setTypeface(Typeface.DEFAULT_BOLD);
	        mCurrentFolderTextView.setPadding(leftMargin, separationMargin/2, 0, separationMargin/2);

	        // Capping the path text at 80% of the display width, for example 864 of 1080 px,
	        // leaves room for the OK button on the same row.
	        final int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	        mCurrentFolderTextView.setMaxWidth(screenWidth*80/100);
	
	        if (mForegroundColor != 0) {
	        	mCurrentFolderTextView.setTextColor(mForegroundColor);
	        }
	        
	        topPanelLinearLayout.addView(mCurrentFolderTextView);
	        
	        {
	        	LinearLayout buttonOkLayout = new LinearLayout(this);
	        	// A full-width wrapper with right gravity pushes the OK button to the right edge
	        	// of the header.
	        	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        	buttonOkLayout.setLayoutParams(params);
	        	buttonOkLayout.setGravity(Gravity.RIGHT);
	        	mButtonOk = new Button(this);
	        	mButtonOk.setText(android.R.string.ok);
	        	mButtonOk.setOnClickListener(this);
		        if (mForegroundColor != 0) {
		        	mButtonOk.setTextColor(mForegroundColor);
		        }

	        	buttonOkLayout.addView(mButtonOk);
		        topPanelLinearLayout.addView(buttonOkLayout);
	        }
        }
        
        mMainLayout = new LinearLayout(this);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        
        mMainLayout.addView(topPanelLinearLayout);
        mMainLayout.addView(listLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        if (mBackgroundColor != 0) {
        	mMainLayout.setBackgroundColor(mBackgroundColor);
        }
        setContentView(mMainLayout);

        // The list is populated for the first time only after setContentView, because refreshUi
        // writes into views created above.
        refreshUi(mFolder);
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
		// Stores the absolute path under FOLDER_KEY, which onCreate reads back in preference to
		// the intent extra.
		outState.putString(FOLDER_KEY, mFolder.getAbsolutePath());
	}

	/**
	 * Clears the list and rebuilds it with an up entry first, then the non-hidden subdirectories
	 * in the order listFiles returns them. The header and the OK button's enabled state follow
	 * mFolder, which every call in this class passes as currentFolder.
	 */
	public void refreshUi(File currentFolder) {
		Log.logi("Scanning folder: "+currentFolder);
		mScrollLayout.removeAllViews();
		
        mCurrentFolderTextView.setText(mFolder.toString());
        
        if (currentFolder.isDirectory()) {
        	File[] files = currentFolder.listFiles();
        	ArrayList<File> folders = new ArrayList<File>();
        	// Only a folder with a parent gets the up entry, so the filesystem root shows none.
        	if (currentFolder.getParentFile() != null) {
        		// This File is used only as a marker: onClick recognises it by the name ".." and
        		// moves to mFolder's parent instead of using this path.
        		folders.add(new File(currentFolder + "/.."));
        	}
        	
        	// listFiles returns null when the directory cannot be read, and then only the up entry
        	// is listed.
        	if (files != null) {
	        	for (File file : files) {
	        		if (file.isDirectory() && (file.isHidden() == false)) {
	        			folders.add(file);
	        		}
	        	}
        	}

        	// Sizes are raw pixel heights, so there is a 3 px rule above the list and a 1 px rule
        	// after each row.
        	addSeparator(3);
        	for (int i = 0; i < folders.size(); i++) {
        		File folder = folders.get(i);
        		TextView textView = new TextView(this);
    			if (folder.getName().equals("..")) {
    				textView.setText(R.string.up_arrow);
    			} else {
    				textView.setText(folder.getName());
    			}
    			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
    			// The tag carries the row's File so that onClick can tell folder rows apart from
    			// buttons and know where to go.
    			textView.setTag(folder);
    			textView.setOnClickListener(this);
        		if (mForegroundColor != 0) {
		        	textView.setTextColor(mForegroundColor);
		        }

        		final int leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LEFT_MARGIN, getResources().getDisplayMetrics());
        		final int separationMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SEPARATION_MARGIN, getResources().getDisplayMetrics());
        		textView.setPadding(leftMargin, separationMargin/2, 0, separationMargin/2);
        		
    			
        		mScrollLayout.addView(textView);
        		addSeparator(1);
        	}
        }
        
        // OK is enabled only for a folder the app can write to, so a read-only directory can be
        // browsed but not chosen.
        mButtonOk.setEnabled(mFolder.canWrite());
	}
	
	private void addSeparator(int size) {
		View view = new View(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, size));
		// The colour is opaque dark grey in ARGB form.
		view.setBackgroundColor(0xff444444);
		mScrollLayout.addView(view);
	}
	
	@Override
	public void onClick(View view) {
		if (view == mButtonOk) {
			Intent resultIntent = new Intent();
			// The result always ends in a slash, for example "/sdcard/Music/", so callers can
			// append a file name directly.
			resultIntent.putExtra(FOLDER_KEY, mFolder.getAbsolutePath() + "/");
			setResult(RESULT_OK, resultIntent);
			finish();
		} else if (view == mButtonCancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (view.getTag().getClass().equals(File.class)) {
			File folder = (File)view.getTag();
			Log.logi("Choosen folder: "+folder);
			if (folder.getName().equals("..")) {
				// Going up uses getParentFile on the current folder, so "/a/b" becomes "/a" rather
				// than "/a/b/..".
				mFolder = mFolder.getParentFile();
			} else {
				mFolder = folder;
			}
			
			refreshUi(mFolder);
		}
	}

}
