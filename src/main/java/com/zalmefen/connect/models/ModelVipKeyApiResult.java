/*
 * Reply with success and message as Strings and the login info as data; each reads null when
 * absent.
 */
package com.zalmefen.connect.models;

public class ModelVipKeyApiResult {
    private String success;
    private String message;
    private ModelLoginInfo data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ModelLoginInfo getData() {
        return data;
    }
}
