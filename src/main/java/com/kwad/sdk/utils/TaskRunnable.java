package com.kwad.sdk.utils;

/**
 * A Runnable whose work is doTask.
 */
public abstract class TaskRunnable implements Runnable {
    @Override
    public final void run() {
        doTask();
    }

    public abstract void doTask();
}
