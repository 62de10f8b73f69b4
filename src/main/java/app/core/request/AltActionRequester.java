package app.core.request;

import app.core.callback.LoadCallback;

/**
 * Requests the user's levels from the gamification service. No address of that service is configured in
 * this app, so every request ends in the callback's failure hooks.
 */
public class AltActionRequester {
    private static AltActionRequester instance;

    public static AltActionRequester getInstance() {
        if (instance == null) {
            instance = new AltActionRequester();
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
