// Stand-in for the Facebook SDK's ShareDialog: keeps what is shown and reports success to the callback.
package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    /** Everything shown in any share dialog, oldest first. */
    public static final List<ShareLinkContent> shownContents = Collections.synchronizedList(new ArrayList<ShareLinkContent>());

    private final Fragment fragment;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Link content can always be shown. */
    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /** The user is taken to have posted it; a dialog share gives no post id. */
    public void show(ShareLinkContent content) {
        shownContents.add(content);
        final FacebookCallback<Sharer.Result> resultCallback = callback;
        if (resultCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onSuccess(new Sharer.Result(null));
                }
            });
        }
    }
}
