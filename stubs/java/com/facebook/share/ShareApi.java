// Stand-in for the Facebook SDK's ShareApi: keeps what is shared and reports success (no network).
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareApi {
    /** Everything shared through ShareApi, oldest first. */
    public static final List<ShareLinkContent> sharedContents = Collections.synchronizedList(new ArrayList<ShareLinkContent>());

    private ShareApi() {
    }

    public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
        sharedContents.add(content);
        final String postId = "post-" + sharedContents.size();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new Sharer.Result(postId));
                }
            });
        }
    }
}
