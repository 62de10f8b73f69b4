/*
 * Holds the savings summary reply: getHttp_response() gives the status number, and getData() gives
 * the summary with its currency, month label, two saving totals and two lists. GraphData items
 * carry only a value, while ProgressData items pair a title with a value. Saving amounts are
 * doubles, so a missing one reads as 0.0 rather than null.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Savings summary (monthly or lifetime) of the user.
 */
public class ModelRedemptionSummeryResponse {
    /**
     * An int, so a reply without this field reads as 0 rather than showing that it is absent.
     */
    private int http_response;
    private RedemptionSummeryObject data;

    public static class RedemptionSummeryObject {
        private String currency;
        private String current_month;
        private double current_month_saving;
        private double life_time_saving;
        private List<GraphData> graph_data;
        private List<ProgressData> progress_data;

        public String getCurrency() {
            return currency;
        }

        public String getCurrent_month() {
            return current_month;
        }

        public double getCurrent_month_saving() {
            return current_month_saving;
        }

        public double getLife_time_saving() {
            return life_time_saving;
        }

        public List<GraphData> getGraph_data() {
            return graph_data;
        }

        public List<ProgressData> getProgress_data() {
            return progress_data;
        }
    }

    public static class GraphData {
        private double value;

        public double getValue() {
            return value;
        }
    }

    public static class ProgressData {
        private String title;
        private double value;

        public String getTitle() {
            return title;
        }

        public double getValue() {
            return value;
        }
    }

    public int getHttp_response() {
        return http_response;
    }

    public RedemptionSummeryObject getData() {
        return data;
    }
}
