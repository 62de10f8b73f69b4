/*
 * Expands and collapses sections of the offer and delivery lists held by MerchantOffersFragment by
 * inserting or removing items in those lists and notifying the shared adapter. onToggle works only
 * in dine-in mode and uses attributeItems from index 2 onward. onSelect works on whichever list
 * showingDelivery picks and takes a section's items from sectionMap, keyed by the tapped
 * separator's product SKU.
 */
package com.zalmefen.connect.offerstabs;

import app.callbacks.ToggleCallback;

import com.zalmefen.connect.models.ModelOfferTypeSperator;

class OfferSectionToggleListener implements ToggleCallback {

    /**
     * Fragment whose lists, sectionMap and adapter are changed in place.
     */
    final MerchantOffersFragment fragment;

    OfferSectionToggleListener(MerchantOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean isExpanded, int position) {
        // Attribute rows belong to the dine-in list only, so this toggle does nothing while
        // delivery is shown.
        if (!fragment.showingDelivery) {
            if (fragment.attributeItems != null && fragment.attributeItems.size() > 0) {
                if (isExpanded) {
                    // The first two attribute items are skipped; with 5 attribute items, 3 are
                    // inserted at position. Collapsing removes every element equal to one of them,
                    // wherever it sits in the list.
                    fragment.offerItems.addAll(position, fragment.attributeItems.subList(2, fragment.attributeItems.size()));
                } else {
                    fragment.offerItems.removeAll(fragment.attributeItems.subList(2, fragment.attributeItems.size()));
                }
                fragment.adapter.setItems(fragment.offerItems);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelect(boolean isExpanded, int position) {
        if (fragment.showingDelivery) {
            // A position past the end of the list, or a null list, is ignored rather than indexed.
            if (fragment.deliveryItems == null || position >= fragment.deliveryItems.size()) {
                return;
            }
            // Only separator rows can expand; a tap on any other row does nothing.
            if (fragment.deliveryItems.get(position) instanceof ModelOfferTypeSperator) {
                ModelOfferTypeSperator obj = (ModelOfferTypeSperator) fragment.deliveryItems.get(position);

                obj.setExpended(isExpanded);
                if (isExpanded) {
                    // The section's items go in directly after the separator, and the adapter is
                    // told the inserted range so it can animate rows instead of redrawing the
                    // whole list.
                    fragment.deliveryItems.addAll(position + 1, fragment.sectionMap.get(obj.getProductSku()));
                    fragment.adapter.setItems(fragment.deliveryItems);
                    fragment.adapter.notifyItemRangeInserted(position + 1, fragment.sectionMap.get(obj.getProductSku()).size());
                } else {
                    // The removed range is reported as starting just after the separator, which
                    // matches only while the section's items still sit there in one block.
                    fragment.deliveryItems.removeAll(fragment.sectionMap.get(obj.getProductSku()));
                    fragment.adapter.setItems(fragment.deliveryItems);
                    fragment.adapter.notifyItemRangeRemoved(position + 1, fragment.sectionMap.get(obj.getProductSku()).size());
                }
            }
        } else {
            if (fragment.offerItems == null || position >= fragment.offerItems.size()) {
                return;
            }
            if (fragment.offerItems.get(position) instanceof ModelOfferTypeSperator) {
                ModelOfferTypeSperator obj = (ModelOfferTypeSperator) fragment.offerItems.get(position);

                obj.setExpended(isExpanded);
                if (isExpanded) {
                    fragment.offerItems.addAll(position + 1, fragment.sectionMap.get(obj.getProductSku()));
                    fragment.adapter.setItems(fragment.offerItems);
                    fragment.adapter.notifyItemRangeInserted(position + 1, fragment.sectionMap.get(obj.getProductSku()).size());
                } else {
                    fragment.offerItems.removeAll(fragment.sectionMap.get(obj.getProductSku()));
                    fragment.adapter.setItems(fragment.offerItems);
                    fragment.adapter.notifyItemRangeRemoved(position + 1, fragment.sectionMap.get(obj.getProductSku()).size());
                }
            }
        }

    }
}
