/*
 * Carries the redeem reply in three levels: success and message at the top as Strings, getData()
 * leading to Data, and Data's getReferenceNo() leading to the code and id pair.
 */
package com.zalmefen.connect.models;

/**
 * Reply of the redeem endpoint.
 */
public class ModelRedeemptionResponce {
    private String success;
    private String message;
    private Data data;

    public static class Data {
        private ReferenceNo referenceNo;

        public ReferenceNo getReferenceNo() {
            return referenceNo;
        }
    }

    public static class ReferenceNo {
        /**
         * Both redemption values are Strings and read null when absent.
         */
        private String redemption_code;
        private String redemption_id;

        public String getRedemption_code() {
            return redemption_code;
        }

        public String getRedemption_id() {
            return redemption_id;
        }
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
