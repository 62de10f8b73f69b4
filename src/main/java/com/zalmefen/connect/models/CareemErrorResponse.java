package com.zalmefen.connect.models;

/**
 * Error body of the Careem estimate endpoints; only its type is checked.
 */
public class CareemErrorResponse {
}
