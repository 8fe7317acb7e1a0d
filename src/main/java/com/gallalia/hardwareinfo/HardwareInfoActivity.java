/*
 * Collects hardware and software facts about the device (system build, display, processor, memory,
 * cameras, OpenGL, graphic modes, sensors, codecs and system features) into a tree of Group and
 * Entry objects, and shows them in an expandable list. Loading is staged: onCreate posts run, run
 * builds the layout on the UI thread, and two worker threads fill the tree. loadThread adds the
 * fast groups and placeholder groups marked as loading. postLoadThread then fills the slow ones,
 * such as opening cameras, reading GL renderer data and listing codecs. Handler messages refresh
 * the list and finally unlock the report menu and back-key dialogs. The finished root group can be
 * exported as text, HTML or XML and sent by mail.
 */
package com.gallalia.hardwareinfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodecList;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.gallalia.hardwareinfo.database.DatabaseActivity;
import com.gallalia.hardwareinfo.database.IabManager;
import com.gallalia.hardwareinfo.gl.GL2Renderer;
import com.gallalia.hardwareinfo.gl.GL2SurfaceView;
import com.gallalia.hardwareinfo.gl.GLInfo;
import com.gallalia.hardwareinfo.gl.GLRenderer;
import com.gallalia.hardwareinfo.info.CameraInfoGenerator;
import com.gallalia.hardwareinfo.info.CodecInfoGenerator;
import com.gallalia.hardwareinfo.info.GLInfoGenerator;
import com.gallalia.hardwareinfo.info.SensorInfoGenerator;
import com.torsato.shared.util.CameraUtil;
import com.torsato.shared.util.Log;
import com.torsato.shared.util.StringUtil;
import com.torsato.shared.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class HardwareInfoActivity extends Activity implements Runnable, Thread.UncaughtExceptionHandler
{
	/**
	 * Highest value of mLoadStage at which run still posts itself again; once mLoadStage passes
	 * it, the staged polling stops.
	 */
	private static int MAX_LOAD_STAGE = 2;
	
	/**
	 * Report format ids; each is an index into REPORT_EXTENSIONS and into the format choice list
	 * in onOptionsItemSelected, so the three must stay 0, 1 and 2 in the same order.
	 */
	private static int REPORT_FORMAT_TEXT = 0;
	private static int REPORT_FORMAT_HTML = 1;
	private static int REPORT_FORMAT_XML  = 2;
	
	/**
	 * File extension per report format, indexed by the REPORT_FORMAT_* values above.
	 */
	private static String REPORT_EXTENSIONS[] = { "txt", "html", "xml" };
	
	/**
	 * Preference flag, true by default, cleared the first time the send-specs feedback dialog is
	 * shown.
	 */
	static final String SHOW_SEND_SPECS_DIALOG_KEY = "ShowSendSpecsDialog";
	/**
	 * Preference flag cleared when showCamera2Dialog runs.
	 */
	static final String SHOW_CAMERA2_DIALOG_KEY = "ShowCamera2Dialog";
	/**
	 * Preference flag cleared after the database purchase dialog is shown from the back key, so
	 * that dialog appears only once.
	 */
	static final String SHOW_DATABASE_DIALOG_KEY = "ShowDatabaseDialog423";

	// GL
	private ExpandableListView mExpandableListView;
	/**
	 * Renderers for the two GL surfaces; loadThread polls their isCreated state, and
	 * addGraphicsInfoPost reads their GLInfo.
	 */
	private GLRenderer  mGlRenderer	 = new GLRenderer();
	private GL2Renderer mGl2Renderer = new GL2Renderer();
	/**
	 * The GL1 surface is always created in onCreate; the GL2 surface stays null unless the device
	 * reports GL ES 2 support, and that null is tested wherever GL2 data is used.
	 */
	private GLSurfaceView   mGLSurfaceView	= null;
	private GL2SurfaceView  mGL2SurfaceView	= null;
	
	// Threads
	private MainThreadHandler mHandler = new MainThreadHandler(this);
	
	// GL
	private ConfigChooser mConfigChooser = new ConfigChooser(this);
	
	// List
	private GroupAdapter mGroupAdapter = null;
	/**
	 * Root of the info tree; every add* method attaches its group here, and the reports are built
	 * from it.
	 */
	private Group mRootGroup = null;
	/**
	 * Load progress: 0 before run first fires, 1 while loadThread works, 2 once loadThread is
	 * done, and 3 after run has built the list view and started postLoadThread.
	 */
	private int mLoadStage = 0;
	
	// Main layout
	private LinearLayout mMainLayout = null;
	/**
	 * Spinner in the title bar, shown from stage 2 until onPostLoadFinished hides it.
	 */
	private ProgressBar mProgressBar = null;
	
	// Codecs
	private Group mCodecGroup = null;
	
	/**
	 * GL group placeholders created by addGraphicsInfo and completed by addGraphicsInfoPost;
	 * mGl2Group stays null when there is no GL2 surface.
	 */
	private Group mGlGroup = null, mGl2Group = null;
	/**
	 * One placeholder group per camera, at the same index as its camera id, so
	 * addCameraInfoPost_2_3 can find each group by id.
	 */
	private ArrayList<Group> mCameraGroups = new ArrayList<Group>();
	
	// In-App Billing
	private IabManager mIabManager = new IabManager();
	
	/**
	 * Set by onPostLoadFinished; until then the back key shows no dialogs and the send-by-mail
	 * menu item stays hidden.
	 */
	private boolean mPostLoadDone = false;
	
	/**
	 * Volatile because it is written in uncaughtException and read by the loading thread.
	 */
	private volatile boolean mOpenGlFailed = false;
	
	/**
	 * Kept so onPostLoadFinished can reveal the send-by-mail item if the menu was built before
	 * loading finished.
	 */
	private Menu mMenu = null;

	// -----------------------------------------------------------------------------------------------------------------------------------------
	/** Called when the activity is first created. */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState)
	{
		// The application context is handed to WalletUtils first, so it is set before launchPOA
		// checks for a wallet.
		setApplicationContextSDK();

		// Runs before super.onCreate, so the wallet check happens before any of the activity's own
		// setup.
		launchPOA();
		super.onCreate(savedInstanceState);
		
		Log.setDefaultTag("HardwareInfo");
		Log.setEnabled(true);
		
		// ***** OpenGL 1 *****
		Log.logi("Creating OpenGL Surface");
		// The GL1 surface uses mConfigChooser, which records the EGL configs that addConfigInfo
		// later lists as graphic modes.
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setEGLConfigChooser(mConfigChooser);
        mGLSurfaceView.setRenderer(mGlRenderer);
        
        // ***** OpenGL 2 *****
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) && isGl2Supported())
        {
        	// The GL2 surface is made only on API 8+ devices whose reqGlEsVersion reports at least
        	// 2.0, so mGL2SurfaceView doubles as the "GL2 available" flag.
        	Log.logi("Creating OpenGL 2 Surface");
        	mGL2SurfaceView = new GL2SurfaceView(this);
    		mGL2SurfaceView.setRenderer(mGl2Renderer);
        }
        
        // Add surfaces
        addContentView(mGLSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both surfaces are added to the window so their renderers get created and can collect GL
        // data while the rest of the info is gathered.
        if(mGL2SurfaceView != null) addContentView(mGL2SurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Initialize IAB manager
        mIabManager.onCreate(this);
        
        // Load system info
		mHandler.postDelayed(this, 1000);
		// Stage 0 makes the first run() call build the layout and start loadThread; the one-second
		// delay gives the GL surfaces time to start.
		mLoadStage = 0;
	}
	
	/**
	 * Results are forwarded to the in-app billing manager, which handles purchase flows started
	 * from this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(mIabManager != null) mIabManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Opens the database screen only when the purchase succeeded; a failed purchase does nothing
	 * here.
	 */
	public void onPurchaseFinished(boolean successful)
	{
		if(successful) startActivity(new Intent(this, DatabaseActivity.class));
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// A crash on a thread whose name starts with "GLThread" marks OpenGL as failed, so
		// loadThread stops waiting for the renderers and the GL groups are skipped; every
		// exception is logged either way.
		if(thread.getName().startsWith("GLThread")) mOpenGlFailed = true;
		
		Log.exceptionMessage(ex);
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	private void loadThread()
	{
		// Runs on the first worker thread. It adds the groups that need no GL data, waits for the
		// renderers, and then adds the rest, using placeholders where postLoadThread fills in the
		// details. The final mLoadStage increment moves it from 1 to 2, which the polling run()
		// picks up to build the list view.
		addSystemInfo();
		addDisplayInfo();
		addProcessorInfo();
		addMemoryInfo();
		
		// Need to wait for opengl to finish loading and getting data
		while( !(mGlRenderer.isCreated() && (mGL2SurfaceView == null || mGl2Renderer.isCreated())) )
		{
			// Waits in 100 ms steps until the GL1 renderer is created and, if a GL2 surface
			// exists, the GL2 renderer too. A GL thread crash ends the wait, while an interrupt
			// only prints a trace and the loop goes on.
			try
			{
				Thread.sleep(100, 0);
				if(mOpenGlFailed) break;
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		// Add camera info
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			// On API 9+ only placeholder groups are created here; the cameras are opened later in
			// addCameraInfoPost_2_3. Older devices read camera 0 at once.
			addCameraInfo_2_3();
		}
		else // 1.X
		{
			addCameraInfo_1_X();
		}
		addGraphicsInfo();
		addSensorInfo();
		addCodecInfo();
		addFeatureInfo();
		addPromo();
		
		// This must be the last step: run() builds the list view only after it sees stage 2, so
		// every group above is in the adapter by then.
		mLoadStage++;
	}

	private void postLoadThread()
	{
		// Add camera info
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			// Runs on the second worker thread, started by run() at stage 2. It fills the
			// placeholder groups for cameras, GL and codecs, each of which posts a refresh
			// message. At the end it posts the message that marks loading finished.
			addCameraInfoPost_2_3();
		}
		
		addGraphicsInfoPost();
		addCodecInfoPost();
		
		// Post load finished
		mHandler.sendEmptyMessage(MainThreadHandler.MESSAGE_POST_LOAD_FINISHED);
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@Override
	public void run()
	{
		// Self-reposting stage machine on the UI thread. Stage 0 builds the root layout and starts
		// loadThread, which sets stage 1. Stage 1 falls to default and simply re-polls every 500
		// ms until loadThread sets 2. Stage 2 builds the title bar and list, sets stage 3 and
		// starts postLoadThread. Because 3 exceeds MAX_LOAD_STAGE, the reposting stops there.
		switch(mLoadStage)
		{
			case 0:
				// Create main layout
				mMainLayout = new LinearLayout(this);
				mMainLayout.setOrientation(LinearLayout.VERTICAL);
				
				// The root group is titled with the device name and must exist before loadThread
				// starts, since every add* method attaches to it.
				mRootGroup = new Group(getDeviceName(), "", 0);
				mGroupAdapter = new GroupAdapter(this);

		        setContentView(mMainLayout);
				
				// Create data load thread
				new Thread()
				{
					@Override
					public void run()
					{
						loadThread();
					}
				}.start();
				// This sets stage 1 right after starting the thread; loadThread only increments
				// once it finishes, so the value reaches 2 only when both have run.
				mLoadStage++;
				
				break;
				
			// By now loadThread has finished, so the adapter holds every top-level group, and
			// expandGroup(0) opens the first one (System).
			case 2:
				FrameLayout topLayout = new FrameLayout(this);
				LinearLayout titleNameLayout = new LinearLayout(this);
				titleNameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				titleNameLayout.addView(mRootGroup.createTitleView(this, 24));
				titleNameLayout.setGravity(Gravity.CENTER);
				
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

				// A small spinner placed at the right of the title, shown until post-loading
				// completes.
				mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
				mProgressBar.setLayoutParams(params);
				mProgressBar.setPadding(10, 10, 10, 10);
				
				topLayout.addView(titleNameLayout);
				topLayout.addView(mProgressBar);
				
				mMainLayout.addView(topLayout);

	    		// Initialize expandable list view
	    		mExpandableListView = new ExpandableListView(this);
	    		mExpandableListView.setAdapter(mGroupAdapter);
	    		mExpandableListView.setGroupIndicator(null);
	    		mExpandableListView.expandGroup(0);
	    		
	    		mMainLayout.addView(mExpandableListView);

	    		// This is raised to 3 before postLoadThread starts, so the repost check at the end
	    		// of run() stops the polling.
	    		mLoadStage++;
	    		Log.logi("OpenGL Availability GL1: " + mGlRenderer.isCreated() + ", GL2: " + (mGL2SurfaceView != null));

				// Create data load thread
				new Thread()
				{
					@Override
					public void run()
					{
						postLoadThread();
					}
				}.start();
	    		
				break;
	    		
			default:
				break;
		}
		
		// For example, after case 0 mLoadStage is 1, so run is posted again; after case 2 it is 3,
		// so it is not.
		if(mLoadStage <= MAX_LOAD_STAGE)
		{
			Log.logi("load stage: " + mLoadStage);
			mHandler.postDelayed(this, 500);
		}
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
		// The back key first offers the one-time feedback dialog. On a later press, if billing is
		// set up and the database is not bought, it offers the purchase dialog once and records
		// that in preferences. Nothing is shown before post-loading finishes. The event always
		// goes on to super.onKeyDown, so default back handling still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			SharedPreferences pref = getPreferences(MODE_PRIVATE);

			if(mPostLoadDone)
			{
				if(pref.getBoolean(SHOW_SEND_SPECS_DIALOG_KEY, true))
				{
					showFeedbackDialog();
				}
				else if(mIabManager.isSetup() && !mIabManager.isHardwareDatabasePurchased() && pref.getBoolean(SHOW_DATABASE_DIALOG_KEY, true))
				{
					// Show purchase dialog the first time
					mIabManager.showHardwareDatabaseDialog(this, true);

					SharedPreferences.Editor edit = pref.edit();
					edit.putBoolean(SHOW_DATABASE_DIALOG_KEY, false);
					edit.commit();					
				}
			}
		}
		
		return super.onKeyDown(keyCode, keyEvent);
    }
	
	/**
	 * The flag is cleared before the dialog is built, so the dialog is never offered again even if
	 * it is dismissed without a choice. "Yes" sends the XML report by mail; "No" closes the
	 * activity.
	 */
	private void showFeedbackDialog()
	{
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(SHOW_SEND_SPECS_DIALOG_KEY, false);
		edit.commit();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.feedback_request);
        builder.setPositiveButton(R.string.feedback_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	sendFeedback();
            }
        });
        
        builder.setNegativeButton(R.string.feedback_no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                finish();
            }
        });

        builder.create().show();
	}
	
	/**
	 * Clears its preference flag first, then offers a store page via GroupAdapter.generateUrl. A
	 * failure to start that activity is only printed, and "No" closes the activity.
	 */
	private void showCamera2Dialog()
	{
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(SHOW_CAMERA2_DIALOG_KEY, false);
		edit.commit();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.camera2_title);
        builder.setMessage(R.string.camera2_message);
        builder.setPositiveButton(R.string.feedback_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	Intent menuIntent = new Intent();
		        menuIntent.setAction(Intent.ACTION_VIEW);
		        menuIntent.setData(Uri.parse(GroupAdapter.generateUrl("com.gallalia.camera2")));
		        try
		        {
		        	startActivity(menuIntent);
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }
            }
        });
        
        builder.setNegativeButton(R.string.feedback_no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                finish();
            }
        });

        builder.create().show();
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	private String getAndroidVersionName()
	{
		// Maps only the SDK levels listed here to a release name; any other level returns null,
		// and addSystemInfo then shows the bare version number.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1)    return "Eclair";
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO)          return "Froyo";
		if((Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD) ||
		   (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1)) return "Gingerbread";
		if((Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB) ||
		   (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1) ||
           (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2))   return "Honeycomb";
		if((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) ||
		   (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) return "Ice Cream Sandwich";
		if((Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) ||
		   (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) ||
           (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2)) return "Jelly Bean";
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)       return "Kit Kat";
		if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) ||
		    (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) return "Lollipop";
		
		return null;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume()
    {
    	// Lifecycle hooks only log and defer to the superclass.
    	Log.logi(this, "onResume()");
        super.onResume();
    }

    @Override
    protected void onPause()
    {
    	Log.logi(this, "onPause()");
        super.onPause();
    }

	// --------------------------------------------------------------------------------------------------------------------------
    public static String getDeviceName()
    {
        // Avoids repeating the maker when the model string already contains it, e.g. maker "Acme"
        // with model "Acme X1" gives tidyUp("Acme X1"), not "Acme Acme X1".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if(model.contains(manufacturer))
        {
            return StringUtil.tidyUp(model);
        }
        else
        {
            return StringUtil.tidyUp(manufacturer + " " + model);
        }
    }

	// --------------------------------------------------------------------------------------------------------------------------
	public void addSystemInfo()
	{
		// The subtitle shows "Android" plus the release string; entries list the Build identity
		// fields, the API level and the fingerprint.
		Group group = new Group("System", "Android " + Build.VERSION.RELEASE, R.drawable.spanner);
		group.addEntry(new Entry("Model", Build.MODEL));
		group.addEntry(new Entry("Manufacturer", Build.MANUFACTURER));
		group.addEntry(new Entry("Device", Build.DEVICE));
		group.addEntry(new Entry("Product", Build.PRODUCT));
		group.addEntry(new Entry("Brand", Build.BRAND));
		
		String androidVersionString = Build.VERSION.RELEASE;
		String androidVersionName = getAndroidVersionName();
		if(androidVersionName != null)
		{
			androidVersionString += " (" + androidVersionName + ")";
		}
		group.addEntry(new Entry("Android Version", androidVersionString));
		
		group.addEntry(new Entry("API Level", String.valueOf(Build.VERSION.SDK_INT)));
		group.addEntry(new Entry("Build ID", Build.ID));
		group.addEntry(new Entry("Fingerprint", Build.FINGERPRINT));
		
		mRootGroup.addChild(group);
		mGroupAdapter.addTopLevelGroup(group);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	public void addProcessorInfo()
	{
		// Reads the CPU name and SIMD extensions from /proc/cpuinfo, then the max clock from
		// cpu0's cpufreq file. Both reads share one try block, so a failure at any point keeps the
		// values found so far. If cpuinfo cannot be opened, the name stays "unknown" and the SIMD
		// text stays empty. If only the frequency file fails, maxFreq stays 0 and "0 Mhz" is
		// shown.
		String processorName = getString(R.string.unknown);
		String simdInstructions = "";
		int maxFreq = 0;
		
		// Retrieve processor info from proc file system
		try
		{
			final String PROCESSOR_PATTERN = "Processor";
			final String MODEL_PATTERN = "model name";
			
			final String FEATURES_PATTERN = "Features";
			final String FLAGS_PATTERN = "flags";
			
			final String NEON = "neon"; // arm
			final String SSSE3 = "ssse3";
			final String SSE3 = "sse3";
			final String SSE2 = "sse2";
			final String SSE = "sse";
			final String MMX = "mmx";
			
			try
			{
				String strLine;
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/cpuinfo"))));
				
				for(strLine = br.readLine(); strLine != null; strLine = br.readLine())
				{
					// Only lines with exactly one colon are used. A later "Processor" or "model
					// name" line overwrites an earlier one, so the last match wins.
					String[] vals = strLine.split(":");
					String key, lowerVal;
					
					if(vals.length == 2)
					{
						key = vals[0].trim();
						String val = vals[1].trim();
						lowerVal = val.toLowerCase(Locale.getDefault());
						
						if(key.compareTo(PROCESSOR_PATTERN) == 0) processorName = val;
						if(key.compareTo(MODEL_PATTERN) == 0) processorName = val;
						if(key.compareTo(FEATURES_PATTERN) == 0 && lowerVal.contains(NEON)) if(!simdInstructions.contains("NEON")) simdInstructions = "NEON";
						if(key.compareTo(FLAGS_PATTERN) == 0)
						{
							// The order matters because "ssse3" contains "sse3", and "sse3" and
							// "sse2" contain "sse". Testing from the strongest down gives the best
							// extension, e.g. flags "mmx sse sse2 ssse3" give "SSSE3". Each flags
							// line overwrites the result of the line before.
							if(lowerVal.contains(SSSE3)) simdInstructions = "SSSE3";
							else if(lowerVal.contains(SSE3)) simdInstructions = "SSE3";
							else if(lowerVal.contains(SSE2)) simdInstructions = "SSE2";
							else if(lowerVal.contains(SSE)) simdInstructions = "SSE";
							else if(lowerVal.contains(MMX)) simdInstructions = "MMX";
						}
					}
				}
				
				br.close();
				
				// The "not supported" text replaces the empty result only after cpuinfo was read
				// fully; it comes before the frequency read, so a missing frequency file does not
				// undo it.
				if(simdInstructions.length() == 0) simdInstructions = getString(R.string.not_supported);
				
				br = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))));
				// The file holds kHz; the entry divides by 1000, so 1512000 shows as "1512 Mhz".
				maxFreq = Integer.valueOf(br.readLine());
				br.close();
			}
			catch(Exception e)
			{
			}
		}
		catch(Exception e)
		{
		}
		
		
		Group group = new Group("Processor", getShortProcessorName(processorName), R.drawable.calculator);
		group.addEntry(new Entry("Processor", processorName));
		group.addEntry(new Entry("Cores", "" + getNumCores()));
		group.addEntry(new Entry("Max Frequency", "" + (maxFreq / 1000) + " Mhz"));
		group.addEntry(new Entry("Instruction Sets", getInstructionSets()));
		group.addEntry(new Entry("SIMD Instructions", simdInstructions));
		
		mRootGroup.addChild(group);
		mGroupAdapter.addTopLevelGroup(group);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	private String getShortProcessorName(String fullProcessorName)
	{
		// The known Atom prefix becomes "Intel Atom"; any other name gives its first
		// space-separated word, e.g. "Foo Bar 2" gives "Foo". An empty string gives "" because
		// split returns one empty element, and "Unknown" comes only when split leaves nothing, as
		// for a string of spaces.
		String name = "";
		
		if(fullProcessorName.startsWith("Intel(R) Atom(TM)"))
		{
			name = "Intel Atom";
		}
		else
		{
			String[] val = fullProcessorName.split(" ");
			name = val.length > 0 ? val[0] : "Unknown";
		}
		
		return name;
	} 
	
	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.FROYO)
	private String getInstructionSets()
    {
		// Lists the primary ABI, plus the secondary ABI on API 8+ when it is set and not
		// "unknown", e.g. "abiA, abiB".
		String ret = Build.CPU_ABI;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			if(Build.CPU_ABI2 != null && !Build.CPU_ABI2.equals("unknown"))
			{
				ret += ", " + Build.CPU_ABI2;
			}
		}
		return ret;
    }
	
	// --------------------------------------------------------------------------------------------------------------------------
	private int getNumCores()
	{
		{
		    //Private Class to display only CPU devices in the directory listing
			class CpuFilter implements FileFilter
			{
		        /**
		         * Accepts entries named "cpu" plus one digit, so the count covers cpu0 to cpu9 and
		         * lies between 0 and 10.
		         */
		        @Override
		        public boolean accept(File pathname)
		        {
		            //Check if filename is "cpu", followed by a single digit number
		            if(Pattern.matches("cpu[0-9]", pathname.getName()))
		            {
		                    return true;
		            }
		            
		            return false;
		        }      
			}
	
			// listFiles returns null if the directory cannot be read; the length access then
			// throws, and the catch leads to the fallback of 1.
			try
			{
				//Get directory containing CPU info
				File dir = new File("/sys/devices/system/cpu/");
				//Filter to only list the devices we care about
				File[] files = dir.listFiles(new CpuFilter());
				
				//Return the number of cores (virtual CPU devices)
				return files.length;
			}
			catch(Exception e)
			{
			}
		}
		
		return 1;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	public void addMemoryInfo()
	{
		// Takes the MemTotal line of /proc/meminfo, keeps the first word of its value and converts
		// kB to MB, e.g. "MemTotal: 2048000 kB" gives "2000 MB". Any read or parse failure leaves
		// "Unknown". JVM max memory comes from Runtime.maxMemory in MB.
		String sysRam = "Unknown";
		try
		{
			final String MEM_PATTERN = "MemTotal";
			
			String strLine;
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/meminfo"))));
			
			for(strLine = br.readLine(); strLine != null; strLine = br.readLine())
			{
				String[] vals = strLine.split(":");
				String key;
				
				if(vals.length == 2)
				{
					key = vals[0].trim();
					String val = vals[1].trim();
					val = val.split(" ")[0];
					
					if(key.compareTo(MEM_PATTERN) == 0)
					{
						int kb = Integer.valueOf(val);
						sysRam = (kb / 1024) + " MB";
					}
				}
			}
			br.close();
		}
		catch(Exception e)
		{
		}
		
		Group group = new Group("Memory", sysRam, R.drawable.stacks);
		group.addEntry(new Entry("System RAM", sysRam));
		group.addEntry(new Entry("JVM Max Memory", "" + (Runtime.getRuntime().maxMemory() / 1024 / 1024) + " MB"));
		group.addEntry(new Entry("Internal Storage", getInternalStorage()));
		group.addEntry(new Entry("External Storage", getExternalStorage()));
		
		mRootGroup.addChild(group);
		mGroupAdapter.addTopLevelGroup(group);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
	void addCodecInfo()
	{
		// On API 16+ this adds a codec placeholder whose subtitle is the codec count and which is
		// marked loading; addCodecInfoPost fills it later. Below API 16 no codec group is made.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			int count = MediaCodecList.getCodecCount();
			mCodecGroup = new Group("Codecs", "" + count, R.drawable.play);
			mCodecGroup.setLoading(true);
			
			mRootGroup.addChild(mCodecGroup);
	    	mGroupAdapter.addTopLevelGroup(mCodecGroup);
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    void addCodecInfoPost()
	{
		// Uses the same API check as addCodecInfo, so mCodecGroup is set whenever this runs. It
		// adds one child per codec, clears the loading mark, and posts a refresh through the
		// handler.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			int count = MediaCodecList.getCodecCount();
			
			for(int i = 0; i < count; i++)
			{
				mCodecGroup.addChild(CodecInfoGenerator.generateCodecInfo(MediaCodecList.getCodecInfoAt(i)));
			}
			mCodecGroup.setLoading(false);
			mHandler.sendGroupPostLoadedMessage(mCodecGroup.getTitle());
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------
	public String getInternalStorage()
	{
		// Total size of the data partition, in the format of getStorage.
		return getStorage(Environment.getDataDirectory().getPath());
	}

	// --------------------------------------------------------------------------------------------------------------------------
	public String getExternalStorage()
	{
		// Total size of the external storage path, followed by any "(Removable)" or "(Emulated)"
		// tags.
		String storage = getStorage(Environment.getExternalStorageDirectory().getPath());
		storage += getExternalStorageModifiers();
		
		return storage;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public String getExternalStorageModifiers()
	{
		// Each tag is added only on an API level that has the matching Environment query:
		// removable from API 9, emulated from API 11.
		String modifiers = "";

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			if(Environment.isExternalStorageRemovable()) modifiers += " (Removable)";
		}
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if(Environment.isExternalStorageEmulated()) modifiers += " (Emulated)";
		}
		
		return modifiers;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	public String getStorage(String path)
	{
		// Reports total capacity, not free space, because getBlockCount counts all blocks. The
		// cast to long comes before the multiply to avoid int overflow: 1,000,000 blocks of 4096
		// bytes are 4,096,000,000 bytes, which / 1048576 gives "3906 MB". A path StatFs rejects
		// leaves "Unknown".
		String storage = "Unknown";
		try
		{
			StatFs stat = new StatFs(path);
			long bytesAvailable = (long) stat.getBlockCount() * stat.getBlockSize();
			long megAvailable = bytesAvailable / 1048576;
			storage = megAvailable + " MB";
		}
		catch (IllegalArgumentException e) {}
		
		return storage;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void addDisplayInfo()
	{
        // Uses real metrics on API 17+, which include areas such as system bars, and app-visible
        // metrics on older levels. The resolution always puts the larger side first, so a portrait
        // 1080x1920 panel still shows "1920x1080".
        DisplayMetrics metrics = new DisplayMetrics();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
        	getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        else
        {
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }

        Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

		String resolution;
        
        if(metrics.widthPixels > metrics.heightPixels)
        {
        	resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        }
        else
        {
        	resolution = metrics.heightPixels + "x" + metrics.widthPixels;
        }

        // The diagonal in inches comes from pixels per inch on each axis: 1080 px at 480 xdpi is
        // 2.25 in, and 1920 px at 480 ydpi is 4.0 in. That gives sqrt(5.0625 + 16) ≈ 4.5894 in,
        // shown as "4.59" and "11.66 cm" with the "#.##" format.
        double wi = (double) metrics.widthPixels / metrics.xdpi;
        double hi = (double) metrics.heightPixels / metrics.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        double screenSizeCm = screenInches * 2.54;
        DecimalFormat df = new DecimalFormat("#.##");
        
		Group group = new Group("Display", resolution, R.drawable.play);
		group.addEntry(new Entry("Size", resolution));
		group.addEntry(new Entry("Refresh Rate", df.format(display.getRefreshRate()) + " Hz"));
		
		group.addEntry(new Entry("Default Orientation", (isLandscapeDevice() ? "Landscape" : "Portrait")));
		
		group.addEntry(new Entry("Physical Size", df.format(screenInches) + "\" (" + df.format(screenSizeCm) + " cm)"));
		group.addEntry(new Entry("Logical Size", getLogicalScreenSize()));
		group.addEntry(new Entry("Density", getDensityInfo()));
		group.addEntry(new Entry("Pixels Per Inch", "X: " + df.format(metrics.xdpi) + "; Y: " + df.format(metrics.ydpi)));
		
		mRootGroup.addChild(group);
		mGroupAdapter.addTopLevelGroup(group);
	}

	/**
	 * Uses getMetrics, not real metrics, and matches the densityDpi bucket exactly; a value
	 * outside the listed constants gives "Unknown".
	 */
	String getDensityInfo()
	{
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    return 	metrics.densityDpi == DisplayMetrics.DENSITY_LOW ? "120 dpi (Low)" :
	    		metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM ? "160 dpi (Medium)" :
	    		metrics.densityDpi == DisplayMetrics.DENSITY_HIGH ? "240 dpi (High)" :
		    	metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH ? "320 dpi (Extra High)" :
	    		metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH ? "480 dpi (XX High)" :
	    		metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH ? "640 dpi (XXX High)" :
	    		metrics.densityDpi == DisplayMetrics.DENSITY_TV ? "TV" :
	    		metrics.densityDpi == DisplayMetrics.DENSITY_400 ? "400 dpi": 
		    	"Unknown";
	}
	
	String getLogicalScreenSize()
	{
	    Configuration configuration = getResources().getConfiguration();
	    // Masks the size bits out of screenLayout; undefined or newer size classes give "Unknown".
	    int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

	    return  screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL ? "Small" :
	    		screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL ? "Normal" :
	    		screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ? "Large" :
				screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE ? "Extra Large" :
				"Unknown";
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.FROYO)
    @SuppressWarnings("deprecation")
    public boolean isLandscapeDevice()
    {
		// Finds the device's natural orientation from its current orientation and rotation.
		// Landscape while unrotated (0 or 180), or portrait while turned 90 or 270, means the
		// natural orientation is landscape. Below API 8 it always reports portrait.
		boolean landscape = false;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
		    Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		    int rotation = display.getRotation();
		    int orientation = getResources().getConfiguration().orientation;
		    
		    if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		    	landscape = (rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180);
		    else
		    	landscape = (rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270);
		}
		
        return landscape;
    }

	// --------------------------------------------------------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
    public void addCameraInfo_1_X()
	{
		// Older API levels have no camera enumeration, so only camera 0 is opened, read and
		// released here. If it cannot be opened, no camera group is added.
		int cameraId = 0;
		Camera camera = CameraUtil.initializeCamera(cameraId);
		if(camera != null)
		{
			Group group = new Group("Camera", CameraInfoGenerator.getCameraMegapixels(camera) + " megapixel", R.drawable.camera);
			CameraInfoGenerator.addCameraParameters(camera, group);
			camera.release();
			
			mRootGroup.addChild(group);
			mGroupAdapter.addTopLevelGroup(group);
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void addCameraInfo_2_3()
	{
		// Creates one placeholder per camera, titled from its CameraInfo and marked loading,
		// without opening the camera. An exception stops the loop and is logged, so only the
		// groups made before it remain.
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				// The list is cleared first so that index i holds camera i's group, as
				// addCameraInfoPost_2_3 expects.
				mCameraGroups.clear();
				for(int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++)
				{
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(cameraId, cameraInfo);
					
					Group group = new Group(CameraInfoGenerator.getCameraTitle(cameraInfo), "", R.drawable.camera);
					mCameraGroups.add(group);
					mRootGroup.addChild(group);
			    	mGroupAdapter.addTopLevelGroup(group);
			    	
			    	group.setLoading(true);
				}
			}
		}
		catch(Exception e)
		{
			Log.loge("Error getting camera info: " + e.getMessage());
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @SuppressWarnings("deprecation")
	public void addCameraInfoPost_2_3()
	{
		// Opens each camera in turn by id. It sets the megapixel subtitle, adds a Summary child
		// with the mounting orientation, then adds the full parameters. Each camera is released in
		// the finally block even if reading fails. Every group gets its loading mark cleared and a
		// refresh message, even when its camera could not be opened.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			try
			{
				for(int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++)
				{
					// Reads the placeholder made for the same camera id in addCameraInfo_2_3.
					Group group = mCameraGroups.get(cameraId);
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(cameraId, cameraInfo);
					
					Camera camera = CameraUtil.initializeCamera(cameraId);
					if(camera != null)
					{
						try
						{
							group.setSubTitle(CameraInfoGenerator.getCameraMegapixels(camera) + " megapixel");
							
							Group summaryGroup = new Group("Summary");
							CameraInfoGenerator.addCameraSummary(camera, summaryGroup);
							summaryGroup.addEntry(new Entry("Orientation", cameraInfo.orientation + getString(R.string.degrees)));
							group.addChild(summaryGroup);
							
							CameraInfoGenerator.addCameraParameters(camera, group);
						}
						finally
						{
							camera.release();
						}
					}
					
					group.setLoading(false);
					mHandler.sendGroupPostLoadedMessage(group.getTitle());
				}
			}
			catch(Exception e)
			{
				Log.loge("Error getting camera info: " + e.getMessage());
			}
		}
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	void addGraphicsInfo()
	{
		// GL placeholders are added only if no GL thread has crashed, with the GL2 one only when a
		// GL2 surface exists. The graphic modes from the config chooser are listed either way.
		if(!mOpenGlFailed)
		{
			mGlGroup = new Group("OpenGL 1.X", "", R.drawable.spanner);
			mGlGroup.setLoading(true);
			
			mRootGroup.addChild(mGlGroup);
	    	mGroupAdapter.addTopLevelGroup(mGlGroup);
	    	
			if(mGL2SurfaceView != null)
			{
				mGl2Group = new Group("OpenGL 2.X/3.X", "", R.drawable.spanner);
				mGl2Group.setLoading(true);
				
				mRootGroup.addChild(mGl2Group);
		    	mGroupAdapter.addTopLevelGroup(mGl2Group);
			}
		}
		
		addConfigInfo();
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	void addGraphicsInfoPost()
	{
		// Each GL group is filled only if its renderer marked its GLInfo valid. The generic title
		// is replaced with the short version, for example "OpenGL 2.0", and the subtitle with the
		// renderer string. A group whose info is invalid stays marked as loading.
		if(!mOpenGlFailed)
		{
			if(mGlRenderer.getGLInfo().mValid)
			{
				GLInfo glInfo = mGlRenderer.getGLInfo();
				
				GLInfoGenerator.addGLInfo(glInfo, mGlGroup);
				
				mGlGroup.setLoading(false);
				mGlGroup.setTitle("OpenGL " + getShortGlVersion(glInfo.mGlVersion, "1.X"));
				mGlGroup.setSubTitle(glInfo.mGlRenderer);

				mHandler.sendGroupPostLoadedMessage(mGlGroup.getTitle());
			}
			
		    if(mGL2SurfaceView != null)
		    {
				if(mGl2Renderer.getGLInfo().mValid)
				{
					GLInfo glInfo = mGl2Renderer.getGLInfo();
					
					GLInfoGenerator.addGLInfo(glInfo, mGl2Group);
					
					mGl2Group.setLoading(false);
					mGl2Group.setTitle("OpenGL " + getShortGlVersion(glInfo.mGlVersion, "2.X/3.X"));
					mGl2Group.setSubTitle(glInfo.mGlRenderer);
					
					mHandler.sendGroupPostLoadedMessage(mGl2Group.getTitle());
				}
		    }
		}
	}
	
	/**
	 * Returns the third space-separated word of a string that starts with "OpenGL ES". For example
	 * "OpenGL ES-CM 1.1" gives "1.1" and "OpenGL ES 3.0 x" gives "3.0". Anything else, or a string
	 * with fewer than three words, gives defaultString.
	 */
	String getShortGlVersion(String glVersion, String defaultString)
	{
		if(glVersion.startsWith("OpenGL ES"))
		{
			String[] val = glVersion.split(" ");
			if(val.length >= 3) return val[2];
		}
		
		return defaultString;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	void addConfigInfo()
	{
		// Takes the configs recorded by mConfigChooser during EGL setup. The last one is the
		// subtitle and every config becomes an unnamed entry. With no configs, no group is added.
		ArrayList<ConfigInfo> configInfoArray = mConfigChooser.getConfigs();
		
		if(configInfoArray.size() > 0)
		{
			ConfigInfo primaryConfig = configInfoArray.get(configInfoArray.size() - 1);

			Group configGroup = new Group("Graphic Modes", primaryConfig.toShortString(), R.drawable.pie);

			for(ConfigInfo configInfo : configInfoArray)
			{
				configGroup.addEntry(new Entry("", configInfo.toString()));
			}

			mRootGroup.addChild(configGroup);
			mGroupAdapter.addTopLevelGroup(configGroup);
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @SuppressWarnings("deprecation")
	public void addSensorInfo()
	{
		// Adds one child per sensor returned for TYPE_ALL, with the subtitle giving the number of
		// sensors.
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	    List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
	    
		Group sensorsGroup = new Group("Sensors", "" + sensors.size(), R.drawable.location);
		for(int i = 0; i < sensors.size(); i++)
		{
			Sensor sensor = sensors.get(i);
			
			sensorsGroup.addChild(SensorInfoGenerator.generateSensorInfo(this, sensor));
		}
		
		mRootGroup.addChild(sensorsGroup);
		mGroupAdapter.addTopLevelGroup(sensorsGroup);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	void addFeatureInfo()
	{
		// Sorts the system feature names into subgroups keyed by getFeatureGroup. Subgroups are
		// kept in alphabetical order, as are the names inside each one. Features with a null name
		// are skipped, but they still count in the root subtitle, which uses the array length.
		FeatureInfo[] featureInfoArray = getPackageManager().getSystemAvailableFeatures();

		if(featureInfoArray != null)
		{
			Group featureGroupRoot = new Group("Features", "" + featureInfoArray.length, R.drawable.stacks);
			Group featureGroup = null;
			ArrayList<Group> featureGroupArray = new ArrayList<Group>();
			String name;
			
			for(FeatureInfo featureInfo : featureInfoArray)
			{
				if(featureInfo.name != null)
				{
					featureGroup = null;
					name = getFeatureGroup(featureInfo.name);
					
					// A linear search by title finds an existing subgroup; if several matched, the
					// last one would be used.
					for(Group group : featureGroupArray)
					{
						if(group.getTitle().equals(name)) featureGroup = group;
					}
					
					if(featureGroup == null)
					{
						featureGroup = new Group(name, "", 0);
						featureGroupArray.add(featureGroup);
						featureGroupRoot.addChildAlphabetical(featureGroup);
					}
					
					featureGroup.addEntryAlphabetical(new Entry("", featureInfo.name));
				}
			}
			
			// Add graphics group
			Group graphicsGroup = new Group("Graphics", "", 0);
			// The Graphics subgroup goes in front of the alphabetical ones and holds the GL ES
			// version the device declares.
			featureGroupRoot.addChildFront(graphicsGroup);

			graphicsGroup.addEntry(new Entry("", "OpenGL " + getSupportedGlVersion()));
			
			mRootGroup.addChild(featureGroupRoot);
			mGroupAdapter.addTopLevelGroup(featureGroupRoot);
		}
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	void addPromo()
	{
		// Adds an empty "Other Apps" group to the tree.
		Group group = new Group("Other Apps", "", R.drawable.search);
		
		mRootGroup.addChild(group);
    	mGroupAdapter.addTopLevelGroup(group);
    	
    	// Marked not serializable after being added to the tree.
    	group.setSerializable(false);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	private String getFeatureGroup(String pattern)
	{
		// Uses the first two dot-separated parts of a feature name. A leading "com" is dropped, so
		// "com.foo.bar" gives tidyUp("foo"), while "android.hardware.camera" gives tidyUp("android
		// hardware"). Names with no dot fall into "Other".
		String[] vals = pattern.split("\\.");
		if(vals.length >= 2)
		{
			if(vals[0].equals("com"))
			{
				return (StringUtil.tidyUp(vals[1]));
			}
			else
			{
				return (StringUtil.tidyUp(vals[0] + " " + vals[1]));
			}
		}
		
		return "Other";
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	private void sendFeedback()
	{
		// Send extended specs by default
		sendEmail(REPORT_FORMAT_XML, Util.FEEDBACK_MAIL, " - " + Util.getApplicationVersion(this));
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	void sendEmail(int type, String email, String subject)
	{
		// Writes the report to the cache directory and opens a mail chooser with that file
		// attached. An empty address leaves the recipient list unset. If no mail app is found or
		// the file write fails, the error is only printed.
		try
		{
			// type picks the extension, so it must be 0, 1 or 2, e.g. REPORT_FORMAT_XML gives
			// "Maker_Model_device.xml".
			String filename = getReportFilename() + "." + REPORT_EXTENSIONS[type];

			File file = new File(getCacheDir() + "/" + filename);
			FileWriter writer = new FileWriter(file);
			writer.write(createReport(type));
			writer.close();
			
        	Log.logi("URI: " + Uri.fromFile(file));
        	
        	// The attachment goes through a content URI built from the same filename written to
        	// the cache directory, not through the file: URI logged above.
        	Intent mailIntent = new Intent(Intent.ACTION_SEND, Uri.fromParts("mailto", email, null));
			mailIntent.setType("message/rfc822");

			if(email.length() > 0) mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hardware Info - " + getDeviceName() + subject);
			mailIntent.putExtra(Intent.EXTRA_TEXT, "Created with " + Util.getApplicationInfo(this));

			// Add attachment
			mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.gallalia.hardwareinfo.provider" + "/" + filename));

			startActivity(Intent.createChooser(mailIntent, null));
        }
        catch(ActivityNotFoundException e)
        {
        	e.printStackTrace();
        }
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	String getReportFilename()
	{
		// Spaces and underscores are removed from each part, so the only underscores left separate
		// maker, model and device.
		String manufacturer = StringUtil.tidyUp(Build.MANUFACTURER).replace(" ", "").replace("_", "");
		String model = StringUtil.tidyUp(Build.MODEL).replace(" ", "").replace("_", "");
		String device = Build.DEVICE.replace(" ", "").replace("_", "");
		return manufacturer + "_" + model + "_" + device;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	public String createReport(int type)
	{
		// Returns "" before stage 0 has created the root group; any type other than HTML or XML
		// gives the text report.
		if(mRootGroup != null)
		{
			if(type == REPORT_FORMAT_HTML)
			{
				return createHtmlReport();
			}
			else if(type == REPORT_FORMAT_XML)
			{
				return createXmlReport();
			}
			else
			{
				return createTextReport();
			}
		}
		else
		{
			return "";
		}
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	public String createTextReport()
	{
		// Plain text tree of the root group followed by a "Created with" line.
		String report = mRootGroup.toTxt();
		report += "\nCreated with " + Util.getApplicationInfo(this);
		
		return report;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	public String createHtmlReport()
	{
		// Wraps the root group's HTML in a minimal page with a closing credit paragraph.
		return "<!DOCTYPE html>\n<html>\n<body>\n" + mRootGroup.toHtml() +
				"<p>Created with " + Util.getApplicationInfo(this) + "</p>\n" +
				"</body>\n</html>";
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	public String createXmlReport()
	{
		// The root group's XML goes inside a hardwareinfo element whose version attribute is the
		// app version.
		String xml = "";
		
		xml += "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
		xml += "<hardwareinfo version=\"" + Util.getApplicationVersion(this) + "\">\n" + mRootGroup.toXml();
		xml += "</hardwareinfo>";
		
		return xml;
	}

	// --------------------------------------------------------------------------------------------------------------------------
	private boolean isGl2Supported()
	{
		// reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16
		// bits, as getSupportedGlVersion splits it, so the threshold 0x20000 means major 2, minor
		// 0.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		
		return configurationInfo.reqGlEsVersion >= 0x20000;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	private String getSupportedGlVersion()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		int glVersion = configurationInfo.reqGlEsVersion;
		
		// The shift gives the major part and the short cast keeps the low 16 bits, e.g. 0x30001
		// gives "3.1".
		return String.valueOf((short) (glVersion >> 16)) + "." + String.valueOf((short) glVersion);
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	/** Creates menu **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu - this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		// The send-by-mail item stays hidden until post-loading finishes; onPostLoadFinished shows
		// it if the menu already exists, and this line covers menus built after that.
		mMenu = menu;
		mMenu.findItem(R.id.menu_send_as_email).setVisible(mPostLoadDone);

		return true;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	/** Handles item selection **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Menu choices are ignored until loadThread has finished (stage 2 or later), so reports
		// and dialogs never work on a partial tree. The method always returns true, marking the
		// selection as handled.
		if(mLoadStage >= MAX_LOAD_STAGE)
		{
			if(item.getItemId() == R.id.menu_database)
			{
				if(mIabManager.isHardwareDatabasePurchased())
				{
					startActivity(new Intent(this, DatabaseActivity.class));
				}
				else
				{
					mIabManager.showHardwareDatabaseDialog(this, false);
				}
			}
			
			if(item.getItemId() == R.id.menu_send_as_email)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.choose_format);
				
				// Choice positions are the REPORT_FORMAT_* values, so the checked position passed
				// to sendEmail is the report type; "Text" is checked by default.
				CharSequence items[] = new CharSequence[3];
				items[REPORT_FORMAT_TEXT] = getString(R.string.format_text);
				items[REPORT_FORMAT_HTML] = "HTML";
				items[REPORT_FORMAT_XML] = "XML";
				
			    builder.setSingleChoiceItems(items, 0, null);
			    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			    {
			    	@Override
			        public void onClick(DialogInterface dialog, int which)
			        {
			    		// An empty address and subject let the user pick the recipient in the mail
			    		// app.
			    		sendEmail(((AlertDialog)dialog).getListView().getCheckedItemPosition(), "", "");
			        }
			    });
			    
			    builder.show();
			}
			
			if(item.getItemId() == R.id.menu_about)
			{
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setIcon(R.drawable.icon);
		        builder.setTitle(Util.getApplicationInfo(this));
		        builder.setMessage(R.string.about_text);
		        builder.setPositiveButton(android.R.string.ok, null);
		        builder.setNeutralButton(R.string.other_apps, new DialogInterface.OnClickListener()
		        {
	                public void onClick(DialogInterface dialog, int id)
	                {
	                	dialog.dismiss();
	                	
	    		        try
	    		        {
	    		        	Intent menuIntent = new Intent(Intent.ACTION_VIEW);
		        	   		String url = "market://search?q=pub:Sample Publisher";
		        	   		menuIntent.setData(Uri.parse(url));
		        	   		startActivity(menuIntent);
	    		        }
	    		        catch(ActivityNotFoundException e)
	    		        {
	    		        	e.printStackTrace();
	    		        }
	                }
	            });

		        builder.create().show();
			}
		}
		
		return true;
	}

	// --------------------------------------------------------------------------------------------------------------------------
	void onGroupPostLoaded(String title)
	{
		// The title argument is not used; the whole list view is detached and reattached so the
		// adapter's updated groups are redrawn.
		if(mGroupAdapter != null)
		{
			// XXX: Remove and add expandable list view to refresh list, ugly but works
			mMainLayout.removeView(mExpandableListView);
			mMainLayout.addView(mExpandableListView);
		}
	}
	
	// --------------------------------------------------------------------------------------------------------------------------
	@SuppressLint("NewApi")
    void onPostLoadFinished()
	{
		// Shows the send-by-mail item and hides the spinner, each only if it exists. Setting
		// mPostLoadDone then enables the back-key dialogs.
		if(mMenu != null) mMenu.findItem(R.id.menu_send_as_email).setVisible(true);
		if(mProgressBar != null) mProgressBar.setVisibility(View.GONE);
			
		mPostLoadDone = true;
	}


	/**
	 * Calls util.startPOA with the application and this activity, but only when WalletUtils
	 * reports an installed wallet.
	 */
	public void launchPOA()
	{
		if(WalletUtils.hasWalletInstalled()) util.startPOA(getApplication(), this);
	}

	/**
	 * Passes the application context to WalletUtils; onCreate calls this before launchPOA.
	 */
	public void setApplicationContextSDK()
	{
		WalletUtils.setContext(getApplicationContext());
	}
}
