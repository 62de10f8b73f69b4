/*
 * Holds one selectable location as a flat row for ORMLite, which maps each annotated field to a
 * column of the ModelLocationItem table. The fields have no setters and are only read through the
 * getters, so their values are set by reflection.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A location (city or country) the user can choose; cached in the local database.
 */
@DatabaseTable(tableName = "ModelLocationItem")
public class ModelLocationItem {
    /**
     * Primary key of the table, so rows are found and replaced by the location's own string id
     * rather than by a generated number.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String language;
    @DatabaseField
    private boolean active;
    @DatabaseField
    private double lat;
    @DatabaseField
    private double lng;
    @DatabaseField
    private String background;
    @DatabaseField
    private boolean reload_background;
    @DatabaseField
    private boolean is_show_category;
    @DatabaseField
    private boolean is_careem_enabled;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads back.
     */
    public ModelLocationItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isActive() {
        return active;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getBackground() {
        return background;
    }

    public boolean isReload_background() {
        return reload_background;
    }

    public boolean is_show_category() {
        return is_show_category;
    }

    public boolean getIs_careem_enabled() {
        return is_careem_enabled;
    }
}
