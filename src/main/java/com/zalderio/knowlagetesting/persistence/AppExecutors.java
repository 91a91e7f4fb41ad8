package com.zalderio.knowlagetesting.persistence;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors for the background work of the application: one thread for the disk, a small pool
 * for the database writes and cleanups.
 */
public class AppExecutors {

    private final Executor diskIO;
    private final Executor networkIO;

    public AppExecutors() {
        this.diskIO = Executors.newSingleThreadExecutor();
        this.networkIO = Executors.newFixedThreadPool(3);
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
