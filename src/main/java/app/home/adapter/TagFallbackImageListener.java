package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalmefen.scbentertainer.R;

/**
 * <pre>
 *     ImageLoader listener which will start
 *     trying to find alternate image should the initial fail
 * </pre>
 */
class TagFallbackImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final FilterOptionsAdapter adapter;

    TagFallbackImageListener(FilterOptionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Requires an ImageView. Clears the old image so a recycled row shows nothing until the
        // new one loads.
        view.setVisibility(View.VISIBLE);
        ((ImageView) view).setImageResource(0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        //if we have an imageView which we added a tag with the attribute an alternate image can try loading it
        if (view != null && view.getTag(R.id.attr_img) != null) {
            // The tag is read before being cleared, so the retry gets the alternate url. A tag
            // whose text is empty makes loadImage do nothing, which leaves the view visible and
            // blank instead of hidden.
            adapter.loadImage((ImageView) view, view.getTag(R.id.attr_img).toString());
            //we set it to null so that when the alternate url also fails we will not get into
            //an infinite recursive loading of the same image
            view.setTag(R.id.attr_img, null);
        } else {
            if (view != null) {
                // Reached on the second failure, or when no alternate url was tagged. The view is
                // hidden.
                view.setVisibility(View.GONE);
            }
        }
    }
}
