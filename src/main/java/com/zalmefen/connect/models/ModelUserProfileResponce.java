/*
 * Holds a user profile reply with one level of nesting: getData() gives the profile, whose getters
 * expose contact details, preferences, membership state and a map of validation params. Every
 * value except own_cheers and the map is a String, so dates and flags such as do_not_email arrive
 * unparsed and callers must interpret them. There are no setters, so the profile is read-only once
 * built.
 */
package com.zalmefen.connect.models;

import java.util.HashMap;

public class ModelUserProfileResponce {
    private ModelUserProfile data;

    public static class ModelUserProfile {
        private String email;
        private String firstname;
        private String lastname;
        /**
         * Held as a String with no format check or parsing here, as is membership_expiration_date.
         */
        private String date_of_birth;
        private String mobile_phone;
        private String country_of_residence;
        private String nationality;
        private String home_address;
        private String work_address;
        private String currency;
        /**
         * These preference flags are Strings, not booleans, so their values must be compared as
         * text.
         */
        private String do_not_email;
        private String third_do_not_email;
        private String push_notifications;
        private String member_type;
        private String membership_expiration_date;
        private String using_trial;
        private String affiliate_code;
        private String is_demographics_updated;
        private String verification_state;
        /**
         * The only boolean field; it reads false when absent, unlike the String fields, which read
         * null.
         */
        private boolean own_cheers;
        /**
         * Returned as the stored map itself, so any changes a caller makes to it stay in this
         * profile.
         */
        private HashMap<String, String> validation_params;

        public String getEmail() {
            return email;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getCountry_of_residence() {
            return country_of_residence;
        }

        public String getNationality() {
            return nationality;
        }

        public String getHome_address() {
            return home_address;
        }

        public String getWork_address() {
            return work_address;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDo_not_email() {
            return do_not_email;
        }

        public String getThird_do_not_email() {
            return third_do_not_email;
        }

        public String getPush_notifications() {
            return push_notifications;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getMembership_expiration_date() {
            return membership_expiration_date;
        }

        public String getUsing_trial() {
            return using_trial;
        }

        public String getAffiliate_code() {
            return affiliate_code;
        }

        public String getIs_demographics_updated() {
            return is_demographics_updated;
        }

        public String getVerification_state() {
            return verification_state;
        }

        public boolean isOwn_cheers() {
            return own_cheers;
        }

        public HashMap<String, String> getValidation_params() {
            return validation_params;
        }
    }

    public ModelUserProfile getData() {
        return data;
    }
}
