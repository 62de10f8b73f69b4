/*
 * ORMLite entity in table ModelDeliveryRule. Each row holds one delivery banner's title,
 * description, image, product title and product id. Rows are filtered by location and category
 * through the static column-name helpers.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Delivery banner of one location and category.
 */
@DatabaseTable(tableName = "ModelDeliveryRule")
public class ModelDeliveryRule {
    /**
     * The database generates this id on insert, independent of location and category.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long location_id;
    @DatabaseField
    private String category_api_name;
    @DatabaseField
    private String delivery_title;
    @DatabaseField
    private String delivery_desc;
    @DatabaseField
    private String delivery_image;
    @DatabaseField
    private String delivery_product_title;
    @DatabaseField
    private long product_id;

    public ModelDeliveryRule() {
    }

    /**
     * Returns the column name used in query builders. It must stay equal to the field name
     * location_id, which is the default column name, or lookups by location fail.
     */
    public static String getLocationColumnName() {
        return "location_id";
    }

    public static String getCategoryAPIName() {
        return "category_api_name";
    }

    public String getDelivery_title() {
        return delivery_title;
    }

    public String getDelivery_desc() {
        return delivery_desc;
    }

    public String getDelivery_image() {
        return delivery_image;
    }

    public String getDelivery_product_title() {
        return delivery_product_title;
    }

    public long getProduct_id() {
        return product_id;
    }
}
