/*
 * ORMLite entity for one country, stored in table CountryItemModel with getters only; the
 * countries reply reuses this class for its list items.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CountryItemModel")
public class CountryItemModel {
    /**
     * The primary key comes from the data, not from the database, so two countries with the same
     * id map to one row.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String shortname;
    @DatabaseField
    private int position;

    public CountryItemModel() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }

    public int getPosition() {
        return position;
    }
}
