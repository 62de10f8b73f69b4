package app.listener;

import org.json.JSONObject;

/**
 * Outcome of an engagement SDK request.
 */
public abstract class JsonCallback {

    public abstract void onComplete();

    public abstract void onError(String message);

    public abstract void onJsonResult(JSONObject result);
}
