package com.quavalio.utils;

/**
 * Kinds of event ActionRequester sends: a plain action, or a conversion of a received campaign.
 */
public enum ActionsEnums {
    ACTION,
    CONVERSION
}
