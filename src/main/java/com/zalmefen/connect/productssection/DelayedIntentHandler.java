/*
 * Runnable posted with a delay from the product screen. It calls handleIntent with null, so the
 * activity's own launching intent is parsed.
 */
package com.zalmefen.connect.productssection;

class DelayedIntentHandler implements Runnable {
	private final ActivityProductDetailContainer container;

	DelayedIntentHandler(ActivityProductDetailContainer activityProductDetailContainer) {
		container = activityProductDetailContainer;
	}

	@Override
	public void run() {
        container.handleIntent(null);
    }
}
