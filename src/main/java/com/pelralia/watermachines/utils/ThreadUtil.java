package com.pelralia.watermachines.utils;

import java.util.concurrent.ExecutorService;

public class ThreadUtil {

    /**
     * Stops the executor: no new tasks, scheduled repeats end. A null executor is ignored.
     */
    public static void shutdown(ExecutorService executor) {
        if (executor != null) {
            executor.shutdown();
        }
    }
}
