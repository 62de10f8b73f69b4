/*
 * Error body with a success flag, a message and three separate integer codes. Fields absent from
 * the body stay false, null or 0.
 */
package com.zalmefen.connect.models;

/**
 * Body of a failed API reply.
 */
public class ModelErrorResponce {
    private boolean success;
    private String message;
    private int code;
    private int http_response;
    private int status_code;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public int getHttp_response() {
        return http_response;
    }

    public int getStatus_code() {
        return status_code;
    }
}
