/*
 * Groups the user's products under a titled section; each product has a name and a description.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * A section of the user's products.
 */
public class ModelMyProductISectionItem {
    private String title;
    private List<Product> products;
    /**
     * Selection state as an int; it can be set here, but no getter in this class reads it back.
     */
    private int isSelected;

    public static class Product {
        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
