/*
 * Empty model for a review's "user" object; no JSON fields map.
 */
package app.review.model;

public class ReviewUser {

}
