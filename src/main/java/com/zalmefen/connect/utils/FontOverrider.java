package com.zalmefen.connect.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static fonts (DEFAULT, SANS_SERIF, SERIF, MONOSPACE) by a font from
 * the assets, so views without their own typeface use it.
 */
public class FontOverrider {

    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, regular);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
