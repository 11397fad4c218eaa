/*
 * Keeps one process-wide DataSenderHub for metrics. It is created lazily with double-checked
 * locking and can be torn down with destroyInstance.
 */
package com.alberio.metric;

import com.alberio.lang.concurrent.DataSenderHub;

public class ApplicationMetricSender extends DataSenderHub<ApplicationMetric> {

    private static final Object lock = new Object();

    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile ApplicationMetricSender instance;

    private ApplicationMetricSender() {
    }

    public static ApplicationMetricSender getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApplicationMetricSender();
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            synchronized (lock) {
                if (instance != null) {
                    instance.destroy();
                }
                // Cleared inside the lock after destroy, so the next getInstance call builds a
                // fresh hub.
                instance = null;
            }
        }
    }
}
