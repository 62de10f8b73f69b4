/*
 * Config reply that bundles two rule lists under data: cheers rules and delivery rules. Both
 * element types are ORMLite entities, so the parsed lists can be stored as rows.
 */
package com.zalmefen.connect.models;

import java.util.List;

public class ModelCheersConfigApiResponce {
    private Data data;

    public static class Data {
        private List<ModelCheersRule> cheers_rules;
        private List<ModelDeliveryRule> delivery_rules;

        public List<ModelCheersRule> getCheers_rules() {
            return cheers_rules;
        }

        public List<ModelDeliveryRule> getDelivery_rules() {
            return delivery_rules;
        }
    }

    public Data getData() {
        return data;
    }
}
