/*
 * Image-loading callbacks for the badge rows in MyBadgesFragment. When a load starts, the view is
 * made visible and shows the default badge drawable until the loaded bitmap replaces it. Failure
 * and completion add nothing to the library's default handling.
 */
package app.gamification.badge.list;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalmefen.scbentertainer.R;

class BadgeImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final MyBadgesFragment fragment;

    BadgeImageLoadListener(MyBadgesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
      // An OutOfMemoryError while setting the placeholder drawable is caught, so the row still
      // binds and the real image load goes on.
      try {

        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageResource(R.drawable.lg_badge_img);
      } catch (OutOfMemoryError e) {
        e.getStackTrace();
      }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }
}
