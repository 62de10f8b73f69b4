/*
 * Image-loading callbacks for the level list in MyLevelFragment. When a load starts, the view is
 * made visible and shows the default badge drawable until the bitmap arrives; failure and
 * completion keep the library's default handling.
 */
package app.gamification.badge.list;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalmefen.scbentertainer.R;

class LevelImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

  final MyLevelFragment levelFragment;

  LevelImageLoadListener(MyLevelFragment levelFragment) {
    this.levelFragment = levelFragment;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
    // Visibility is set outside the try, so only setting the drawable is guarded against running
    // out of memory.
    view.setVisibility(View.VISIBLE);
    try {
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
