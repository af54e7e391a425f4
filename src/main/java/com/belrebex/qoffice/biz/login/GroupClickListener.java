/*
 * Returning true tells ExpandableListView that the group click is handled, so its own
 * expand-or-collapse never runs and groups keep the state the activity gave them.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Every group stays expanded: a tap on a group header is consumed.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final LoginnopremissonActivity activity;

	GroupClickListener(LoginnopremissonActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
