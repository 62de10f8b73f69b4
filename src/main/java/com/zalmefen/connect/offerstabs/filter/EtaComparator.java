/*
 * Orders time entries by ascending eta for sorting; the helper reference is stored but not read in
 * the comparison.
 */
package com.zalmefen.connect.offerstabs.filter;

import com.zalmefen.connect.models.CareemTimeResponse;

import java.util.Comparator;

class EtaComparator implements Comparator<CareemTimeResponse.CareemTime> {
    final OfferActionsHelper outer;

    EtaComparator(OfferActionsHelper offerActionsHelper) {
        super();
        this.outer = offerActionsHelper;
    }

    @Override
    public int compare(CareemTimeResponse.CareemTime careemTime,
            CareemTimeResponse.CareemTime careemTime2) {
        // Equal etas return 0, e.g. 5 and 5, so a stable sort such as Collections.sort keeps their
        // input order.
        if (careemTime.getEta() > careemTime2.getEta()) {
            return 1;
        } else if (careemTime.getEta() < careemTime2.getEta()) {
            return -1;
        } else {
            return 0;
        }
    }
}
