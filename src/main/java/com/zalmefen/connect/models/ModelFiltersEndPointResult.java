package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the filters endpoint; raw/filters.json and raw/filters_non_muslim.json have the same
 * shape.
 */
public class ModelFiltersEndPointResult {
    private int http_response;
    private List<ModelFilterCategoryItem> data;

    public int getHttp_response() {
        return http_response;
    }

    public List<ModelFilterCategoryItem> getData() {
        return data;
    }
}
