package com.zalmefen.connect.common;

import com.zalmefen.connect.models.ModelHomeSectionTileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tiles of the last home screen load. A category is found by its tile id, API name
 * or display name; the API name is the name analytics use.
 */
public class CategoryStore {
    private static List<ModelHomeSectionTileItem> categories = new ArrayList<>();

    public static synchronized void setCategories(List<ModelHomeSectionTileItem> tiles) {
        categories = tiles != null ? new ArrayList<>(tiles) : new ArrayList<ModelHomeSectionTileItem>();
    }

    private static synchronized ModelHomeSectionTileItem find(String value) {
        if (value == null) {
            return null;
        }
        String key = value.trim();
        for (ModelHomeSectionTileItem tile : categories) {
            if (key.equalsIgnoreCase(String.valueOf(tile.getTileId()))
                    || key.equalsIgnoreCase(tile.getApiName())
                    || key.equalsIgnoreCase(tile.getDisplayName())) {
                return tile;
            }
        }
        return null;
    }

    /**
     * The API name of the first category, or null before the home screen has loaded.
     */
    public static synchronized String getDefaultApiName() {
        return categories.isEmpty() ? null : categories.get(0).getApiName();
    }

    public static String getImage(String categoryId) {
        ModelHomeSectionTileItem tile = find(categoryId);
        return tile != null ? tile.getImage() : null;
    }

    public static String getMapPinUrl(String categoryId) {
        ModelHomeSectionTileItem tile = find(categoryId);
        return tile != null ? tile.getMapPinUrl() : null;
    }

    public static String getMapPinInvalidUrl(String categoryId) {
        ModelHomeSectionTileItem tile = find(categoryId);
        return tile != null ? tile.getMapPinInvalidUrl() : null;
    }

    /**
     * Unknown values are returned unchanged.
     */
    public static String getAnalyticsCategoryName(String value) {
        ModelHomeSectionTileItem tile = find(value);
        return tile != null && tile.getApiName() != null ? tile.getApiName() : value;
    }

    public static String getDisplayName(String value) {
        ModelHomeSectionTileItem tile = find(value);
        return tile != null && tile.getDisplayName() != null ? tile.getDisplayName() : value;
    }

    public static String getApiNameFor(String key) {
        ModelHomeSectionTileItem tile = find(key);
        return tile != null && tile.getApiName() != null ? tile.getApiName() : key;
    }

    public static String getCategoryColor(String name) {
        ModelHomeSectionTileItem tile = find(name);
        return tile != null ? tile.getColor() : null;
    }

    /**
     * The numeric tile id of the category, or -1 when there is no such category.
     */
    public static int getCategoryId(String name) {
        ModelHomeSectionTileItem tile = find(name);
        if (tile != null) {
            try {
                return Integer.parseInt(String.valueOf(tile.getTileId()).trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
