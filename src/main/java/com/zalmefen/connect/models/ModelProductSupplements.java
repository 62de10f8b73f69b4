/*
 * Groups a product's supplement tiles under one section title; each tile has a title, a
 * description and an image.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * The supplements (extra tiles) of a product.
 */
public class ModelProductSupplements {
    private String productSupplementsSectionTitle;
    private List<SupplementTile> productSupplementsSectionTiles;

    public static class SupplementTile {
        private String title;
        private String description;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }

    public String getProductSupplementsSectionTitle() {
        return productSupplementsSectionTitle;
    }

    /**
     * Returns the parsed list itself, which is null when the reply omits the tiles.
     */
    public List<SupplementTile> getProductSupplementsSectionTiles() {
        return productSupplementsSectionTiles;
    }
}
