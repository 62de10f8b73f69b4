/*
 * Keeps one ContainerHolder in a static field, and each setContainerHolder call replaces the
 * previous one.
 */
package com.zalmefen.connect.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

public class TagManagerHolder {
    private static ContainerHolder holder;

    public static void setContainerHolder(ContainerHolder holder) {
        TagManagerHolder.holder = holder;
    }
}
