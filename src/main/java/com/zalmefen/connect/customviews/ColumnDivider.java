package com.zalmefen.connect.customviews;

/**
 * Column dividers are the vertical dividers between the items of a row: ColumnDivider.Builder is
 * the inherited VerticalDividerItemDecoration.Builder.
 */
public class ColumnDivider extends VerticalDividerItemDecoration {

    protected ColumnDivider(Builder builder) {
        super(builder);
    }
}
