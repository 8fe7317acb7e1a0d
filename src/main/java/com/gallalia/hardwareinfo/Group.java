/*
 * Builds a tree of titled sections, each holding Entry rows and child Groups, and turns it into
 * Android views or into plain-text, HTML or XML reports. createViewRecursive walks the tree depth
 * first and shrinks heading text with depth. toTxt, toHtml and toXml walk it the same way,
 * appending the children's output after the entries. A group marked non-serializable adds nothing
 * to any report, and neither do its children, but it is still drawn on screen. The loading flag is
 * only stored and compared, together with the title, in equivalentView.
 */
package com.gallalia.hardwareinfo;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Group {
	private static final int IMAGE_PADDING = 5;
	private static final int IMAGE_SIZE = 32;
	
	private String mTitle;
	private String mSubTitle;
	/**
	 * Drawable resource id; the one-argument constructor stores -1, and each use checks for a
	 * value above 0 before loading it.
	 */
	private int mIcon;
	private boolean mSerializable = true;
	private boolean mLoading = false;
	private ArrayList<Group> mChildren = new ArrayList<Group>();
	private ArrayList<Entry> mEntries = new ArrayList<Entry>();
	
	public Group(String title, String subtitle, int icon) {
		mTitle = title;
		mSubTitle = subtitle;
		mIcon = icon;
	}
	
	public Group(String title) {
		mTitle = title;
		mSubTitle = "";
		mIcon = -1;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void addEntry(Entry entry) {
		mEntries.add(entry);
	}
	
	public void addEntryAlphabetical(Entry entry) {
		// Inserts before the first entry whose name sorts later, or whose name is equal and whose
		// value text sorts later; an exact tie on both goes after the existing entry. Example:
		// adding "B" to [A, C] inserts at index 1.
		for(int i = 0; i < mEntries.size(); ++i) {
			int nameComp = entry.getName().compareTo(mEntries.get(i).getName());
			int valueComp = entry.getValue().toString().compareTo(mEntries.get(i).getValue().toString());
			if(nameComp < 0 || (nameComp == 0 && valueComp < 0)) {
				mEntries.add(i, entry);
				return;
			}
		}
		mEntries.add(entry);
	}
	
	public void setTitle(String title) {
	    mTitle = title;
	}
	
	public void setSubTitle(String subTitle) {
	    mSubTitle = subTitle;
	}
	
	public void addChild(Group group) {
		mChildren.add(group);
	}
	
	public void addChildFront(Group group) {
		mChildren.add(0, group);
	}
	
	public void addChildAlphabetical(Group group) {
		// Orders by title alone with String.compareTo, which is case sensitive, so "Zeta" sorts
		// before "alpha"; equal titles go after the existing ones.
		for(int i = 0; i < mChildren.size(); ++i) {
			int comp = group.getTitle().compareTo(mChildren.get(i).getTitle());
			if(comp < 0) {
				mChildren.add(i, group);
				return;
			}
		}
		mChildren.add(group);
	}
	
	public Group getChild(int index) {
		return mChildren.get(index);
	}
	
	public int getChildCount() {
		return mChildren.size();
	}
	
	View createViewRecursive(Activity activity, boolean displayTitle, int level) {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout hLayout = new LinearLayout(activity);
		hLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Converts the 5dip spacing to pixels for the current screen density.
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_PADDING, activity.getResources().getDisplayMetrics());
		if(displayTitle) {
			TextView textView = new TextView(activity);
			ImageView imageView = new ImageView(activity);
			if(mIcon > 0) {
			    imageView.setImageResource(mIcon);
			    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			textView.setText(mTitle);
			textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// The heading shrinks by 3dip per level: a group drawn at level 0 gets 22dip and its
			// grandchildren get 16dip; the subtitle stays 2dip smaller.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22 - level * 3);
			hLayout.addView(imageView);
			hLayout.addView(textView);
			hLayout.setPadding(padding, 0, padding, padding);
			if(mSubTitle.length() > 0) {
				TextView textView2 = new TextView(activity);
				textView2.setText("(" + mSubTitle + ")");
				textView2.setPadding(padding, 0, 0, 0);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 - level * 3);
				textView2.setGravity(Gravity.CENTER_VERTICAL);
				hLayout.addView(textView2);
			}
			linearLayout.addView(hLayout);
		}
		for(int i = 0; i < mEntries.size(); ++i) {
			linearLayout.addView(mEntries.get(i).createView(activity));
			// Each entry except the last is followed by a faint divider; the last gets an empty
			// spacer with 3px vertical padding instead.
			linearLayout.addView(createSeparator(activity, i == mEntries.size() - 1));
		}
		for(Group g : mChildren)
			linearLayout.addView(g.createViewRecursive(activity, true, level + 1));		
		linearLayout.setPadding(0, padding, 0, padding);
		return linearLayout;
	}
	public View createSeparator(Activity activity, boolean last) {
		ImageView imageView = new ImageView(activity);
		if(!last) {
			imageView.setImageResource(android.R.drawable.divider_horizontal_dark);
			imageView.getDrawable().setAlpha(96);				
			imageView.setPadding(Entry.PADDING + 5, 1, Entry.PADDING + 5, 1);
		}
		else imageView.setPadding(Entry.PADDING + 5, 3, Entry.PADDING + 5, 3);						
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
	
	public View createTitleView(Activity activity) {
		// The default heading size of 22 matches a level-0 heading in createViewRecursive.
		return createTitleView(activity, 22);
	}
	public View createTitleView(Activity activity, int textSize) {
		LinearLayout linearLayout = new LinearLayout(activity);
		TextView textView = new TextView(activity);
		TextView textView2 = new TextView(activity);
		ImageView imageView = new ImageView(activity);
		if(mIcon > 0) 
			imageView.setImageResource(mIcon);
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_PADDING, activity.getResources().getDisplayMetrics());
		textView.setText(mTitle);
		textView.setPadding(padding, 0, 0, 0);
		textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// The subtitle view is added even when the subtitle is empty and then holds no text.
		if(mSubTitle.length() > 0)
			textView2.setText("(" + mSubTitle + ")");
		textView2.setPadding(padding, 0, 0, 0);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 4);
		textView2.setGravity(Gravity.CENTER_VERTICAL);
		if(mIcon > 0) {
    		// The icon gets a fixed 32dip square, centred vertically, with 5dip inner padding on
    		// each side.
    		int imageSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE, activity.getResources().getDisplayMetrics());
    		int imageSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_PADDING, activity.getResources().getDisplayMetrics());
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
		    params.gravity = Gravity.CENTER_VERTICAL;
		    imageView.setPadding(imageSpacing, imageSpacing, imageSpacing, imageSpacing);
    		linearLayout.addView(imageView, params);
		}
		linearLayout.addView(textView);
		linearLayout.addView(textView2);
		return linearLayout;
	}
	
	public String toTxt() {
		String str = "";
		if(mSerializable) {
			str += "\n";
			// The title is upper-cased, and the subtitle is appended in parentheses only if it is
			// non-empty; each entry goes on its own tab-indented line.
			str += mTitle.toUpperCase() + ((mSubTitle.length() > 0) ? (" (" + mSubTitle + ")") : "") + "\n";
			if(mEntries.size() > 0)
				for(Entry e : mEntries)
					str += "\t" + e.toTxt() + "\n";
			for(Group g : mChildren)
				str += g.toTxt();
		}
		return str;
	}
	
	public String toHtml() {
		return toHtml(1);
	}
	
	/**
	 * nesting sets the heading level, so the root writes h1 and its children h2, h3 and so on;
	 * each group closes its own table before its children follow.
	 */
	public String toHtml(int nesting) {
		String str = "";
		if(mSerializable) {
			str += "<h" + nesting + ">" + mTitle + ((mSubTitle.length() > 0) ? (" (" + mSubTitle + ")") : "") + "</h" + nesting + ">\n";
			str += "<table>\n";
			if(mEntries.size() > 0)
				for(Entry e : mEntries)
					str += e.toHtml();
			str += "</table>\n";
			for(Group g : mChildren)
				str += g.toHtml(nesting + 1);
			str += "<br/>\n";
		}
		return str;
	}
	
	public String toXml() {
		String str = "";
		if(mSerializable) {
			str = "<group title=\"" + mTitle + "\"";
			if(mSubTitle.length() > 0) str += " subtitle=\"" + mSubTitle + "\"";
			str += ">\n";
			if(mEntries.size() > 0)
				for(Entry e : mEntries)
					str += e.toXml();
			for(Group g : mChildren)
				str += g.toXml();
			str += "</group>\n";
			// Removing ampersands here also covers this group's title and subtitle; entries and
			// children have already removed their own.
			return str.replace("&", "");
		}
		return str;
	}
	public void setLoading(boolean loading) {
		mLoading = loading;
	}
	public boolean isLoading() {
		return mLoading;
	}
	public boolean isEmpty() {
		return mChildren.isEmpty() && mEntries.isEmpty();
	}
	public void setSerializable(boolean serializable) {
		mSerializable = serializable;
	}
	public boolean equivalentView(Group g) {
		// Two groups count as showing the same view when their titles and loading flags match;
		// entries and children are not compared.
		return mTitle.equals(g.mTitle) && mLoading == g.mLoading;
	}
}
