/*
 * Rebuilds the location picker from the locally cached location table. onResult queries every
 * cached ModelLocationItem, sorts the items, finds the user's saved location and stores the groups
 * and header messages in fields. onStart reads those fields, so it must come after onResult. It
 * then either asks the owner to refresh the cache when nothing was grouped, or installs a new
 * adapter on the owner's list view with every group expanded.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.Context;
import android.util.SparseArray;

import app.core.base.adapter.LocationGroupAdapter;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelLocationItem;
import com.zalmefen.connect.utils.TaskCallback;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

class LocationsDbCallback extends TaskCallback {
    final LocationPickerController owner;

    /**
     * Maps a group key to its sorted items: key 0 holds the cached locations, and key 1 would hold
     * the inactive list if it were non-empty.
     */
    private SparseArray<ArrayList<ModelLocationItem>> locationGroups;

    ArrayList<String> comingSoonMessages;
    /**
     * Position of the user's saved location within group 0, or -1 when it is absent or the group
     * is empty.
     */
    int selectedIndex = -1;

    @Override
    public void onResult(Context context, Object obj) {
        try {
            EntertainerDatabaseHandler.init(AppClass.getAppContext());
            List<?> locations = EntertainerDatabaseHandler.queryAll(ModelLocationItem.class);

            ArrayList<ModelLocationItem> active = new ArrayList<>();
            ArrayList<ModelLocationItem> inactive = new ArrayList<>();

            // cached locations all go to the first group, active or not
            for (int i = 0; i < locations.size(); i++) {
                if (((ModelLocationItem) locations.get(i)).isActive()) {
                    active.add((ModelLocationItem) locations.get(i));
                } else {
                    active.add((ModelLocationItem) locations.get(i));
                }
            }
            owner.sortLocations(active);
            owner.sortLocations(inactive);
            owner.sortByLanguage(active);
            owner.sortByLanguage(inactive);

            locationGroups = new SparseArray<>();
            String userLoc = UserPreferences.getLocationId(AppClass.getAppContext());
            // Example: saved id "7" at position 3 of the sorted list gives selectedIndex 3; the
            // loop stops at the first match, so a later duplicate id is never chosen.
            if (active.size() > 0) {
                locationGroups.put(0, active);
                for (int i = 0; i < active.size(); i++) {
                    if (active.get(i).getId().equals(userLoc)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (inactive.size() > 0) {
                locationGroups.put(1, inactive);
            }
            comingSoonMessages = new ArrayList<>();
            // The text is added only when both groups exist; because every cached item goes into
            // the first list above, inactive is empty here and no text is added.
            if (locationGroups.size() != 1 && inactive.size() > 0) {
                comingSoonMessages.add(context.getResources().getString(R.string.coming_soon_at_these));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResult(context, obj);
    }

    @Override
    public void onStart(Context context) {
        try {
            // A null or empty map means the query threw or the table had no rows, so the owner is
            // asked to refresh the cache instead of showing an empty list.
            if (locationGroups == null || locationGroups.size() == 0) {
                owner.refreshCache();
            } else {
                owner.childIndex = selectedIndex;
                owner.locations.clear();
                owner.locations.addAll(comingSoonMessages);
                owner.locationsByGroup.clear();
                // SparseArray.get(i) looks groups up by key, which matches positions here because
                // the keys start at 0.
                for (int i = 0; i < locationGroups.size(); i++) {
                    owner.locationsByGroup.put(i, locationGroups.get(i));
                }

                owner.adapter = new LocationGroupAdapter(owner.activity, owner.locations,
                        owner.locationsByGroup);
                // Marks the user's location as selected, using the owner's groupIndex and the
                // childIndex just copied from selectedIndex.
                owner.adapter.setSelectedChild(owner.groupIndex, owner.childIndex);
                owner.listView.setAdapter(owner.adapter);
                owner.adapter.notifyDataSetChanged();
                // Expands every group so that all locations are listed without the user opening
                // headers.
                for (int i = 0; i < owner.locationsByGroup.size(); i++) {
                    owner.listView.expandGroup(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart(owner.activity);
    }

    @Override
    public void onError(Context context, Object data) {
        super.onError(context, data);
    }

    LocationsDbCallback(LocationPickerController owner) {
        this.owner = owner;
    }
}
