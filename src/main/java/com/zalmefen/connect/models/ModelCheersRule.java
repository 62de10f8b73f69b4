/*
 * ORMLite entity in table ModelCheersRule. Each row holds an age limit, a date string and several
 * texts for the age and consent dialogs. Rows are looked up by location and category through the
 * two static column-name helpers. Rows get database-generated ids, and the class has getters only.
 */
package com.zalmefen.connect.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Age and consent rules for cheers (alcohol) offers of one location and category.
 */
@DatabaseTable(tableName = "ModelCheersRule")
public class ModelCheersRule {
    /**
     * The database generates this id on insert, and it has no link to location or category, so
     * saving the same rule twice creates two rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long location_id;
    @DatabaseField
    private String category_api_name;
    @DatabaseField
    private int age_limit;
    @DatabaseField
    private String date_today;
    @DatabaseField
    private String age_restriction_message;
    @DatabaseField
    private String consent_confirmation_message;
    @DatabaseField
    private String redemption_confirm_message;
    @DatabaseField
    private String message_for_legal_terms;
    @DatabaseField
    private String product_information;
    @DatabaseField
    private String cheers_logo_url;
    @DatabaseField
    private String drinkingAgeConfirmationMessage;
    @DatabaseField
    private String notInterestedInCheersOffersMessage;
    @DatabaseField
    private String errorMessageToSelectAnOption;

    public ModelCheersRule() {
    }

    /**
     * Returns the column name used to query by location. ORMLite names a column after its field by
     * default, so this string must stay equal to the field name location_id; renaming the field
     * breaks these lookups.
     */
    public static String getLocationColumnName() {
        return "location_id";
    }

    /**
     * Same rule as getLocationColumnName, but for the category_api_name field.
     */
    public static String getCategoryAPIName() {
        return "category_api_name";
    }

    public int getAge_limit() {
        return age_limit;
    }

    public String getDate_today() {
        return date_today;
    }

    public String getAge_restriction_message() {
        return age_restriction_message;
    }

    public String getConsent_confirmation_message() {
        return consent_confirmation_message;
    }

    public String getRedemption_confirm_message() {
        return redemption_confirm_message;
    }

    public String getMessage_for_legal_terms() {
        return message_for_legal_terms;
    }

    public String getProduct_information() {
        return product_information;
    }

    public String getCheers_logo_url() {
        return cheers_logo_url;
    }

    public String getDrinkingAgeConfirmationMessage() {
        return drinkingAgeConfirmationMessage;
    }

    public String getNotInterestedInCheersOffersMessage() {
        return notInterestedInCheersOffersMessage;
    }

    public String getErrorMessageToSelectAnOption() {
        return errorMessageToSelectAnOption;
    }
}
