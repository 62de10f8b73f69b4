/*
 * Holds one offer's data together with state the device attaches to it. Most fields have only
 * getters, but redeemability, sub_detail_label, isShareChecked and sectionDetail also have setters
 * and can change after the object is built. The lists and the map are returned as the stored
 * objects, not copies, so a caller's changes show in every later read. Boolean flags default to
 * false and numbers to 0 when unset, while isMerlinOffer is a String and reads null.
 */
package com.zalmefen.connect.models;

import java.util.HashMap;
import java.util.List;

/**
 * One offer in a section of the merchant screen.
 */
public class ModelSectionedOfferItem {
    /**
     * A long, so offer ids beyond the int range are kept whole.
     */
    private long offer_id;
    private String name;
    private String offerDetail;
    private String category;
    private String categoryColor;
    /** 0 redeemable, 1 already redeemed, 2 only at the outlets in outlet_ids. */
    private int redeemability;
    private String sub_detail_label;
    private String validity_date;
    /**
     * Null when unset, so code that reads it for redeemability 2 needs a null check.
     */
    private List<String> outlet_ids;
    private String savings_estimate;
    private String savings_estimate_aed;
    private List<String> voucherRulesOfUse;
    private List<ModelOfferVoucherDetailItem> voucherDetails;
    private String dcp_license;
    private boolean barcodeEnabled;
    private String itemCode;
    private String isMerlinOffer;
    private String merlinTitle;
    /**
     * Returned as the same HashMap instance, so edits made through the getter change this offer's
     * data.
     */
    private HashMap<String, String> outletMerlinUrls;
    private boolean is_pingable;
    private boolean is_pinged;
    private boolean is_topup_offer_allowed;
    private int smiles_burn_value;
    private long offer_pay_back_app_action_id;
    /**
     * An int flag that setIsShareChecked changes; it starts at 0 unless set.
     */
    private int isShareChecked;
    /** The section the offer is listed in, set on the device. */
    private ModelOffersSectionItem sectionDetail;

    public long getOffer_id() {
        return offer_id;
    }

    public String getName() {
        return name;
    }

    public String getOfferDetail() {
        return offerDetail;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public int getRedeemability() {
        return redeemability;
    }

    /**
     * Changes the stored state in place, so every holder of this object sees the new value on its
     * next read.
     */
    public void setRedeemability(int redeemability) {
        this.redeemability = redeemability;
    }

    public String getSub_detail_label() {
        return sub_detail_label;
    }

    public void setSub_detail_label(String sub_detail_label) {
        this.sub_detail_label = sub_detail_label;
    }

    public String getValidity_date() {
        return validity_date;
    }

    public List<String> getOutlet_ids() {
        return outlet_ids;
    }

    public String getSavings_estimate() {
        return savings_estimate;
    }

    public String getSavings_estimate_aed() {
        return savings_estimate_aed;
    }

    public List<String> getVoucherRulesOfUse() {
        return voucherRulesOfUse;
    }

    public List<ModelOfferVoucherDetailItem> getVoucherDetails() {
        return voucherDetails;
    }

    public String getDcp_license() {
        return dcp_license;
    }

    public boolean isBarcodeEnabled() {
        return barcodeEnabled;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getIsMerlinOffer() {
        return isMerlinOffer;
    }

    public String getMerlinTitle() {
        return merlinTitle;
    }

    public HashMap<String, String> getOutletMerlinUrls() {
        return outletMerlinUrls;
    }

    /**
     * Accessor names are irregular here (getIs_pingable beside is_pinged and
     * is_topup_offer_allowed), so callers must use these exact names.
     */
    public boolean getIs_pingable() {
        return is_pingable;
    }

    public boolean is_pinged() {
        return is_pinged;
    }

    public boolean is_topup_offer_allowed() {
        return is_topup_offer_allowed;
    }

    public int getSmiles_burn_value() {
        return smiles_burn_value;
    }

    public long getOffer_pay_back_app_action_id() {
        return offer_pay_back_app_action_id;
    }

    public int getIsShareChecked() {
        return isShareChecked;
    }

    public void setIsShareChecked(int isShareChecked) {
        this.isShareChecked = isShareChecked;
    }

    public ModelOffersSectionItem getSectionDetail() {
        return sectionDetail;
    }

    public void setSectionDetail(ModelOffersSectionItem sectionDetail) {
        this.sectionDetail = sectionDetail;
    }
}
