/*
 * Image-loading callback for hero image pages whose start, completion and failure handlers all do
 * nothing, so what a page shows on failure comes only from the display options passed with it.
 */
package app.home.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class EmptyImageLoadingListener extends SimpleImageLoadingListener {

    private final HeroImagesPagerAdapter owner;

    EmptyImageLoadingListener(HeroImagesPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }
}
