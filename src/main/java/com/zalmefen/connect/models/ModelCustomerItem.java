/*
 * Customer state read from replies, with getters only. Most flags and counts arrive as strings,
 * while the two share counters are ints.
 */
package com.zalmefen.connect.models;

/**
 * The customer block of merchant and login replies.
 */
public class ModelCustomerItem {
    private String member_type;
    /**
     * This flag and using_trial are strings, not booleans, so compare their text rather than
     * expecting true or false.
     */
    private String is_demographics_updated;
    private String verification_state;
    private String membership_expiration_date;
    private String using_trial;
    /**
     * Compare this with max_number_allowed_shares to get the shares left; e.g. 2 used of 5 allowed
     * leaves 3. Both counters read 0 when missing.
     */
    private int total_shares;
    private int max_number_allowed_shares;
    private String noboarding_redemptions_count;

    public String getMember_type() {
        return member_type;
    }

    public String getIs_demographics_updated() {
        return is_demographics_updated;
    }

    public String getVerification_state() {
        return verification_state;
    }

    public String getMembership_expiration_date() {
        return membership_expiration_date;
    }

    public String getUsing_trial() {
        return using_trial;
    }

    public int getTotal_shares() {
        return total_shares;
    }

    public int getMax_number_allowed_shares() {
        return max_number_allowed_shares;
    }

    public String getNoboarding_redemptions_count() {
        return noboarding_redemptions_count;
    }
}
