/*
 * Handles only the error path of a smiles load. It hides both the smiles list and the progress bar
 * of the owning fragment, reading its package-visible fields.
 */
package com.zalmefen.connect.userprofile;

import android.view.View;

import app.core.callback.LoadCallback;

class HideSmilesCallback extends LoadCallback {
    final SmilesFragment fragment;

    HideSmilesCallback(SmilesFragment smilesFrag) {

        this.fragment = smilesFrag;
    }

    @Override
    public void onError(String errorMessage) {
        fragment.smilesList.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
