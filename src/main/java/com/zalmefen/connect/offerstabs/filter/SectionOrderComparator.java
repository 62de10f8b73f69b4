package com.zalmefen.connect.offerstabs.filter;

import com.zalmefen.connect.models.ModelFilterOptionsItem;

import java.util.Comparator;

/**
 * Orders rows by section order id.
 */
class SectionOrderComparator implements Comparator<ModelFilterOptionsItem> {
    final FilterOptionsLoader loader;

    SectionOrderComparator(FilterOptionsLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public int compare(ModelFilterOptionsItem lhs, ModelFilterOptionsItem rhs) {
        // Rows with a missing id sort after rows with an id and compare equal to each other, and
        // Collections.sort is stable, so they keep their relative order.
        if (lhs.getSection_order_id() != null && rhs.getSection_order_id() != null)
            return lhs.getSection_order_id().compareTo(rhs.getSection_order_id());
        if (lhs.getSection_order_id() != null)
            return -1;
        if (rhs.getSection_order_id() != null)
            return 1;

        return 0;
    }
}
