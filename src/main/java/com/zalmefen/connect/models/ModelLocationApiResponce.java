package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the locations endpoint; the bundled raw/locations.json has the same shape.
 */
public class ModelLocationApiResponce {
    private int http_response;
    private String version;
    private Data data;

    public static class Data {
        private List<ModelLocationItem> locations;

        public List<ModelLocationItem> getLocations() {
            return locations;
        }
    }

    public int getHttp_response() {
        return http_response;
    }

    public String getVersion() {
        return version;
    }

    public Data getData() {
        return data;
    }
}
