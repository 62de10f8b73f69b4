package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the Careem price estimate endpoint.
 */
public class CareemPriceResponse {
    private List<Price> prices;

    public static class Price {
        /** Display text of the fare estimate. */
        private String estimate;

        public String getEstimate() {
            return estimate;
        }
    }

    public List<Price> getPrices() {
        return prices;
    }
}
