/*
 * Unwraps the outlets, search and nearby replies, whose payload sits under data.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the outlets, search and nearby endpoints.
 */
public class ModelOutletsApiResult {
    private Data data;

    /**
     * Payload of these replies. Each list and the promote message is null when the reply leaves it
     * out, and promoteUserToBuyProduct takes the place of an empty outlet list.
     */
    public static class Data {
        private List<ModelOutletItem> outlets;
        private List<ModelMerchant> featured_merchants;
        private List<ModelSearchSuggestionItem> search_results;
        private ModelNoOutletsMessage promoteUserToBuyProduct;

        public List<ModelOutletItem> getOutlets() {
            return outlets;
        }

        public List<ModelMerchant> getFeatured_merchants() {
            return featured_merchants;
        }

        public List<ModelSearchSuggestionItem> getSearch_results() {
            return search_results;
        }

        public ModelNoOutletsMessage getPromoteUserToBuyProduct() {
            return promoteUserToBuyProduct;
        }
    }

    public Data getData() {
        return data;
    }
}
