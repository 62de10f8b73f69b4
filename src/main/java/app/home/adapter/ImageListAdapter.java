package app.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.scbentertainer.R;

/**
 * Base of the small image strips and grids (smiles, supplements, vouchers): holds the context and
 * loads each tile's picture with the same display options.
 */
abstract class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;
    private final DisplayImageOptions displayOptions;

    ImageListAdapter(Context context) {
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.entertainer_smile)
                .showImageOnFail(R.drawable.entertainer_smile)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * An empty url clears the view, so a recycled tile never keeps the previous picture.
     */
    void loadImage(ImageView imageView, String url) {
        if (url == null || url.equals("")) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(0);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new ImageResetListener(this));
    }
}
