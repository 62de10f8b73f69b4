/*
 * Describes one outlet of a merchant, with its location, contact fields, its merchant and its
 * attributes. It travels between screens as a Parcelable: writeToParcel stores the whole object as
 * one Gson JSON string, and createFromParcel parses that string back. The only setter is
 * setDistance, so distance is the one value the app fills in itself.
 */
package com.zalmefen.connect.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.Collection;

/**
 * An outlet of a merchant; travels between screens as a Parcelable (written as its JSON).
 */
public class ModelOutletItem implements Parcelable {
    private long id;
    private String name;
    /**
     * Boxed, so a missing coordinate stays null instead of becoming 0.0; callers must check for
     * null before unboxing.
     */
    private Double lat;
    private Double lng;
    /** Metres from the user, worked out on the device. */
    private Long distance;
    private String telephone;
    private String delivery_telephone;
    private String email;
    private String tripadvisor_id;
    private String hotel;
    private String human_location;
    private String neighborhood;
    private String billingcountry;
    private String top_offer_redeemability;
    private String merchantCategoriesAnalytics;
    private ModelMerchant merchant;
    private Collection<ModelOutletAttributes> attributes;

    /**
     * Takes a primitive that is boxed into the field, so getDistance returns null until this is
     * called or parsed JSON supplies a value.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested merchant and attributes go into the same JSON string, so the parcel carries
        // the full graph and the receiver gets new objects, not the sender's.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ModelOutletItem> CREATOR = new Creator<ModelOutletItem>() {
        @Override
        public ModelOutletItem createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel wrote; nulls that Gson dropped come back
            // as null.
            return new Gson().fromJson(source.readString(), ModelOutletItem.class);
        }

        @Override
        public ModelOutletItem[] newArray(int size) {
            return new ModelOutletItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Long getDistance() {
        return distance;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDelivery_telephone() {
        return delivery_telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getTripadvisor_id() {
        return tripadvisor_id;
    }

    public String getHotel() {
        return hotel;
    }

    public String getHuman_location() {
        return human_location;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBillingcountry() {
        return billingcountry;
    }

    public String getTop_offer_redeemability() {
        return top_offer_redeemability;
    }

    public String getMerchantCategoriesAnalytics() {
        return merchantCategoriesAnalytics;
    }

    public ModelMerchant getMerchant() {
        return merchant;
    }

    public Collection<ModelOutletAttributes> getAttributes() {
        return attributes;
    }
}
