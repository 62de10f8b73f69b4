/*
 * One class serves both as a parsed filter option and as a row of the filter list. The persisted
 * fields hold the option's identity, labels and section data, while four plain fields carry state
 * for the current screen. Those four have no @DatabaseField, so saving or loading a row never
 * writes or reads them. The selection state comes from ModelFilterSelectionItem rows whose uid
 * matches this option's uid.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One filter option, stored with its section and category; also used for the section header rows
 * of the filter list (row type 0 header, 1 summary, 2 option). The selection flags are kept in
 * ModelFilterSelectionItem rows.
 */
@DatabaseTable(tableName = "ModelFilterOptionsItem")
public class ModelFilterOptionsItem {
    /**
     * The database generates a new id on each insert, so it is not a stable key; uid is what links
     * an option to its saved selection.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uid;
    @DatabaseField
    private String key;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private String category_name;
    @DatabaseField
    private String section_name;
    /**
     * This is stored as a String while the parsed section uses an int, so any ordering on this
     * column is textual, e.g. "10" sorts before "9".
     */
    @DatabaseField
    private String section_order_id;
    @DatabaseField
    private int selection_type;
    @DatabaseField
    private int rowType;
    /**
     * These flags and selectedValuesString are not annotated, so they live only in memory and
     * reset to false or null when a row is reloaded from the table.
     */
    private boolean isYesSelected;
    private boolean isNoSelected;
    private boolean isOptionSelected;
    /**
     * The summary text is not stored, so it has to be set again after each load.
     */
    private String selectedValuesString;

    public ModelFilterOptionsItem() {
    }

    /**
     * Column name for querying options by category; it must stay equal to the field name
     * category_name.
     */
    public static String getCategoryColumName() {
        return "category_name";
    }

    public String getUid() {
        return uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_order_id() {
        return section_order_id;
    }

    public void setSection_order_id(String section_order_id) {
        this.section_order_id = section_order_id;
    }

    public int getSelection_type() {
        return selection_type;
    }

    public void setSelection_type(int selection_type) {
        this.selection_type = selection_type;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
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

    public String getSelectedValuesString() {
        return selectedValuesString;
    }

    public void setSelectedValuesString(String selectedValuesString) {
        this.selectedValuesString = selectedValuesString;
    }
}
