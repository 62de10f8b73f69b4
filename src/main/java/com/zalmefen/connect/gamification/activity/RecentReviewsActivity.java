/*
 * Shows the reviews for one item. onCreate reads the "id" extra, shows a progress bar and calls
 * ApiRequests.fetchFromEndpoint with a ReviewsRequestListener. When that listener gets a response,
 * it hides the bar and, if the parsed response holds reviews, builds a ReviewsAdapter and sets it
 * on the list. The package-private fields exist so the listener can reach them. The adapter
 * recycles rows through ReviewViewHolder.
 */
package com.zalmefen.connect.gamification.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiRequests;
import app.review.model.Review;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmefen.connect.customviews.ExpandableTextView;
import com.zalmefen.scbentertainer.R;

import java.util.List;

public class RecentReviewsActivity extends Activity
    implements View.OnClickListener
{

  private ImageView backButton;
  private String itemId;
  /**
   * Same object as this; the request listener passes it to the adapter as its context.
   */
  Activity activity;
  ProgressBar loadingProgress;
  ListView reviewsList;
  ReviewsAdapter reviewsAdapter;

  private void loadReviews()
  {
    ApiRequests.fetchFromEndpoint(itemId, new ReviewsRequestListener(this));
  }

  public void onClick(View view)
  {
    if(view == backButton)
      finish();
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.recent_reviews_activity);
    activity = this;
    // The intent must carry extras, since getExtras() is dereferenced directly. Concatenating with
    // "" turns any extra type, such as a number, into a string, and a missing "id" becomes the
    // text "null".
    itemId = "" + getIntent().getExtras().get("id");
    backButton = (ImageView)findViewById(R.id.iv_back);
    backButton.setOnClickListener(this);
    reviewsList = (ListView)findViewById(R.id.listRecentReviews);
    reviewsList.setOnItemClickListener(new ReviewItemClickListener(this));
    loadingProgress = (ProgressBar)findViewById(R.id.progressbarLevelLoading);
    // Stays visible until the request listener hides it on success, on a parse failure or on a
    // network error.
    loadingProgress.setVisibility(View.VISIBLE);
    loadReviews();
  }

  /**
   * Caches a row's three child views so a recycled row skips the findViewById lookups.
   */
  private class ReviewViewHolder
  {

    ExpandableTextView feedText;
    ImageView ratingImage;
    TextView titleText;

  }

  public class ReviewsAdapter extends ArrayAdapter<Review>
  {

    private List<Review> items;
    private LayoutInflater inflater;

    public int getCount()
    {
      // A null list yields zero rows instead of failing.
      if(items != null)
        return items.size();
      else
        return 0;
    }

    public Review getItem(int i)
    {
      return items.get(i);
    }

    public int getItemViewType(int i)
    {
      return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
      ReviewViewHolder reviewviewholder;
      Review review1 = items.get(i);
      // A fresh row is inflated and its holder is stored with setTag. A recycled row reuses that
      // holder and clears the old content first.
      if(view == null)
      {
        view = inflater.inflate(R.layout.recent_reviews_list_view_holder, viewgroup, false);
        reviewviewholder = new ReviewViewHolder();
        reviewviewholder.ratingImage = (ImageView)view.findViewById(R.id.ivRating);
        reviewviewholder.feedText = (ExpandableTextView)view.findViewById(R.id.tvRatingFeedText);
        reviewviewholder.titleText = (TextView)view.findViewById(R.id.tv_title_reviews);
        view.setTag(reviewviewholder);
      } else
      {
        reviewviewholder = (ReviewViewHolder)view.getTag();
        // The image is only loaded when the review has a URL, so without this clearing a recycled
        // row would keep the previous review's rating image.
        reviewviewholder.ratingImage.setImageDrawable(null);
        reviewviewholder.feedText.setText("");
        reviewviewholder.titleText.setText("");
      }
      reviewviewholder.feedText.setText(review1.getText());
      reviewviewholder.titleText.setText(review1.getTitle());
      if(review1.getRatingImageUrl() != null)
        ImageLoader.getInstance().displayImage(review1.getRatingImageUrl(), reviewviewholder.ratingImage);
      return view;
    }

    public int getViewTypeCount()
    {
      return 1;
    }

    public ReviewsAdapter(Activity activity1, List<Review> list)
    {
      
      // getView is overridden, so the text view id given to the superclass is not used to draw
      // rows, and counts and items come from the items field.
      super(activity1, R.layout.recent_reviews_list_view_holder, R.id.tvBadgeName, list);
    	 try
         {
           items = list;
           // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
           inflater = (LayoutInflater)activity1.getSystemService("layout_inflater");
         }
         catch(Exception exception)
         {
         }
    }
  }

}
