package com.zalmefen.connect.models;

/**
 * Base of the rows of the merchant offers list; the item type tells the adapter which row it is.
 */
public class ModelOfferTypeItem {
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
