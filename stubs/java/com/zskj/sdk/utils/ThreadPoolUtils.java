// Stand-in for the zskj SDK's ThreadPoolUtils: runs tasks on a shared pool of daemon threads.
package com.zskj.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "zskj-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static void submit(Runnable task) {
        POOL.execute(task);
    }
}
