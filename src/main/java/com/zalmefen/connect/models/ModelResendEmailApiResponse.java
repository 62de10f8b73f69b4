/*
 * Reply flag and message; success reads false when the field is absent.
 */
package com.zalmefen.connect.models;

public class ModelResendEmailApiResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
