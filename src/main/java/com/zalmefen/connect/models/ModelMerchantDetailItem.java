package com.zalmefen.connect.models;

/**
 * The merchant detail row at the end of the offers list.
 */
public class ModelMerchantDetailItem extends ModelOfferTypeItem {
}
