/*
 * Holds one review parsed from JSON by Gson. Each field maps a JSON key through @SerializedName,
 * and @Expose marks it for Gson set up to skip unmarked fields. toString prints every field.
 */
package app.review.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Review {

    @Expose
    @SerializedName("id")
    public String reviewId;
    @Expose
    @SerializedName("lang")
    public String language;
    @Expose
    @SerializedName("location_id")
    public String locationId;
    @Expose
    @SerializedName("published_date")
    public String publishedDate;
    /**
     * A primitive, so a missing key leaves 0, and the JSON value must be numeric.
     */
    @Expose
    @SerializedName("rating")
    public int rating;
    @Expose
    @SerializedName("helpful_votes")
    public String helpfulVotes;
    @Expose
    @SerializedName("rating_image_url")
    public String ratingImageUrl;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("trip_type")
    public String tripType;
    @Expose
    @SerializedName("travel_date")
    public String travelDate;
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("user")
    public ReviewUser user;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * Typed as Object, so Gson fills it with generic maps, lists or primitives.
     */
    @Expose
    @SerializedName("owner_response")
    public Object ownerResponse;
    /**
     * Starts empty, so it stays a non-null empty list when the key is absent.
     */
    @Expose
    @SerializedName("subratings")
    public List<Object> subratings = new ArrayList<>();

    public String getRatingImageUrl() {
        return ratingImageUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Labels fields mostly by their JSON key names rather than the Java names.
        return "Data [id=" + reviewId + ", lang=" + language + ", locationId="
                + locationId + ", publishedDate=" + publishedDate + ", rating="
                + rating + ", helpfulVotes=" + helpfulVotes
                + ", ratingImageUrl=" + ratingImageUrl + ", url=" + url
                + ", tripType=" + tripType + ", travelDate=" + travelDate
                + ", text=" + text + ", user=" + user + ", title=" + title
                + ", ownerResponse=" + ownerResponse + ", subratings="
                + subratings + "]";
    }

}
