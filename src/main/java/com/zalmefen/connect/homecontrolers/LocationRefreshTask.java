/*
 * Reloads the location list when the owner's adapter is missing or has no children in its first
 * group. Clearing "local_locations_v" on a language mismatch makes LocationsResponseCallback find
 * no stored marker and call selectLocation(true) on the next successful response.
 */
package com.zalmefen.connect.homecontrolers;

import com.zalmefen.connect.utils.AppPreferences;

class LocationRefreshTask implements Runnable {
    final LocationPickerController owner;

    @Override
    public void run() {
        if (owner.adapter == null || owner.adapter.getGroupCount() == 0 || owner.adapter.getChildrenCount(0) == 0) {
            if (owner.adapter != null && owner.adapter.getLanguage() != null && !owner.adapter.getLanguage().equals(AppPreferences.getSystemLanguage(owner.activity))) {
                AppPreferences.putString(owner.activity, "local_locations_v", null);
            }
            owner.fetchLocationsRemote();
            owner.loadLocations();
        }
    }

    LocationRefreshTask(LocationPickerController owner) {
        this.owner = owner;
    }
}
