package app.core.request;

import app.core.callback.LoadCallback;

/**
 * Requests the user's smiles offers from the gamification service. No address of that service is configured in
 * this app, so every request ends in the callback's failure hooks.
 */
public class TripleActionRequester {
    private static TripleActionRequester instance;

    public static TripleActionRequester getInstance() {
        if (instance == null) {
            instance = new TripleActionRequester();
        }
        return instance;
    }

    public void sendRequest(String page, String language, String type, LoadCallback callback) {
        if (callback != null) {
            callback.onLoadFailed("gamification service unavailable");
            callback.onError("gamification service unavailable");
        }
    }
}
