package com.zalmefen.connect.common;

/**
 * Customer data saving under the name the VIP key reply uses; saveCustomerInfo is
 * UserPreferences'.
 */
public class CustomerInfoHelper extends UserPreferences {
}
