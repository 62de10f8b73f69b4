package com.zalmefen.connect.userprofile;

/**
 * Delayed task that switches the breakdown pager to page 1. It does nothing if the pager is still
 * null.
 */
class SelectRedemptionTabTask implements Runnable {
	final ActivityBreakDownContainer container;

	SelectRedemptionTabTask(ActivityBreakDownContainer activityBreakDownContainer) {

		this.container = activityBreakDownContainer;
	}

	@Override
	public void run() {
		if(container.pager != null) {
			container.pager.setCurrentItem(1);
		}
	}
}
