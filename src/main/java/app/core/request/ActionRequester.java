package app.core.request;

import app.core.callback.LoadCallback;

/**
 * Requests the user's badges from the gamification service. No address of that service is configured in
 * this app, so every request ends in the callback's failure hooks.
 */
public class ActionRequester {
    private static ActionRequester instance;

    public static ActionRequester getInstance() {
        if (instance == null) {
            instance = new ActionRequester();
        }
        return instance;
    }

    public void sendRequest(String language, LoadCallback callback) {
        if (callback != null) {
            callback.onLoadFailed("gamification service unavailable");
            callback.onError("gamification service unavailable");
        }
    }
}
