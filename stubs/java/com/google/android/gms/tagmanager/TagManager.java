// Stand-in for Google Tag Manager's TagManager: no network; a container loads at once with success.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class TagManager {
    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging;

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) instance = new TagManager();
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLogging = enabled;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /** No server to ask, so the container is the default one named by defaultContainerResourceId. */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        Container container = new Container(containerId);
        return new PendingResult<>(new ContainerHolder(container, new Status(0)));
    }
}
