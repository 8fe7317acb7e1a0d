/*
 * Static helpers shared across activities. They get the app's private preferences, read raw
 * resources as text or as zero-terminated bytes, and launch store, share and email intents. They
 * also add menu items carrying the ID constants, query the package label and version, show a
 * fatal-error dialog and seek inside a zip stream. Most failures are swallowed, so callers get an
 * empty string, -1 or no action instead of an exception.
 */
package com.torsato.shared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Util {
	/**
	 * The two menu items added below carry these IDs, so a menu handler can match them against the
	 * ID of the item that was selected.
	 */
	public static final int SLEEK_APPS_ITEM_ID = 246977876;
	public static final int TELL_A_FRIEND_ITEM_ID = 246977877;
	public static final String FEEDBACK_MAIL = "feedback@mail.example";
	
	public static SharedPreferences getSharedPreferences(Context context) {
		// Going through the application context means the same private "Preferences" file is
		// returned whichever activity or service is passed in.
		return context.getApplicationContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Reads the resource line by line and adds the platform line separator after every line,
	 * including the last, so "a\nb" comes back as "a\nb\n" on Android. Any read error replaces the
	 * whole result with a fixed message.
	 */
	public static String loadRawResource(Resources resources, int resourceId) {
		String returnString;
		InputStream inputStream = resources.openRawResource(resourceId);
		InputStreamReader inputreader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
		BufferedReader buffreader = new BufferedReader(inputreader, 8192);
	 
		try {
			String line;
			returnString = "";
			line = buffreader.readLine();
			while (line != null) {
				returnString += line;
				returnString += System.getProperty("line.separator");
				line = buffreader.readLine();
			}
		} catch (Exception e) {
			returnString = "Error Reading String";
		} finally {
			try {
				buffreader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return returnString;
	}    	

	/**
	 * Reads the resource twice: once to count its bytes and once into an array one byte larger,
	 * whose last byte is set to 0 so the data can be used as a C string. A 5-byte resource, for
	 * example, gives a 6-byte array ending in 0.
	 */
	public static byte[] loadRawResourceCString(Resources resources, int resourceId) {
		InputStream inputStream = resources.openRawResource(resourceId);
		byte buffer[] = new byte[1024];
		int bytesRead;
		int readCount = 0;
		
		//First read the file to see how many bytes it takes
		while (true) {
			bytesRead = 0;
			try {
				bytesRead = inputStream.read(buffer);
				// The stream is closed as soon as end of stream is reached, before the loop exits.
				if (bytesRead == -1) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bytesRead == -1) {
				break;
			}
			readCount += bytesRead; 
		}  
		
		//Now read again from the beginning
		int offset = 0;
		// The second pass opens a fresh stream because the first one was consumed and closed.
		buffer = new byte[readCount + 1];

		inputStream = resources.openRawResource(resourceId);
		while (true) {
			bytesRead = 0;
			try {
				// Each read is limited to the space left, so offset can reach at most readCount
				// and never touches the terminating byte.
				bytesRead = inputStream.read(buffer, offset, buffer.length - offset);
				if (bytesRead == -1) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bytesRead == -1) {
				break;
			}
			offset += bytesRead;	
		}
		
		buffer[buffer.length - 1] = 0;
		
		return buffer;
	}

	public static void viewSleekApps(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // When no app handles the store URI, the Throwable is swallowed and nothing happens.
        intent.setData(Uri.parse("market://search?q=pub:\"Acme Studio"));
        try {
        	activity.startActivity(intent);
        }
        catch (Throwable e) {
        }
	}
	
	public static void tellAFriend(Activity activity) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    // The label is looked up three times; if that lookup fails it yields an empty string, and
	    // the subject and body still go out.
	    intent.putExtra(Intent.EXTRA_SUBJECT, "Have you tried "+getApplicationLabel(activity)+"?");
	    String appMarketLink = "market://details?id="+activity.getPackageName();
	    String messageBody = "Hi, have you tried the "+getApplicationLabel(activity)+" Android App? You can get it here: ";
	    messageBody = messageBody + "<a href=\""+appMarketLink+"\">"+getApplicationLabel(activity)+"</a>";
	    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageBody));
	    intent.setType("text/html");
	    
	    // Unlike the store helpers, this startActivity call is not wrapped, so
	    // ActivityNotFoundException reaches the caller when no app accepts the share.
	    activity.startActivity(intent);
	}

	public static void addViewSleekAppsMenuItem(Activity activity, Menu menu) {
        // Order 1000 places the item after lower-ordered ones. The icon is resolved by name from
        // the platform's drawables, and getIdentifier returns 0 when that name is not found.
        MenuItem item = menu.add(Menu.NONE, SLEEK_APPS_ITEM_ID, 1000, "More Acme Studio");
        item.setIcon(activity.getResources().getIdentifier("android:drawable/ic_menu_search", null, null));
	}

	public static void addTellAFriendMenuItem(Activity activity, Menu menu) {
        MenuItem item = menu.add(Menu.NONE, TELL_A_FRIEND_ITEM_ID, 1000, "Tell a Friend");
        item.setIcon(activity.getResources().getIdentifier("android:drawable/ic_menu_send", null, null));
	}

	/**
	 * Returns an empty string when the package lookup throws.
	 */
	public static String getApplicationLabel(Activity activity) {
        String appInfo = "";
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), 0);
            appInfo = appInfo + pm.getApplicationLabel(ai);
             
        } catch (Exception e) {
        }
        return appInfo;
	}

	public static String getPhoneInfo() {
		// This produces a string of the form "maker device - model - Android release".
		return Build.MANUFACTURER+" "+Build.DEVICE+" - "+Build.MODEL+" - Android "+Build.VERSION.RELEASE;
	}
	
	public static String getApplicationInfo(Activity activity) {
		// Either part can be empty if its lookup fails, which leaves a leading or trailing space.
		return getApplicationLabel(activity)+" "+Util.getApplicationVersion(activity);
	}
	
	public static String getApplicationVersion(Activity activity) {
        String appInfo = "";
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), 0);
            appInfo = appInfo + pm.getPackageInfo(ai.packageName, 0).versionName;
        } catch (Exception e) {
        }
        
        return appInfo;
	}

	public static int getApplicationVersionCode(Activity activity) {
        // Stays -1 when the package lookup throws, so callers can tell failure apart from a real
        // version code.
        int code = -1;
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(activity.getPackageName(), 0);
            code = pm.getPackageInfo(ai.packageName, 0).versionCode;
        } catch (Exception e) {
        }
        
        return code;
	} 
	
	public static void sendEmail(Activity activity, String email, String subject, String body) {
		try {
    		// The address becomes the scheme-specific part of a mailto URI, so only email apps
    		// should match; if none does, the exception is swallowed.
    		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
	    	intent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    	intent.putExtra(Intent.EXTRA_TEXT, body);
	    	activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	public static void openMarketAppPage(Activity fromActivity) {
        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        marketLaunch.setData(Uri.parse("market://details?id="+fromActivity.getPackageName()));
        try {
	        fromActivity.startActivity(marketLaunch);
        } catch(Exception e) {             
        }
	}
	
	/**
	 * The dialog cannot be dismissed with back or an outside touch; its only button finishes the
	 * given activity. It is returned already showing.
	 */
	public static AlertDialog showFatalErrorDialog(final Activity activity, String title, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				activity.finish();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * Scans forward from the stream's current position and consumes every entry before the match.
	 * On true, the stream is at the start of the named entry's data; on false, whether from end of
	 * archive or an IOException, the stream is left past every entry it read.
	 */
	public static boolean advanceToZipEntry(ZipInputStream zipInputStream, String name) {
		try {
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			while (zipEntry != null) {
				if (zipEntry.getName().equals(name)) {
					return true;
				}
				zipEntry = zipInputStream.getNextEntry();
			}
		} catch (IOException e) {
		}
		
		return false;
	}
}
