/*
 * Saves a filters result in the background, but only when its HTTP status is 200. It flattens
 * every section's options into rows tagged with their section, selection type, category and order
 * id, then replaces all stored options with those rows. onStart separately starts a category load
 * when reloading is enabled and no sections are loaded yet.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.content.Context;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFilterCategoryItem;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFiltersEndPointResult;
import com.zalmefen.connect.utils.ResultCallback2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

class FilterResultSaver extends ResultCallback2 {
    final FilterController owner;

    FilterResultSaver(FilterController ctrl) {
        owner = ctrl;
    }

    @Override
    public void onStart(Context ctx) {
        // Only when reloading is enabled and sectionMap is null or empty; otherwise the options
        // already shown are kept.
        if (owner.reloadEnabled && (owner.sectionMap == null || owner.sectionMap.size() == 0)) {
            owner.fetchCategoryFilters();
        }
    }

    @Override
    public void onResult(Context ctx, Object results) {
        try {
            ModelFiltersEndPointResult result = (ModelFiltersEndPointResult) results;
            // Any other status leaves the stored options untouched.
            if (result.getHttp_response() == 200) {
                // Keyed by section name in first-seen order. Sections with the same name merge
                // into one list, even across categories.
                LinkedHashMap<String, ArrayList<ModelFilterOptionsItem>> optionsMap = new LinkedHashMap<>();
                List<ModelFilterCategoryItem> categories = result.getData();
                List<Object> itemsToSave = new ArrayList<>();
                for (int j = 0; j < categories.size(); j++) {
                    ModelFilterCategoryItem category = categories.get(j);
                    // A null category is skipped entirely.
                    if (category != null) {
                        try {
                            ArrayList<ModelFilterCategoryItem.ModelFilterSectionItem> sections = category.getFilter_sections();
                            for (int i = 0; i < sections.size(); i++) {
                                ArrayList<ModelFilterOptionsItem> options = sections.get(i).getOptions();
                                int selection_type = sections.get(i).getSelection_type();
                                String categoryName = category.getCategory_name();
                                int sectionOrderId = sections.get(i).getSection_order_id();
                                String sectionName = sections.get(i).getSection_name();
                                for (int k = 0; k < options.size(); k++) {
                                    ModelFilterOptionsItem option = options.get(k);
                                    option.setSection_name(sectionName);
                                    option.setSelection_type(selection_type);
                                    option.setCategory_name(categoryName);
                                    // The order id is stored as text, so 3 becomes "3".
                                    option.setSection_order_id(sectionOrderId + "");
                                    // Row type 2 marks an option row; header rows use 1.
                                    option.setRowType(2);
                                }
                                if (optionsMap.containsKey(sectionName)) {
                                    optionsMap.get(sectionName).addAll(options);
                                } else {
                                    // The section's own options list is stored here, so later
                                    // addAll calls grow that list in place.
                                    optionsMap.put(sectionName, options);
                                }
                            }
                        } catch (OutOfMemoryError err) {
                            // A failing category is printed and skipped, but sections it already
                            // added to the map stay.
                            err.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Set<String> sectionNames = optionsMap.keySet();
                        for (String sectionName : sectionNames) {
                            List<ModelFilterOptionsItem> sectionOptions = optionsMap.get(sectionName);
                            itemsToSave.addAll(sectionOptions);
                        }
                    }
                }

                EntertainerDatabaseHandler.init(ctx);
                // Every stored option is deleted before the new batch is inserted, so the table is
                // rebuilt from this result.
                EntertainerDatabaseHandler.deleteAll(ModelFilterOptionsItem.class);
                EntertainerDatabaseHandler.batchCreateIfNotExists(itemsToSave, ModelFilterOptionsItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
