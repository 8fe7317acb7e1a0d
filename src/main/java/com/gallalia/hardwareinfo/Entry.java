/*
 * Holds one name/value row of hardware info. The value is parsed as HTML into styled text for the
 * on-screen view, and the same row can be written as plain text, an HTML table row or an XML
 * element. An optional plain-text value replaces the parsed one in all three exports.
 */
package com.gallalia.hardwareinfo;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Entry {
	/**
	 * Bit tested by the constructor that takes an int of flags; when it is set, the value text is
	 * drawn at 10dip instead of 14dip.
	 */
	public static int FLAG_SMALL = 1 << 0;
	public static int PADDING = 20;
	
	private String mName;
	private Spanned mValue;
	private String mTxtValue;
	private boolean mSmall = false;
	
	public Entry(String name, String value) {
		mName = name;
		// A null value becomes an empty string, so getValue never returns null.
		mValue = Html.fromHtml((value != null) ? value : "");
		mTxtValue = null;
	}
	public Entry(String name, String value, int flags) {
		mName = name;
		mValue = Html.fromHtml((value != null) ? value : "");
		mTxtValue = null;
		if((FLAG_SMALL & flags) != 0) mSmall = true;
	}
	public Entry(String name, String value,String txtValue) {
		mName = name;
		mValue = Html.fromHtml((value != null) ? value : "");
		mTxtValue = txtValue;
	}
	public String getName() {
		return mName;
	}
	public Spanned getValue() {
		return mValue;
	}
	public View createView(Activity activity) {
		LinearLayout linearLayout = new LinearLayout(activity);
		TextView statTextView = new TextView(activity);
		// An empty name drops the bold title column and gives the value the full left padding (20)
		// instead of half (10).
		if(mName.length() > 0) {
			TextView titleTextView = new TextView(activity);
			titleTextView.setPadding(PADDING, 0, PADDING / 2, 0);
			titleTextView.setText(mName);
			titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			titleTextView.setEms(10);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			linearLayout.addView(titleTextView);
		}
		statTextView.setText(mValue);
		if(mName.length() > 0)
			statTextView.setPadding(PADDING / 2, 0, PADDING, 0);
		else
			statTextView.setPadding(PADDING, 0, PADDING, 0);
		if(mSmall) {        			
			statTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}
		else
			statTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		linearLayout.addView(statTextView);
		return linearLayout;
	}
	public String toTxt() {
		String str = "";
		if(mName.length() > 0)
			str += (mName + ": ");
		// Without a text value the Spanned is concatenated, which yields its plain text, so the
		// HTML markup of the value passed in is lost.
		str += (mTxtValue != null) ? mTxtValue : mValue;
		return str;
	}
	public String toHtml() {
		String str = "<tr>\n";
		if(mName.length() > 0)
			str += ("<td><strong>" + mName + "</strong></td>");
		str += "<td>";
		str += (mTxtValue != null) ? mTxtValue : mValue;
		str += "</td>\n";
		str += "</tr>\n";
		return str;
	}
	public String toXml() {
		String str = "<entry ";
		if(mName.length() > 0)
			str += ("name=\"" + mName + "\"");
		str += ">";
		str += (mTxtValue != null) ? mTxtValue : mValue;
		str += "</entry>\n";
		// Every ampersand is removed from the whole element, from the name and the value alike.
		return str.replace("&", "");
	}
	public void setSmall(boolean small) {
		mSmall = small;
	}
}
