/*
 * Describes a merchant with its outlets, offer sections and attributes, and serves both as a reply
 * model and as an ORMLite row of the ModelMerchant table. Only fields marked @DatabaseField are
 * stored locally, plus the attribute rows pulled in through the foreign collection; everything
 * else is lost when a merchant is read back from the database. Parceling turns the whole object,
 * inherited item type included, into one JSON string with Gson and parses it back on the other
 * side.
 */
package com.zalmefen.connect.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A merchant as the server sends it. Favourite merchants are also kept in the local database, and
 * the merchant travels between screens as a Parcelable (written as its JSON).
 */
@DatabaseTable(tableName = "ModelMerchant")
public class ModelMerchant extends ModelOfferTypeItem implements Parcelable {
    /**
     * Primary key supplied with the merchant rather than generated by ORMLite; getIDFieldName
     * returns this field's name for queries.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String name;
    /** Comma-separated category ids. */
    @DatabaseField
    private String category;
    /**
     * Not a database column, so merchants loaded from the local table have it null.
     */
    private List<String> categories;
    private String categoriesAnalytics;
    @DatabaseField
    private String cuisine;
    @DatabaseField
    private String logo_url;
    @DatabaseField
    private String logo_small_url;
    @DatabaseField
    private String photo_url;
    @DatabaseField
    private String merchant_pin;
    @DatabaseField
    private String email;
    @DatabaseField
    private String website;
    private String pdf_url;
    private String booking_request;
    private String booking_link;
    private String digital_section;
    private String has_delivery_offers;
    private String isFeatured;
    private boolean is_tutorial;
    private int smiles_total_balance;
    /**
     * Stored as an int column and changed through setIsFavourite, so the favourite state is kept
     * in the local table.
     */
    @DatabaseField
    private int isFavourite;
    private HashMap<String, String> hero_images_360;
    private ModelCustomerItem customer;
    private List<ModelOutletItem> outlets;
    private List<ModelOffersSectionItem> offersSections;
    private List<ModelSectionAttributeItem> merchant_attributes;
    private DeliverySectionModel delivery_section;
    /**
     * eager = true makes ORMLite load every ModelOutletAttributes row whose foreign modelMerchant
     * points at this merchant together with the merchant itself, instead of on first access.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ModelOutletAttributes> attributes;
    private boolean hasSharedAbleDineInOffers;
    private boolean hasSharedDeliverableOffers;

    /**
     * ORMLite and Gson both build instances through this no-argument constructor.
     */
    public ModelMerchant() {
    }

    /**
     * Column name of the primary key for ORMLite queries; it must stay equal to the id field's
     * name, which ORMLite uses as the column name by default.
     */
    public static String getIDFieldName() {
        return "id";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, the Gson JSON of the whole object, and createFromParcel reads
        // exactly one string back. Gson skips transient fields, so ModelOutletAttributes entries
        // arrive without their owner reference.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ModelMerchant> CREATOR = new Creator<ModelMerchant>() {
        @Override
        public ModelMerchant createFromParcel(Parcel source) {
            // Rebuilds the merchant from that string; values that were null were left out by Gson
            // and come back null, and primitives missing from the JSON keep their defaults.
            return new Gson().fromJson(source.readString(), ModelMerchant.class);
        }

        @Override
        public ModelMerchant[] newArray(int size) {
            return new ModelMerchant[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getCategoriesAnalytics() {
        return categoriesAnalytics;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getLogo_small_url() {
        return logo_small_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getMerchant_pin() {
        return merchant_pin;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public String getBooking_request() {
        return booking_request;
    }

    public String getBooking_link() {
        return booking_link;
    }

    public String getDigital_section() {
        return digital_section;
    }

    public String getHas_delivery_offers() {
        return has_delivery_offers;
    }

    public String isFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public boolean is_tutorial() {
        return is_tutorial;
    }

    public int getSmiles_total_balance() {
        return smiles_total_balance;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public HashMap<String, String> getHero_images_360() {
        return hero_images_360;
    }

    public ModelCustomerItem getCustomer() {
        return customer;
    }

    public List<ModelOutletItem> getOutlets() {
        return outlets;
    }

    public List<ModelOffersSectionItem> getOffersSections() {
        return offersSections;
    }

    public List<ModelSectionAttributeItem> getMerchant_attributes() {
        return merchant_attributes;
    }

    public DeliverySectionModel getDelivery_section() {
        return delivery_section;
    }

    public Collection<ModelOutletAttributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(Collection<ModelOutletAttributes> attributes) {
        this.attributes = attributes;
    }

    public boolean isHasSharedAbleDineInOffers() {
        return hasSharedAbleDineInOffers;
    }

    public void setHasSharedAbleDineInOffers(boolean hasSharedAbleDineInOffers) {
        this.hasSharedAbleDineInOffers = hasSharedAbleDineInOffers;
    }

    public boolean isHasSharedDeliverableOffers() {
        return hasSharedDeliverableOffers;
    }

    public void setHasSharedDeliverableOffers(boolean hasSharedDeliverableOffers) {
        this.hasSharedDeliverableOffers = hasSharedDeliverableOffers;
    }
}
