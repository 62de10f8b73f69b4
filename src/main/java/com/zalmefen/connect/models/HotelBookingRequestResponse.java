/*
 * Reply to a hotel booking enquiry: a top-level success flag and message, plus a nested Data with
 * its own saved flag and message.
 */
package com.zalmefen.connect.models;

public class HotelBookingRequestResponse {
    private boolean success;
    private String message;
    private Data data;

    public static class Data {
        /**
         * This flag is independent of the top-level success, so the two can differ and both need
         * checking.
         */
        private boolean isEnquirySaved;
        private String message;

        public boolean isIsEnquirySaved() {
            return isEnquirySaved;
        }

        public String getMessage() {
            return message;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
