/*
 * Handles the player-profile API request for ProfileFragment. While the request runs, the content
 * layout is hidden behind the progress bar. When it ends, the content comes back with either the
 * full profile or, for an empty result or an error, only the name. Results that arrive after the
 * activity is gone or finishing are dropped.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;

import android.view.View;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelPlayerResponce;

class PlayerProfileCallback extends ApiCallback {

    final ProfileFragment fragment;

    PlayerProfileCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        fragment.coordinatorLayout.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestCompleted(Object object) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (object != null) {
            fragment.coordinatorLayout.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            // This check adds isAdded(), which the earlier guard does not test, before the
            // response is cast and shown.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded()) {
                fragment.showProfile((ModelPlayerResponce) object);
            }
        } else {
            fragment.coordinatorLayout.setVisibility(View.VISIBLE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showName();
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // A 403 in any of the three error fields logs the user out; other errors only fall back to
        // the name.
        if (errorResponce != null
                && (errorResponce.getHttp_response() == 403
                || errorResponce.getStatus_code() == 403
                || errorResponce.getCode() == 403)) {
            AppHelper.logout(fragment.getActivity());
        }
        // The layout is still restored after a logout, so the spinner is never left running on
        // this path.
        fragment.coordinatorLayout.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.showName();
    }
}
