package com.zalmefen.connect.models;

import java.util.List;

/**
 * Reply of the Careem ETA endpoint: one entry per ride product.
 */
public class CareemTimeResponse {
    private List<CareemTime> times;

    public static class CareemTime {
        private long product_id;
        private String display_name;
        /** Seconds until pick-up. */
        private long eta;

        public long getProduct_id() {
            return product_id;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public long getEta() {
            return eta;
        }
    }

    public List<CareemTime> getTimes() {
        return times;
    }
}
