/*
 * Runnable that calls ActivityOutletsSearch.performSearch when run.
 */
package com.zalmefen.connect.searchs;

class SearchRunnable implements Runnable {
	final ActivityOutletsSearch activity;

	SearchRunnable(ActivityOutletsSearch activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.performSearch();
	}
}
