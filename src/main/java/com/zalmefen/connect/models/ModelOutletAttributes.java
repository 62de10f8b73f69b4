package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One attribute row (text or image) of an outlet; stored with a favourite merchant.
 */
@DatabaseTable(tableName = "ModelOutletAttributes")
public class ModelOutletAttributes {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String value;
    @DatabaseField
    private boolean featured;
    /** Owner of the row; left out of the JSON. */
    @DatabaseField(foreign = true)
    private transient ModelMerchant modelMerchant;

    public ModelOutletAttributes() {
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setModelMerchant(ModelMerchant modelMerchant) {
        this.modelMerchant = modelMerchant;
    }
}
