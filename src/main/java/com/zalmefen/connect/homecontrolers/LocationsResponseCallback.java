/*
 * Turns a locations response into the picker's grouped list, a refreshed local cache and a stored
 * version marker. onResult splits the items into active and inactive, sorts both, finds the user's
 * saved location among the active ones, replaces the cached table and keeps the groups in fields.
 * onStart relies on those fields. When nothing was grouped it falls back to the owner's
 * loadLocations; otherwise it installs a new adapter with all groups expanded, compares the stored
 * marker with the configured one to choose the selectLocation argument, and saves the new marker.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.Context;
import android.util.SparseArray;

import app.core.base.adapter.LocationGroupAdapter;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.dbhandlers.EntertainerDatabaseHandler;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.models.ModelLocationItem;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.ConfigPreferences;
import com.zalmefen.connect.utils.TaskCallback;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

class LocationsResponseCallback extends TaskCallback {
    final LocationPickerController owner;

    /**
     * Key 0 holds active items and key 1 inactive items; a key is set only when its list is
     * non-empty, so inactive-only data has just key 1.
     */
    private SparseArray<ArrayList<ModelLocationItem>> locationGroups;

    ArrayList<String> comingSoonMessages;
    /**
     * Index of the saved location id in the sorted active list, or -1 when it is not there.
     */
    int selectedIndex = -1;
    /**
     * The response's version, later stored after the language prefix as the local marker.
     */
    String version;

    @Override
    public void onResult(Context context, Object obj) {
        try {
            ModelLocationApiResponce locationor = (ModelLocationApiResponce) obj;
            if (locationor != null) {
                version = locationor.getVersion();
                // getData() is not null-checked here; a response without data throws and is
                // caught, leaving locationGroups null so onStart falls back to loadLocations.
                List<ModelLocationItem> locations = locationor.getData().getLocations();

                ArrayList<ModelLocationItem> active = new ArrayList<>();
                ArrayList<ModelLocationItem> inactive = new ArrayList<>();

                for (int i = 0; i < locations.size(); i++) {
                    if (locations.get(i).isActive()) {
                        active.add(locations.get(i));
                    } else {
                        inactive.add(locations.get(i));
                    }
                }
                owner.sortLocations(active);
                owner.sortLocations(inactive);
                owner.sortByLanguage(active);
                owner.sortByLanguage(inactive);

                locationGroups = new SparseArray<>();
                String userLoc = UserPreferences.getLocationId(AppClass.getAppContext());
                if (active.size() > 0) {
                    locationGroups.put(0, active);
                    for (int i = 0; i < active.size(); i++) {
                        if (active.get(i).getId().equals(userLoc)) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                List<ModelLocationItem> allLocations = new ArrayList<>();
                allLocations.addAll(active);
                allLocations.addAll(inactive);
                // The cache is wiped and rewritten only when at least one location arrived, so an
                // empty list never clears previously stored items.
                if (allLocations.size() > 0) {
                    EntertainerDatabaseHandler.init(AppClass.getAppContext());
                    EntertainerDatabaseHandler.deleteAll(ModelLocationItem.class);
                    EntertainerDatabaseHandler.batchCreateOrUpdate(allLocations, ModelLocationItem.class);
                }
                if (inactive.size() > 0) {
                    locationGroups.put(1, inactive);
                }
                comingSoonMessages = new ArrayList<>();
                // Since inactive is non-empty, a size other than 1 means both the active and
                // inactive groups exist.
                if (locationGroups.size() != 1 && inactive.size() > 0) {
                    comingSoonMessages.add(context.getResources().getString(R.string.coming_soon_at_these));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResult(context, obj);
    }

    @Override
    public void onStart(Context context) {
        try {
            // No groups means onResult found no items or threw, so the owner loads locations by
            // its other path instead.
            if (locationGroups == null || locationGroups.size() == 0) {
                owner.loadLocations();
            } else {
                owner.childIndex = selectedIndex;
                owner.locations.clear();
                owner.locations.addAll(comingSoonMessages);
                owner.locationsByGroup.clear();
                for (int i = 0; i < locationGroups.size(); i++) {
                    // valueAt re-indexes groups by position: with only inactive items, key 1
                    // becomes group 0 in the owner's map.
                    owner.locationsByGroup.put(i, locationGroups.valueAt(i));
                }

                owner.adapter = new LocationGroupAdapter(owner.activity, owner.locations,
                        owner.locationsByGroup);
                owner.adapter.setSelectedChild(owner.groupIndex, owner.childIndex);
                owner.listView.setAdapter(owner.adapter);
                owner.adapter.notifyDataSetChanged();
                for (int i = 0; i < owner.locationsByGroup.size(); i++) {
                    owner.listView.expandGroup(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (locationGroups != null && locationGroups.size() > 0) {
                String ver = AppPreferences.getString(AppClass.getAppContext(), "local_locations_v");
                // Example: a stored "en_12" against a configured "en_12" passes false to
                // selectLocation; a null or different stored value, such as after
                // LocationRefreshTask clears it on a language change, passes true.
                if (ver == null || !ver.equals(ConfigPreferences.getString(AppClass.getAppContext(), "config_locations_v"))) {
                    owner.selectLocation(true);
                } else {
                    owner.selectLocation(false);
                }
                // The marker is the system language, an underscore and the response version, e.g.
                // "en" and "12" give "en_12", and it is written only when groups were built.
                AppPreferences.putString(owner.activity, "local_locations_v",
                                         AppPreferences.getSystemLanguage(AppClass.getAppContext()) + '_' + version);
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

    LocationsResponseCallback(LocationPickerController owner) {
        this.owner = owner;
    }
}
