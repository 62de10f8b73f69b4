package com.zalmefen.connect.customviews.divider;

import android.content.Context;

import com.zalmefen.connect.customviews.decoration.ItemDividerDecoration;

/**
 * Same row divider with the list defaults, under the name the quick-search screen uses.
 */
public class ItemDecorationBuilder extends ItemDividerDecoration {

    public ItemDecorationBuilder(Context context) {
        super(context);
    }
}
