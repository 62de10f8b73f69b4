/*
 * Carries the player profile under data: names, e-mail, profile image, total savings and offers
 * used. It is handed between screens as a Parcelable whose parcel holds one Gson JSON string of
 * the whole object, which CREATOR reads back.
 */
package com.zalmefen.connect.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Reply of the player profile endpoint; handed to the savings screen as a Parcelable (written as
 * its JSON).
 */
public class ModelPlayerResponce implements Parcelable {
    private Data data;

    public static class Data {
        private String firstName;
        private String lastName;
        private String email;
        private String profileImage;
        /**
         * A double for the savings amount and a long count for offers used; both default to zero
         * when the reply omits them.
         */
        private double total_savings;
        private long offers_used;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public double getTotal_savings() {
            return total_savings;
        }

        public long getOffers_used() {
            return offers_used;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the outer object is written; Data is a plain nested class and travels inside the
        // same JSON string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ModelPlayerResponce> CREATOR = new Creator<ModelPlayerResponce>() {
        @Override
        public ModelPlayerResponce createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), ModelPlayerResponce.class);
        }

        @Override
        public ModelPlayerResponce[] newArray(int size) {
            return new ModelPlayerResponce[size];
        }
    };

    public Data getData() {
        return data;
    }
}
