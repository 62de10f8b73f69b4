/*
 * Sends a named action through ActionRequester as JSON with code and value fields, with a null
 * value sent as an empty string; any failure is printed and ignored.
 */
package app.action;

import app.push.ActionRequester;
import app.listener.JsonCallback;

import com.quavalio.utils.ActionsEnums;

import org.json.JSONObject;

public class ActionSender {

    public static void send(String code, String value, JsonCallback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("code", code);
            payload.put("value", value != null ? value : "");
            ActionRequester.getInstance().send(ActionsEnums.ACTION, payload, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
