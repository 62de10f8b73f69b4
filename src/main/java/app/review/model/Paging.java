/*
 * Empty model that fills the "paging" field of ReviewsResponse.
 */
package app.review.model;

public class Paging {
}
