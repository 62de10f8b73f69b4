/*
 * Applies the chosen filters when Done is tapped. It closes the dialog and panel, takes the
 * checked options from the options adapter as the new selection, saves it in the background, shows
 * it in the selected strip and tells the listener. It then logs an analytics event describing the
 * selection and pushes a tag manager event naming the location and category.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.view.View;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.customviews.SlidingUpPanelLayout;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.scbentertainer.AppClass;

import org.json.JSONObject;

class FilterDoneClickListener implements View.OnClickListener {
    final FilterController owner;

    FilterDoneClickListener(FilterController ctrl) {
        owner = ctrl;
    }

    @Override
    public void onClick(View v) {

        if (owner.callback != null)
            owner.callback.closeDialog();
        if (owner.slidingPanel != null)
            owner.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        owner.categorySelected = false;
        // The selection is stored before the save and the notify, so the strip and the listener
        // see the same list.
        owner.selectedItems = owner.optionsAdapter.getCheckedItems();
        owner.saveSelectedFilters();

        if (owner.selectedItems != null) {
            owner.selectedAdapter.setSelectedItems(owner.selectedItems);
            owner.selectedAdapter.notifyDataSetChanged();
            // An empty, non-null list leaves the strip's visibility as it was instead of hiding
            // it.
            if (owner.selectedItems.size() > 0) {
                owner.selectedRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            owner.selectedRecycler.setVisibility(View.GONE);
        }
        // This is called even when selectedItems is null, so the listener must accept null.
        owner.listener.onFiltersChanged(owner.selectedItems);

        //Logging event
        try {
            if (owner.selectedItems != null) {
                // Keys are grouped by selection type. Type 1 keeps only the last key seen. Types 2
                // and 3 join keys with commas, so cuisine keys x then y give "x,y". Any other type
                // only sets new_filter, and only when the key equals "new" ignoring case.
                JSONObject filters = new JSONObject();

                for (ModelFilterOptionsItem item : owner.selectedItems) {
                    if (item.getSelection_type() == 1) {
                        filters.put("sub_category_filter", item.getKey());
                    } else if (item.getSelection_type() == 2) {
                        if (filters.has("cuisine_filter")) {
                            String oldFilter = filters.getString("cuisine_filter");
                            filters.put("cuisine_filter", oldFilter + "," + item.getKey());
                        } else {
                            filters.put("cuisine_filter", item.getKey());
                        }
                    } else if (item.getSelection_type() == 3) {
                        // Yes takes precedence over no; an item with neither flag set adds
                        // nothing.
                        if (item.isYesSelected()) {
                            if (filters.has("filters_selected_for_yes")) {
                                String oldFilter = filters.getString("filters_selected_for_yes");
                                filters.put("filters_selected_for_yes", oldFilter + "," + item.getKey());
                            } else {
                                filters.put("filters_selected_for_yes", item.getKey());
                            }
                        } else if (item.isNoSelected()) {
                            if (filters.has("filters_selected_for_no")) {
                                String oldFilter = filters.getString("filters_selected_for_no");
                                filters.put("filters_selected_for_no", oldFilter + "," + item.getKey());
                            } else {
                                filters.put("filters_selected_for_no", item.getKey());
                            }
                        }
                    } else {
                        if (item.getKey().equalsIgnoreCase("new")) {
                            filters.put("new_filter", 1);
                        }
                    }
                }

                // The map is wrapped as {"filters": {...}} before it is logged.
                AnalyticsEventJsonHandler.logEvent(owner.context, "Filters", "click_done",
                        "{\"filters\":" + filters.toString() + "}", false);
            }

            // Runs even with no selection; a null category name shows up as the text null.
            TagManagerUtils.pushDataLayerEvent(
                    UserPreferences
                            .getLocationName(AppClass.getAppContext()) + " - "
                            + owner.categoryName + " - " + "filter", "filter");
        } catch (Exception e) {
            // A failure while logging is printed and swallowed, so the filter change above still
            // stands.
            e.printStackTrace();
        }
    }
}
