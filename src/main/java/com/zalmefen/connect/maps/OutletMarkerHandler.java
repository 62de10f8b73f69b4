/*
 * Turns a batch of outlets into map markers in two steps joined by a helper Handler.
 * onResultWithHandler sets distances when location is enabled and registers each new outlet in the
 * controller's outlets map by id. It then builds that outlet's marker options and sends them as a
 * message. onMessage takes each message and adds the marker through the controller.
 */
package com.zalmefen.connect.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.utils.ResultCallback2;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.List;

class OutletMarkerHandler extends ResultCallback2 {
    final OffersMapController controller;

    OutletMarkerHandler(OffersMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMessage(Context context, Message m) {
        // Each message is treated as carrying MarkerOptions; its what is not checked.
        MarkerOptions options = (MarkerOptions) m.obj;
        controller.addMarker(options);
        super.onMessage(context, m);
    }

    @Override
    public void onResultWithHandler(final Context context, Object result, Handler helperHandler) {
        // The result must be a List whose elements are ModelOutletItem; other elements fail when
        // used.
        List<ModelOutletItem> outlets = (List<ModelOutletItem>) result;
        // Logo size in pixels from d_25, read once for the whole batch.
        int logoSize = AppClass.getAppContext().getResources().getDimensionPixelSize(R.dimen.d_25);
        for (int i = 0; i < outlets.size(); i++) {
            boolean added = false;
            try {
                // Distance is set only when location is enabled. Otherwise the outlet keeps its previous
                // distance.
                if (controller.locationEnabled)
                    outlets.get(i).setDistance(controller.haversineDistance(outlets.get(i).getLat(),
                            outlets.get(i).getLng(), controller.userLatitude, controller.userLongitude));

                // put returns the previous value, so null means the id was new. A repeated id
                // still replaces the stored outlet but gets no second marker.
                if (null == controller.outlets.put(outlets.get(i).getId(), outlets.get(i))) { //Only adding unique outlets
                    added = true;
                    ModelOutletItem outlet = outlets.get(i);
                    // A null logo leaves the marker with the map's default icon.
                    Bitmap redeemBitmap = controller.loadLogoBitmap(outlet.getMerchant().getCategory(), outlet.getTop_offer_redeemability(), logoSize);
                    MarkerOptions options;
                    if (null != redeemBitmap)
                        options = new MarkerOptions().position(new LatLng(outlet.getLat(), outlet.getLng()))
                                .icon(BitmapDescriptorFactory.fromBitmap(redeemBitmap))
                                .title("" + outlet.getId());
                    else
                        options = new MarkerOptions().position(new LatLng(outlet.getLat(),
                                outlet.getLng()))
                                .title("" + outlet.getId());
                    Message m = new Message();
                    m.obj = options;
                    m.what = 2;
                    helperHandler.sendMessage(m);
                }

            } catch (Exception e) {
                // A failing outlet is logged and skipped, and the loop goes on. If the failure
                // comes after put, that outlet is removed again so a later load can add it.
                if (added)
                    controller.outlets.remove(outlets.get(i).getId());
                e.printStackTrace();
            }
        }

        // Called once, after every outlet in the batch has been tried.
        super.onLoad(context);
    }

    @Override
    public void onComplete(Context context, Object result) {
        super.onComplete(context, result);
    }

    @Override
    public void onError(Context context, Object error) {
        super.onError(context, error);
    }
}
