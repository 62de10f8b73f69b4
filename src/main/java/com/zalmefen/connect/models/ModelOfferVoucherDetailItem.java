package com.zalmefen.connect.models;

/**
 * One voucher of an offer, listed by the voucher adapter.
 */
public class ModelOfferVoucherDetailItem {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
