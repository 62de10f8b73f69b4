/*
 * Forwards the user-profile API result to the handler of its ProfileSyncThread. A non-null
 * response is posted with its data as the message object, and a null response is posted as empty
 * message 1.
 */
package com.zalmefen.connect.utils;

import android.os.Message;

import com.zalmefen.connect.models.ModelUserProfileResponce;

import app.api.ApiCallback;

class ProfileCallback extends ApiCallback {
    final ProfileSyncThread owner;

    ProfileCallback(ProfileSyncThread owner) {
        this.owner = owner;
    }

    @Override
    public void requestCompleted(Object response) {
        if (response != null) {
            ModelUserProfileResponce responce = (ModelUserProfileResponce) response;
            if (owner.handler != null) {
                // A new Message has what 0, so if getData returns null the handler treats it as
                // message 0 and calls onStop.
                Message handlerMessage = new Message();
                handlerMessage.obj = responce.getData();
                owner.handler.sendMessage(handlerMessage);
            }
        } else {
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(1);
            }
        }
    }
}
