/*
 * Swallows every group tap on the expandable location list by returning true, so tapping a header
 * never triggers the list's own expand or collapse handling.
 */
package com.zalmefen.connect.homecontrolers;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {
	final LocationPickerController owner;

	@Override
	public boolean onGroupClick(ExpandableListView arg0, View arg1, int group, long arg3) {
		return (true);
	}

	GroupClickConsumer(LocationPickerController owner) {
		this.owner = owner;
	}
}
