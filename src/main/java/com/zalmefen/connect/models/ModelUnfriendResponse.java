/*
 * Carries the unfriend reply; getData().getUnfriend_status() gives the status as a String, null
 * when absent.
 */
package com.zalmefen.connect.models;

public class ModelUnfriendResponse {
    private Data data;

    public static class Data {
        private String unfriend_status;

        public String getUnfriend_status() {
            return unfriend_status;
        }
    }

    public Data getData() {
        return data;
    }
}
