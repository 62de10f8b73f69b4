// Stand-in for Google Tag Manager's ContainerHolder.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public class ContainerHolder {

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    private final Container container;
    private final Status status;
    private ContainerAvailableListener containerAvailableListener;

    ContainerHolder(Container container, Status status) {
        this.container = container;
        this.status = status;
    }

    public Container getContainer() {
        return container;
    }

    public Status getStatus() {
        return status;
    }

    /** No newer container ever arrives here, so the listener is only kept. */
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        containerAvailableListener = listener;
    }
}
