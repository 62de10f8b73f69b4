/*
 * One home section: identifier, section_identifier and title, plus its tiles as
 * ModelHomeSectionTileItem.
 */
package com.zalmefen.connect.models;

import java.util.List;

/**
 * One section of the home screen (cover, categories, featured...).
 */
public class ModelHomeSectionItem {
    /**
     * The server identifiers listed in EnumHomeScreenConstants, e.g. "cover", arrive here as plain
     * strings.
     */
    private String identifier;
    private String section_identifier;
    private String title;
    private List<ModelHomeSectionTileItem> tiles;

    public String getIdentifier() {
        return identifier;
    }

    public String getSection_identifier() {
        return section_identifier;
    }

    public String getTitle() {
        return title;
    }

    public List<ModelHomeSectionTileItem> getTiles() {
        return tiles;
    }
}
