/*
 * Holds redemption history in three levels: getData() gives Data, its month list holds
 * MonthWiseRedemption groups, and each group holds Redemption entries. totalRedemptions and
 * currentYear are stored as received, not computed from the lists, so nothing here keeps them in
 * step with the entries. Dates and month labels are Strings, and savings are doubles.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * Redemption history of the user, grouped by month.
 */
public class RedemptionHistoryModel {
    private boolean success;
    private Data data;

    public static class Data {
        /**
         * Spelled monthWiseRedemmptions in both the field and the getter; the list is null when
         * absent.
         */
        private List<MonthWiseRedemption> monthWiseRedemmptions;
        private int totalRedemptions;
        private int currentYear;

        public List<MonthWiseRedemption> getMonthWiseRedemmptions() {
            return monthWiseRedemmptions;
        }

        public int getTotalRedemptions() {
            return totalRedemptions;
        }

        public int getCurrentYear() {
            return currentYear;
        }
    }

    public static class MonthWiseRedemption {
        private String month;
        private List<Redemption> redemptions;

        public String getMonth() {
            return month;
        }

        public List<Redemption> getRedemptions() {
            return redemptions;
        }
    }

    public static class Redemption {
        private String code;
        private String merchant;
        private String outlet;
        private long merchantId;
        private long outletId;
        private String date;
        /**
         * A double that reads 0.0 when absent; merchantId and outletId likewise read 0.
         */
        private double savings;
        private String logoUrl;

        public String getCode() {
            return code;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getOutlet() {
            return outlet;
        }

        public long getMerchantId() {
            return merchantId;
        }

        public long getOutletId() {
            return outletId;
        }

        public String getDate() {
            return date;
        }

        public double getSavings() {
            return savings;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }

    public boolean getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}
