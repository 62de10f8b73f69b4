package app.dialog;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.zalmefen.connect.utils.Logger;

/**
 * Facebook share outcome for InviteShareDialog. Only success marks the Facebook row and notifies
 * the listener. Cancel and error clear the mark.
 */
class InviteShareCallback implements FacebookCallback<Sharer.Result> {
    final InviteShareDialog owner;

    InviteShareCallback(InviteShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        Logger.verbose("inviteCallback onSuccess : " + result.getPostId());
        owner.facebookLayout.setSelected(true);
        if (owner.listener != null) {
            owner.listener.onFacebookShared();
        }
    }

    @Override
    public void onCancel() {
        Logger.verbose("inviteCallback onCancel");
        owner.facebookLayout.setSelected(false);
    }

    @Override
    public void onError(FacebookException e) {
        Logger.verbose("inviteCallback OnError");
        owner.facebookLayout.setSelected(false);
    }
}
