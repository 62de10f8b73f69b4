/*
 * Image view that, from each of its three constructors, replaces its content with the drawable
 * named "ic_horizontal" from the app's own package, decoded to a bitmap.
 */
package com.zalmefen.connect.wlutils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class LogoImageView extends AppCompatImageView{

    public LogoImageView(Context context) {
        super(context);
        loadLogoImage();
    }

    public LogoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLogoImage();
    }

    public LogoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadLogoImage();
    }

    private void loadLogoImage() {
        // Looking the id up by name at runtime means the drawable only has to exist under that
        // name in the running package; no R constant is needed.
        int logoId =getContext().getResources().getIdentifier("ic_horizontal","drawable", getContext().getPackageName());
        setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), logoId));
    }

}
