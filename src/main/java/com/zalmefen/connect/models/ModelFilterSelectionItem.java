/*
 * ORMLite entity in table ModelFilterSelectionItem. Its primary key is the uid it is given, so
 * there is at most one row per option. Its three flags are persisted, unlike the same-named flags
 * on ModelFilterOptionsItem.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The saved yes / no / chosen state of one filter option, keyed by the option's uid.
 */
@DatabaseTable(tableName = "ModelFilterSelectionItem")
public class ModelFilterSelectionItem {
    /**
     * The key is supplied, not generated: setUid must be called before saving, and saving another
     * item with the same uid targets the same row.
     */
    @DatabaseField(id = true)
    private String uid;
    @DatabaseField
    private String category_name;
    @DatabaseField
    private boolean isYesSelected;
    @DatabaseField
    private boolean isNoSelected;
    @DatabaseField
    private boolean isOptionSelected;

    public ModelFilterSelectionItem() {
    }

    /**
     * Column name for querying selections by category; it must stay equal to the field name
     * category_name.
     */
    public static String getCategoryColumName() {
        return "category_name";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isYesSelected() {
        return isYesSelected;
    }

    public void setIsYesSelected(boolean isYesSelected) {
        this.isYesSelected = isYesSelected;
    }

    public boolean isNoSelected() {
        return isNoSelected;
    }

    public void setIsNoSelected(boolean isNoSelected) {
        this.isNoSelected = isNoSelected;
    }

    public boolean isOptionSelected() {
        return isOptionSelected;
    }

    public void setIsOptionSelected(boolean isOptionSelected) {
        this.isOptionSelected = isOptionSelected;
    }
}
