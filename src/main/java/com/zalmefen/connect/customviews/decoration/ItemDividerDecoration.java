package com.zalmefen.connect.customviews.decoration;

import android.content.Context;

import com.zalmefen.connect.customviews.RowDivider;

/**
 * Row divider builder with the list defaults: a one-dp light grey line.
 */
public class ItemDividerDecoration extends RowDivider.ItemDividerDecoration {

    public ItemDividerDecoration(Context context) {
        super(context);
        color(0xFFDDDDDD);
        size(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)));
    }
}
