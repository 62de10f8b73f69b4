/*
 * Groups the travel countries of a response by region and hands the groups to the owning
 * fragment's expandable list. onResult builds regionNames in first-seen order and regionCountries
 * mapping each region to its countries, sorts each region through callSortItems and puts a global
 * ads group first. onComplete copies both fields into the fragment's groupTitles and itemsByGroup,
 * refreshes the adapter, stops the spinner and expands every group. The two fields carry the data
 * between the callbacks, so onComplete only shows groups once onResult has filled them.
 */
package com.zalmefen.connect.offerstabs;

import android.content.Context;

import com.zalmefen.connect.models.ModelTravelCountriesResult;
import com.zalmefen.connect.models.ModelTravelCountry;
import com.zalmefen.connect.utils.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RegionGroupLoader extends BackgroundTask {
    final TravelCountriesFragment owner;

    List<String> regionNames;
    HashMap<String, List<Object>> regionCountries;

    RegionGroupLoader(TravelCountriesFragment travelCountriesFragment) {
        owner = travelCountriesFragment;
    }

    // data to group
    @Override
    public void onResult(Context context, Object responce) {
        // A response that is not ModelTravelCountriesResult.Data, or is null, lands in the outer
        // catch before the fields are assigned; on a fresh loader they stay null and onComplete
        // just empties the fragment's lists.
        try {
        ModelTravelCountriesResult.Data data = (ModelTravelCountriesResult.Data) responce;
        List<Object> countries = new ArrayList<>();
        if((data.getCountries()!=null)) {
            countries.addAll(data.getCountries());
        }

        regionNames = new ArrayList<>();
        regionCountries = new HashMap<>();

        try {
            // position equals regionNames.size() before each new region is added, so
            // get(position++) returns the region just added; for regions Asia, Europe, Asia the
            // names become [Asia, Europe] and Asia's list holds two countries.
            int position = 0;
            for(int i=0; i< countries.size(); i++) {
                // A single item that is not a ModelTravelCountry is printed and skipped, and
                // grouping goes on with the next one.
                try {
                    if (regionNames.contains(((ModelTravelCountry) countries.get(i)).getRegion())) {
                        regionCountries.get(((ModelTravelCountry) countries.get(i)).getRegion()).add((countries.get(i)));
                    } else {
                        List<Object> items = new ArrayList<>();
                        items.add((countries.get(i)));
                        regionNames.add(((ModelTravelCountry) countries.get(i)).getRegion());
                        regionCountries.put(regionNames.get(position++), items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (int i=0; i< regionNames.size(); i++) {
                TravelCountriesFragment.callSortItems(owner, regionCountries.get(regionNames.get(i)));
            }

            List<Object> globalTravelAds = new ArrayList<>();
            if(data.getGlobalTravelAds()!=null) {
                globalTravelAds.addAll(data.getGlobalTravelAds());
            }
            // The ads group is added after the callSortItems calls, so it is never sorted,
            // yet it comes first in the titles.
            regionNames.add(0, "add_tag");
            regionCountries.put("add_tag", globalTravelAds);

        } catch (Exception e) {
            e.printStackTrace();
        }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResult(context, responce);
    }

    @Override
    public void onComplete(Context context, Object responce) {
        // update group refs in the fragment

        try {
            // Clearing first drops regions from any earlier load, which putAll alone would keep.
            owner.itemsByGroup.clear();
            owner.groupTitles.clear();
            if(regionCountries!= null) {
                owner.itemsByGroup.putAll(regionCountries);
            }
            if(regionNames != null) {
                owner.groupTitles.addAll(regionNames);
            }

            owner.adapter.setData(owner.groupTitles, owner.itemsByGroup);
            owner.adapter.notifyDataSetChanged();
            owner.swipeRefreshLayout.setRefreshing(false);

            // The group count is read after setData, so the ads group at position 0 is expanded
            // too.
            for(int i=0; i<owner.adapter.getGroupCount(); i++)
                owner.countriesListView.expandGroup(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onComplete(context, responce);
    }
}
