/*
 * Feeds an ExpandableListView from a list of Group objects filled through addTopLevelGroup. Each
 * group is one header row, and expanding it shows a single child view that the group builds from
 * its whole content. Header rows carry their Group as the view tag, and getGroupView reads that
 * tag back to decide whether a recycled row can be reused.
 */
package com.gallalia.hardwareinfo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Shows each top-level group as one row whose single child is the group's content.
 */
public class GroupAdapter extends BaseExpandableListAdapter {
	protected Activity mActivity;
	/**
	 * The order of addition is the on-screen order, and positions index straight into this list.
	 */
	protected ArrayList<Group> mTopLevelGroups = new ArrayList<Group>();
	
	public GroupAdapter(Activity activity) {
		mActivity = activity;
	}
	
	public static String generateUrl(String packageName) {
		return "market://details?id=" + packageName;
	}
	
	public void addTopLevelGroup(Group group) {
		mTopLevelGroups.add(group);
	}
	
	public int getGroupCount() {
		return mTopLevelGroups.size();
	}
	
	/**
	 * Every group has exactly one child, its full content view.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}
	
	public Object getGroup(int groupPosition) {
		return mTopLevelGroups.get(groupPosition);
	}
	
	/**
	 * Returns the group itself, since its single child is drawn from it.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return mTopLevelGroups.get(groupPosition);
	}
	
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Ids are plain positions, so they would shift if groups were inserted in the middle of the
	 * list.
	 */
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * A row view is reused only when it shows an equivalent group; a loading group gets a small
	 * spinner beside its title.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Group group = mTopLevelGroups.get(groupPosition);
		// Every row built below gets its Group as tag, so the cast holds for rows from this
		// adapter. equivalentView decides whether the old row can still stand for the new group;
		// otherwise a new row is built.
		if (convertView != null && ((Group)convertView.getTag()).equivalentView(group))
			return convertView;
		LinearLayout row = new LinearLayout(mActivity);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(group.createTitleView(mActivity));
		if (group.isLoading())
			row.addView(new ProgressBar(mActivity, null, android.R.attr.progressBarStyleSmall));
		row.setTag(group);
		return row;
	}
	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The content view is built anew on each call, and convertView is ignored.
		return mTopLevelGroups.get(groupPosition).createViewRecursive(mActivity, false, 0);
	}
	
	/**
	 * Content rows only display values, so they cannot be selected.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
