/*
 * Top-level Gson model of a reviews reply: a "data" list of Review objects plus a "paging" object;
 * toString prints both.
 */
package app.review.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReviewsResponse {

	@Expose
	@SerializedName("data")
	public List<Review> data = new ArrayList<Review>();
	@Expose
	@SerializedName("paging")
	public Paging paging;

	/**
	 *
	 * @return The data
	 */
	public List<Review> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Reviews [data=" + data + ", paging=" + paging + "]";
	}

}
