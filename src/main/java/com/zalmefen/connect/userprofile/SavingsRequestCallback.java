/*
 * Receives the reply to the profile fetch started by SavingsFragment.loadSavings. requestCompleted
 * returns early when the fragment has no activity or that activity is finishing.
 * requestEndedWithError replaces the base handling without calling super.
 */
package com.zalmefen.connect.userprofile;

import app.api.ApiCallback;

import com.android.volley.VolleyError;

class SavingsRequestCallback extends ApiCallback {

    final SavingsFragment fragment;

    SavingsRequestCallback(final SavingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void requestStarted() {
        super.requestStarted();

    }

    @Override
    public void requestEndedWithError(VolleyError error) {

    }

    @Override
    public void requestCompleted(Object response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

    }

}
