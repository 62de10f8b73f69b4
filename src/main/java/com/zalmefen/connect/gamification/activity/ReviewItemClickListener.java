/*
 * Item click listener set on the reviews list of RecentReviewsActivity; it keeps a reference to
 * that activity.
 */
package com.zalmefen.connect.gamification.activity;

import android.view.View;
import android.widget.AdapterView;

class ReviewItemClickListener
    implements AdapterView.OnItemClickListener
{

  final RecentReviewsActivity activity;

  ReviewItemClickListener(RecentReviewsActivity recentreviewsactivity)
  {
    activity = recentreviewsactivity;
  }

  public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
  {
  }
}
