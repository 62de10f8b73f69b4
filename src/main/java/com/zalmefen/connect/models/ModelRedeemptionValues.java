/*
 * Maps each redemption to one row of the ModelRedeemptionValues table through ORMLite, which turns
 * every @DatabaseField field into a column named after that field. Callers fill the row through
 * the setters before it is written. getRefNoColumnName gives the reference number column's name
 * for queries, and isSync is an int column that callers set. Apart from id and isSync, every value
 * is held as an unparsed String, including quantity, the coordinates and the ids.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A redemption made on the device, kept until the server has received it.
 */
@DatabaseTable(tableName = "ModelRedeemptionValues")
public class ModelRedeemptionValues {
    /**
     * ORMLite assigns this key when the row is created. Until then it stays 0 on a new object, and
     * no accessor here exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String offer_id;
    @DatabaseField
    private String outlet_id;
    @DatabaseField
    private String merchant_id;
    @DatabaseField
    private String user_id;
    /**
     * Held as a String like the other numeric values, so any arithmetic needs parsing first, and
     * non-numeric text is stored exactly as given.
     */
    @DatabaseField
    private String quantity;
    @DatabaseField
    private String isshared;
    @DatabaseField
    private String is_reattempt;
    @DatabaseField
    private String transaction_id;
    @DatabaseField
    private String merchant_pin;
    @DatabaseField
    private String currency;
    @DatabaseField
    private String lat;
    @DatabaseField
    private String lng;
    @DatabaseField
    private String language;
    @DatabaseField
    private String product_id;
    /**
     * An int column with Java's default of 0, so a row saved without calling setIsSync stores 0.
     */
    @DatabaseField
    private int isSync;
    @DatabaseField
    private String time_zone;
    @DatabaseField
    private String redemption_time;
    @DatabaseField
    private String redeemption_ref_no;

    /**
     * ORMLite builds objects through a no-argument constructor when it reads rows back, so this
     * constructor must stay even if others are added.
     */
    public ModelRedeemptionValues() {
    }

    /**
     * Returns the same text as the field name, because ORMLite names a column after its field when
     * no columnName is given. Renaming the field without changing this string makes queries built
     * on it point at a missing column.
     */
    public static String getRefNoColumnName() {
        return "redeemption_ref_no";
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getIsshared() {
        return isshared;
    }

    public void setIsshared(String isshared) {
        this.isshared = isshared;
    }

    public void setIs_reattempt(String is_reattempt) {
        this.is_reattempt = is_reattempt;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setMerchant_pin(String merchant_pin) {
        this.merchant_pin = merchant_pin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getRedemption_time() {
        return redemption_time;
    }

    public void setRedemption_time(String redemption_time) {
        this.redemption_time = redemption_time;
    }

    public String getRedeemption_ref_no() {
        return redeemption_ref_no;
    }

    public void setRedeemption_ref_no(String redeemption_ref_no) {
        this.redeemption_ref_no = redeemption_ref_no;
    }
}
