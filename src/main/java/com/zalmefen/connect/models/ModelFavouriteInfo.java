/*
 * ORMLite entity in table ModelFavouriteInfo, one row per user and merchant pair, found through
 * the two static column-name helpers whose strings must match the field names.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Marks a merchant as a favourite of a user.
 */
@DatabaseTable(tableName = "ModelFavouriteInfo")
public class ModelFavouriteInfo {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * This is a Long object, so the column can hold null when no user is set. merchent_id is a
     * primitive and defaults to 0 instead.
     */
    @DatabaseField
    private Long user_id;
    @DatabaseField
    private long merchent_id;

    public ModelFavouriteInfo() {
    }

    public static String getUserIDFieldName() {
        return "user_id";
    }

    public static String getMerchentIDFieldName() {
        return "merchent_id";
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public long getMerchent_id() {
        return merchent_id;
    }

    public void setMerchent_id(long merchent_id) {
        this.merchent_id = merchent_id;
    }
}
