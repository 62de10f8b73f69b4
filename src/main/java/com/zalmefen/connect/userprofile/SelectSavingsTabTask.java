package com.zalmefen.connect.userprofile;

/**
 * Delayed task that switches the breakdown pager to page 0. It does nothing if the pager is still
 * null.
 */
class SelectSavingsTabTask implements Runnable {
	final ActivityBreakDownContainer container;

	SelectSavingsTabTask(ActivityBreakDownContainer activityBreakDownContainer) {

		this.container = activityBreakDownContainer;
	}

	@Override
	public void run() {
		if(container.pager != null)
			container.pager.setCurrentItem(0);
	}
}
