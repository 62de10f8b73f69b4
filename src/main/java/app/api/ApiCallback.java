package app.api;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelErrorResponce;

/**
 * Lifecycle of one server request. Every hook is a no-op, so subclasses override only the stages
 * they need; the tagged forms hand on to the untagged ones.
 */
public abstract class ApiCallback {

    public void requestStarted() {
    }

    public void requestCompleted(Object response) {
    }

    public void requestCompleted(String response) {
    }

    public void requestCompleted(Object response, Object tag) {
        requestCompleted(response);
    }

    public void requestCompleted(String response, Object tag) {
        requestCompleted(response);
    }

    public void requestEndedWithError(VolleyError error) {
    }

    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
    }
}
