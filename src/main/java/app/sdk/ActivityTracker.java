/*
 * Lifecycle callbacks that EngagementSdk.initialize registers once. Created and resumed activities
 * both become the SDK's current activity, and all other callbacks do nothing. A paused or
 * destroyed activity therefore stays current until another is created or resumed, or until its
 * weak reference is cleared.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps EngagementSdk's current activity: the last one resumed, held weakly.
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    final EngagementSdk sdk;

    ActivityTracker(EngagementSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sdk.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sdk.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
