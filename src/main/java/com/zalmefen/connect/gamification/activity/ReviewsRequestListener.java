/*
 * Handles the reviews request outcome. On success it parses the JSON body with
 * RedemptionJsonParser and fills the activity's list. On a request error it hides the progress bar
 * and logs the error.
 */
package com.zalmefen.connect.gamification.activity;

import app.api.ApiCallback;
import app.review.model.ReviewsResponse;
import app.json.parser.RedemptionJsonParser;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.utils.Logger;

import org.json.JSONObject;

class ReviewsRequestListener extends ApiCallback
{

  final RecentReviewsActivity activity;

  public void requestCompleted(String s)
  {
    try
    {
      ReviewsResponse reviewsresponse = RedemptionJsonParser.getInstance().parse(new JSONObject(s));
      activity.loadingProgress.setVisibility(View.GONE);
      // An empty result leaves the list without an adapter, so nothing is shown.
      if(reviewsresponse.getData().size() > 0)
      {
        // The outer instance has to be named with activity.new because ReviewsAdapter is an inner,
        // non-static class.
        activity.reviewsAdapter = activity.new ReviewsAdapter(activity.activity, reviewsresponse.getData());
        activity.reviewsList.setAdapter(activity.reviewsAdapter);
      }
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
      // Parse or adapter failures still hide the progress bar, so it never spins forever.
      activity.loadingProgress.setVisibility(View.GONE);
    }
  }

  public void requestEndedWithError(VolleyError volleyerror)
  {
    activity.loadingProgress.setVisibility(View.GONE);
    Logger.debug("VolleyError", volleyerror.toString());
  }

  ReviewsRequestListener(RecentReviewsActivity recentreviewsactivity)
  {
    activity = recentreviewsactivity;
  }
}
