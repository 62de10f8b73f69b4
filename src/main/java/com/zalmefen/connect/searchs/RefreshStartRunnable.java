/*
 * Runnable that switches on the refresh spinner of ActivityOutletsSearch's refreshLayout when run.
 */
package com.zalmefen.connect.searchs;

class RefreshStartRunnable implements Runnable {

	final ActivityOutletsSearch activity;
	RefreshStartRunnable(ActivityOutletsSearch activity) {this.activity=activity;}

	@Override
	public void run() {
		activity.refreshLayout.setRefreshing(true);
	}
}
