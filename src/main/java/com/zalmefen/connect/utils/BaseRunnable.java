/*
 * Abstract Runnable that fixes one argument at construction for the run methods of subclasses.
 */
package com.zalmefen.connect.utils;

public abstract class BaseRunnable implements Runnable {
    protected final Object argument;

    protected BaseRunnable(Object argument) {
        this.argument = argument;
    }
}
