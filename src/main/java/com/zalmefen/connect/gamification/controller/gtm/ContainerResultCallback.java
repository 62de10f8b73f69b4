/*
 * Receives the Tag Manager container load result requested in TagManagerUtils.initTagManager. It
 * stores the holder in TagManagerHolder even when loading failed. Only on success does it register
 * the macro and tag callbacks on the current container, plus a listener that registers them again
 * on each newer container.
 */
package com.zalmefen.connect.gamification.controller.gtm;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.zalmefen.connect.utils.TagManagerHolder;

/**
 *
 * Major Responsibilities -
 * 1. ContainerResultCallback implements ResultCallback and receives the loaded container.
 *
 */

final class ContainerResultCallback implements ResultCallback<ContainerHolder> {

    @Override
    public void onResult(ContainerHolder containerHolder) {
        if (containerHolder == null) {
            return;
        }
        TagManagerHolder.setContainerHolder(containerHolder);
        Container container = containerHolder.getContainer();
        if (!containerHolder.getStatus().isSuccess()) {
            return;
        }

        if (container != null) {
            TagManagerUtils.ContainerAvailableHandler.registerMacrosAndTags(container);
        }
        // Later container versions fetched in the background are handled by this listener, which
        // repeats the registration.
        containerHolder.setContainerAvailableListener(new TagManagerUtils.ContainerAvailableHandler());
    }
}
