/*
 * Holds one process-wide thread pool, created lazily through a synchronized getInstance so every
 * caller gets the same executor.
 */
package com.cydalin.privacymaster.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static TaskExecutor instance;
    /**
     * The queue is unbounded, so the pool never grows past its 5 core threads and extra tasks
     * wait. The 10-second idle timeout applies only to threads above the core count.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private TaskExecutor() {

    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
