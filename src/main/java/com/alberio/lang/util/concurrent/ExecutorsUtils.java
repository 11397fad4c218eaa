package com.alberio.lang.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecutorsUtils {

    private static final Logger logger = LogManager.getLogger(ExecutorsUtils.class);

    private ExecutorsUtils() {
    }

    /**
     * Threads are named name-1, name-2, ... so they can be told apart in thread dumps.
     */
    public static ExecutorService newNamedFixedThreadPool(String name, int size) {
        // Each pool has its own counter, so numbering starts at 1 in every pool.
        AtomicInteger threadNumber = new AtomicInteger(0);
        // New threads inherit the daemon status of the creating thread, so a pool made from a
        // normal thread and left running can keep the JVM alive.
        return Executors.newFixedThreadPool(size, runnable -> new Thread(runnable, name + "-" + threadNumber.incrementAndGet()));
    }

    /**
     * Stops taking tasks and waits up to waitMillis for running ones; a zero wait returns at once.
     */
    public static void destroy(ExecutorService executorService, long waitMillis) {
        if (executorService == null) {
            return;
        }
        executorService.shutdown();
        try {
            // A negative wait returns at once, the same as zero.
            if (waitMillis > 0 && !executorService.awaitTermination(waitMillis, TimeUnit.MILLISECONDS)) {
                logger.warn("Executor did not terminate in " + waitMillis + " ms.");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it. The executor has already
            // been shut down but is not forced to stop.
            Thread.currentThread().interrupt();
        }
    }
}
