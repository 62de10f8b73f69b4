/*
 * Handles the merchant detail request for the detail container activity. Starting the request
 * refreshes the container's offers. A successful response is shown as the merchant and reveals the
 * fragment container in place of the progress bar. A 403 network error logs the user out. An error
 * body decides between removing the favourite, scheduling an outlet load or showing no merchant.
 * The completion handlers skip UI updates once the activity is finishing.
 */
package com.zalmefen.connect.offerstabs;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelMerchentApiResponce;

import app.api.ApiCallback;

class MerchantDetailCallback extends ApiCallback {
        
        final ActivityMerchentDetailContainer container;

        MerchantDetailCallback(ActivityMerchentDetailContainer container) {
            this.container = container;
        }

        @Override
        public void requestCompleted(Object response) {
            if(!container.isFinishing()) {
                // The cast assumes the response is a ModelMerchentApiResponce; any other type
                // throws ClassCastException here.
                ModelMerchentApiResponce merchantsResponce = (ModelMerchentApiResponce) response;
                container.showMerchant(merchantsResponce.getData());

                if(container.progressBar!=null) {
                    container.progressBar.setVisibility(View.GONE);
                }
                if(container.fragmentContainer!=null) {
                    container.fragmentContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void requestEndedWithError(VolleyError error) {
            if(!container.isFinishing()) {
                if(container.progressBar!=null) {
                    container.progressBar.setVisibility(View.GONE);
                }
                try {
                    // Only HTTP 403 triggers logout. Other network errors just hide the progress
                    // bar and leave the fragment container as it is.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
                        AppHelper.logout(container);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
            try {
                if (!container.isFinishing()) {
                    if(container.progressBar!=null) {
                        container.progressBar.setVisibility(View.GONE);
                    }
                    if(container.fragmentContainer!=null) {
                        container.fragmentContainer.setVisibility(View.VISIBLE);
                    }

                    // Error code 70 with success false removes the favourite before scheduling the
                    // outlet load. Other failures schedule the load only while no outlet is
                    // selected, and so does a null body. A selected outlet, or a body whose
                    // success is true, falls through to showMerchant(null).
                    if (errorResponce != null && !errorResponce.getSuccess() && errorResponce.getCode() == 70) {
                        container.removeFavourite();
                        container.scheduleOutletLoad();
                    } else if (errorResponce != null && !errorResponce.getSuccess() && container.selectedOutlet == null) {
                        container.scheduleOutletLoad();
                    } else if (errorResponce == null && container.selectedOutlet == null) {
                        container.scheduleOutletLoad();
                    } else {
                        container.showMerchant(null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void requestStarted() {
            container.refreshOffers();
        }
    }
