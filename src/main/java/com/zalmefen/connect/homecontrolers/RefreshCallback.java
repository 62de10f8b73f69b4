/*
 * When the user confirms the location-permission dialog, asks its LocationHelper to request the
 * location permission.
 */
package com.zalmefen.connect.homecontrolers;

import app.dialog.LocationPermissionDialog;

class RefreshCallback implements LocationPermissionDialog.OnConfirmListener{
    final LocationHelper owner;
    RefreshCallback(LocationHelper o){this.owner=o;}
    @Override
    public void onConfirmed() {
        owner.requestLocationPermission();
    }
}
