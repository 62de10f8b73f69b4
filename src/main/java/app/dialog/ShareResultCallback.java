/*
 * Reports Facebook share outcomes for ShareImageDialog. Success marks its Facebook option as
 * selected and notifies the listener if one is set; cancel or error clears the selection without
 * notifying.
 */
package app.dialog;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.zalmefen.connect.utils.Logger;

class ShareResultCallback implements FacebookCallback<Sharer.Result>{
    final ShareImageDialog owner;
    ShareResultCallback(ShareImageDialog owner){
        this.owner=owner;
    }
    @Override
    public void onSuccess(Sharer.Result result) {
        Logger.verbose("shareCallback onSuccess : " + result.getPostId());
        owner.facebookLayout.setSelected(true);
        if (owner.listener != null){
            owner.listener.onFacebookShared();
        }
    }

    @Override
    public void onCancel() {
        Logger.verbose("shareCallback onCancel");
        // Clears the mark even when an earlier share had set it.
        owner.facebookLayout.setSelected(false);
    }

    @Override
    public void onError(FacebookException e) {
        Logger.verbose("shareCallback OnError");
        owner.facebookLayout.setSelected(false);
    }
}
