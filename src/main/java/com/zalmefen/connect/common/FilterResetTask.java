package com.zalmefen.connect.common;

import android.content.Context;

import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelFilterSelectionItem;
import com.zalmefen.connect.utils.ResultCallback2;

/**
 * Clears the stored filter selections on logout, so the next user starts without filters.
 */
final class FilterResetTask extends ResultCallback2 {
    @Override
    public void onResult(Context context, Object data) {
        try {
            EntertainerDatabaseHandler.init(context);
            EntertainerDatabaseHandler.deleteAll(ModelFilterSelectionItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
