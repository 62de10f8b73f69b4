/*
 * Holds the contact row of a merchant screen: e-mail, website and a menu link with its title.
 * Unlike the reply models around it, every field has a public setter, so the row can be filled
 * field by field.
 */
package com.zalmefen.connect.models;

/**
 * Contact row (e-mail, website, menu) after the merchant attributes.
 */
public class ModelMerchantAdditionalInfo {
    private String email;
    private String website;
    private String menuUrl;
    private String menuTitle;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }
}
