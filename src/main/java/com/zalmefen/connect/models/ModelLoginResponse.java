/*
 * Wraps an authentication reply: a success value kept as a String rather than a boolean, a
 * message, a numeric HTTP status and the user block in data.
 */
package com.zalmefen.connect.models;

public class ModelLoginResponse {
    private String success;
    private String message;
    private int http_response;
    private ModelLoginInfo data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getHttp_response() {
        return http_response;
    }

    public ModelLoginInfo getData() {
        return data;
    }
}
