/*
 * Background step that clears the yes, no and option flags on each given option and writes
 * matching selection records to the database in one batch.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.content.Context;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.utils.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

class FilterResetSaver extends ResultCallback2 {
    final FilterController owner;

    FilterResetSaver(FilterController ctrl) {
        owner = ctrl;
    }

    /**
     * Nothing happens before the work; all of it is done in onResult.
     */
    @Override
    public void onStart(Context ctx) {
    }

    @Override
    public void onResult(Context ctx, Object results) {
        try {
            // Unchecked cast of the list passed into the thread. A null or wrong-type input lands
            // in the catch, and nothing is written.
            List<ModelFilterOptionsItem> selectedItems = (List<ModelFilterOptionsItem>) results;
            List<Object> list = new ArrayList<>();

            for (ModelFilterOptionsItem item : selectedItems) {
                // The flags on the shared option objects are cleared first, so the records built
                // below copy false for all three.
                item.setIsOptionSelected(false);
                item.setIsYesSelected(false);
                item.setIsNoSelected(false);
                ModelFilterSelectionItem dItem = new ModelFilterSelectionItem();
                dItem.setUid(item.getUid());
                dItem.setIsNoSelected(item.isNoSelected());
                dItem.setIsYesSelected(item.isYesSelected());
                dItem.setIsOptionSelected(item.isOptionSelected());
                dItem.setCategory_name(item.getCategory_name());
                list.add(dItem);
            }
            EntertainerDatabaseHandler.init(ctx);
            EntertainerDatabaseHandler.batchCreateOrUpdate(list, ModelFilterSelectionItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
