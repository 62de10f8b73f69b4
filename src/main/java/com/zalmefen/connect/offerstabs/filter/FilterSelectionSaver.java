/*
 * Background step that saves the current selection. For each given option it writes a selection
 * record holding the uid, the category and the yes, no and option flags as they are, all in one
 * batch.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.content.Context;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.utils.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

class FilterSelectionSaver extends ResultCallback2 {
    final FilterController owner;

    FilterSelectionSaver(FilterController ctrl) {
        owner = ctrl;
    }

    @Override
    public void onStart(Context ctx) {
    }

    @Override
    public void onResult(Context ctx, Object results) {
        try {
            // Unchecked cast of the thread's input list; a null list lands in the catch, and
            // nothing is saved.
            List<ModelFilterOptionsItem> selectedItems = (List<ModelFilterOptionsItem>) results;
            List<Object> list = new ArrayList<>();

            for (ModelFilterOptionsItem item : selectedItems) {
                ModelFilterSelectionItem dItem = new ModelFilterSelectionItem();
                dItem.setUid(item.getUid());
                dItem.setIsNoSelected(item.isNoSelected());
                dItem.setIsYesSelected(item.isYesSelected());
                dItem.setIsOptionSelected(item.isOptionSelected());
                dItem.setCategory_name(item.getCategory_name());
                list.add(dItem);
            }
            EntertainerDatabaseHandler.init(ctx);
            // Uses the same batch call and record type as FilterResetSaver, so the two write
            // records of the same shape.
            EntertainerDatabaseHandler.batchCreateOrUpdate(list, ModelFilterSelectionItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
