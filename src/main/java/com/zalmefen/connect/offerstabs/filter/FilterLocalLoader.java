/*
 * Reads filter definitions from a bundled raw JSON resource on a worker thread and parses them
 * with Gson; a feature flag chooses between two resources. On completion a non-empty result goes
 * to processFilterResult; otherwise the filters are requested from the network.
 */
package com.zalmefen.connect.offerstabs.filter;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmefen.connect.models.ModelFiltersEndPointResult;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class FilterLocalLoader extends ResultCallback2 {
    final FilterController owner;

    FilterLocalLoader(FilterController ctrl) {
        owner = ctrl;
    }

    /**
     * Written in onLoad and read in onComplete; it stays null if reading or parsing fails.
     */
    ModelFiltersEndPointResult result;

    @Override
    public void onLoad(Context ctx) {
        try {
            InputStream raw;
            if (FeatureFlags.useNonMuslimFilters) {
                raw = ctx.getResources().openRawResource(R.raw.filters_non_muslim);
            } else {
                raw = ctx.getResources().openRawResource(R.raw.filters);
            }
            StringBuilder sb = new StringBuilder();
            // Lines are appended without newline characters, which the JSON parse does not need.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(raw))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
            Gson gson = new Gson();
            result = gson.fromJson(sb.toString(), ModelFiltersEndPointResult.class);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoad(ctx);
    }

    @Override
    public void onComplete(Context ctx, Object results) {
        if (result != null && result.getData() != null && result.getData().size() != 0)
            owner.processFilterResult(result);
        else {
            owner.fetchFilters();
        }
        super.onComplete(ctx, results);
    }

}
