package app.core.callback;

/**
 * Result hooks of the gamification requests; subclasses override the ones they need.
 */
public abstract class LoadCallback {

    public void onLoadFailed(String message) {
    }

    public void onError(String message) {
    }
}
