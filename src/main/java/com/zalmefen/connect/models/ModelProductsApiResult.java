/*
 * Defines the Product passed between the product screens; the outer class has no fields of its
 * own.
 */
package com.zalmefen.connect.models;

import java.io.Serializable;

/**
 * Products on sale; a product travels between the product screens as a Serializable.
 */
public class ModelProductsApiResult {

    /**
     * Default Java serialization covers every field, since each is a primitive or a String; with
     * no serialVersionUID declared, changing the fields changes the computed one.
     */
    public static class Product implements Serializable {
        private long id;
        private String name;
        private String sku;
        private boolean isCheers;
        private long locationId;
        private String magentoProductId;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSku() {
            return sku;
        }

        public boolean getIsCheers() {
            return isCheers;
        }

        public long getLocationId() {
            return locationId;
        }

        public String getMagentoProductId() {
            return magentoProductId;
        }
    }
}
