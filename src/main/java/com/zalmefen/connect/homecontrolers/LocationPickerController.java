/*
 * Runs a location chooser on an expandable list and stores the user's pick. The constructor hands
 * its location list and per-group map to LocationGroupAdapter and sets itself as the child-click
 * handler. Loading goes through SyncTaskThread or ApiRequests, with callback objects that are
 * given this controller. A child click only records and highlights a group and child index.
 * selectLocation later saves that pick, logs it, and tells the listener when the stored location
 * id changed or when it is called silently.
 */
package com.zalmefen.connect.homecontrolers;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import app.action.ActionSender;
import app.core.base.adapter.LocationGroupAdapter;
import app.api.ApiRequests;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.models.ModelLocationItem;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.ConfigPreferences;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.AppClass;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

class LocationPickerController implements ExpandableListView.OnChildClickListener {
    ArrayList<String> locations;
    LocationGroupAdapter adapter;
    SparseArray<ArrayList<ModelLocationItem>> locationsByGroup;
    ExpandableListView listView;
    Collator collator;
    ProgressBar progressBar;
    int groupIndex = 0;
    /**
     * Stays -1 until a child is clicked, and while it is -1, selectLocation saves and logs
     * nothing.
     */
    int childIndex = -1;
    Activity activity;

    LocationPickerController(Activity activity, ProgressBar progressBar, ExpandableListView listView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.listView = listView;
        collator = Collator.getInstance(Locale.getDefault());

        locations = new ArrayList<>();
        locationsByGroup = new SparseArray<>();
        adapter = new LocationGroupAdapter(activity, locations, locationsByGroup);
        this.listView.setOnGroupClickListener(new GroupClickConsumer(this));
        this.listView.setAdapter(adapter);
        this.listView.setOnChildClickListener(this);

    }

    // Moves the locations in the current system language to the front of the list
    ArrayList<ModelLocationItem> sortByLanguage(ArrayList<ModelLocationItem> modelLocationItems) {
        try {
            String language = AppPreferences.getSystemLanguage(AppClass.getAppContext());
            // English keeps the order. Otherwise one pass splits the items into matches and
            // others, each keeping its order, and the same list is refilled: others are inserted
            // at 0, then matches are inserted at 0 ahead of them. For example, with language fr,
            // [A fr, B en, C fr] becomes [A, C, B].
            if (language.equals("en")) {
                return modelLocationItems;
            } else {
                ArrayList<ModelLocationItem> languageLocat = new ArrayList<>();
                ArrayList<ModelLocationItem> otherLocat = new ArrayList<>();
                for (int i = 0; i < modelLocationItems.size(); i++) {
                    if (modelLocationItems.get(i).getLanguage().equals(language)) {
                        languageLocat.add(modelLocationItems.get(i));
                    } else {
                        otherLocat.add(modelLocationItems.get(i));
                    }
                }
                modelLocationItems.clear();
                modelLocationItems.addAll(0, otherLocat);
                modelLocationItems.addAll(0, languageLocat);
                return modelLocationItems;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelLocationItems;
    }

    void fetchLocations(ModelLocationApiResponce responce) {

        new SyncTaskThread(activity, responce, new LocationsResponseCallback(this)).start();

    }

    final void loadLocations() {
        // Two separate checks run on the cached version. No stored value starts a
        // LocationsRawCallback thread. A missing value, or one unequal to config_locations_v, also
        // calls refreshCache, so on first run both start.
        if (null == AppPreferences.getString(activity, "local_locations_v")) {
            new SyncTaskThread(activity, new LocationsRawCallback(this)).start();
        }
        if (null == AppPreferences.getString(AppClass.getAppContext(), "local_locations_v") ||
                !AppPreferences.getString(AppClass.getAppContext(), "local_locations_v")
                        .equals(ConfigPreferences.getString(AppClass.getAppContext(), "config_locations_v"))) {
            refreshCache();
        }
    }

    final void sortLocations(ArrayList<ModelLocationItem> items) {
        try {
            Collections.sort(items, new LocationNameComparator(this));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    final void fetchLocationsRemote() {
        new SyncTaskThread(activity, new LocationsDbCallback(this)).start();
    }

    final void refreshCache() {
        ApiRequests.fetchLocations(new LocationsRequestCallback(this));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; LocationRefreshTask runs 2000 ms later.
     */
    public void scheduleDelayedRefresh() {
        Handler handler = new Handler();
        Runnable callback = new LocationRefreshTask(this);
        handler.postDelayed(callback, 2000);
    }

    interface LocationChangeListener {
        void onLocationChanged();
    }

    private LocationChangeListener listener;

    void setListener(LocationChangeListener l) {
        listener = l;
    }

    /**
     * oldLoc is read before saveLocation overwrites it, so the two ids can be compared. Errors
     * while saving or logging are printed, and the steps after the try still run. The listener
     * fires if silent is true, or if both ids are non-null and differ. With no clicked child both
     * ids stay null, so only a silent call notifies it.
     */
    void selectLocation(boolean silent) {
        String oldLoc = null, newLoc = null;
        if (childIndex != -1)
            try {
                oldLoc = UserPreferences.getLocationId(AppClass.getAppContext());
                newLoc = locationsByGroup.get(groupIndex).get(childIndex).getId();
                UserPreferences.saveLocation(activity, locationsByGroup.get(groupIndex).get(childIndex));
                AnalyticsEventJsonHandler.logEvent(activity, "Home", "select_location", "{\"location_id\":\"" + locationsByGroup.get(groupIndex).get(childIndex).getId() + "\"" + "}", true);
                TagManagerUtils.pushDataLayerEvent(locationsByGroup.get(groupIndex).get(childIndex).getName() + " - country change", "Country Change");
            } catch (Exception e) {
                e.printStackTrace();
            }
        AppClass.runLanguageSetupAsync();
        ActionSender.send("LOCATION_SELECTION", null, null);
        if (null != listener) {
            if ((null != oldLoc && null != newLoc && !oldLoc.equals(newLoc)) || silent) {
                listener.onLocationChanged();
            }
        }
    }

    /**
     * Only records and highlights the pick; nothing is saved until selectLocation. Every group is
     * re-expanded after each click. Returns true to consume the click, or false if any step
     * throws.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        try {
            groupIndex = groupPosition;
            childIndex = childPosition;
            adapter.setSelectedChild(groupIndex, childIndex);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++)
                listView.expandGroup(i);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
