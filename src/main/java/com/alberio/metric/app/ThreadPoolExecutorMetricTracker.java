/*
 * Reads a ThreadPoolExecutor's state into a map keyed by prefixed metric names. Active threads,
 * core size and queue length are point-in-time values. Submitted and completed task counts are
 * reported as the change since the previous toMap call, so each call moves the stored baselines
 * forward.
 */
package com.alberio.metric.app;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.logging.log4j.LogManager;

public class ThreadPoolExecutorMetricTracker {

    ThreadPoolExecutor executor;
    String metricPrefix;
    /**
     * Counts recorded at the last completed toMap. They start at zero, so the first call reports
     * totals since the pool started.
     */
    private long lastSubmittedTaskCount = 0;
    private long lastCompletedTaskCount = 0;

    public ThreadPoolExecutorMetricTracker(ThreadPoolExecutor executor, String metricPrefix) {
        this.executor = executor;
        this.metricPrefix = metricPrefix;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> metrics = new HashMap<>();
        try {
            metrics.put(metricPrefix + MetricNames.ACTIVE_THREADS, executor.getActiveCount());
            // This is the configured core size, not the number of threads currently in the pool.
            metrics.put(metricPrefix + MetricNames.TOTAL_THREADS, executor.getCorePoolSize());
            metrics.put(metricPrefix + MetricNames.QUEUE_WAITING_TASKS, executor.getQueue().size());
            long submittedTaskCount = executor.getTaskCount();
            long completedTaskCount = executor.getCompletedTaskCount();
            // Example: a task count of 120 now against 100 stored last time gives SubmittedTasks
            // 20.
            metrics.put(metricPrefix + MetricNames.SUBMITTED_TASKS, submittedTaskCount - lastSubmittedTaskCount);
            metrics.put(metricPrefix + MetricNames.COMPLETED_TASKS, completedTaskCount - lastCompletedTaskCount);
            lastSubmittedTaskCount = submittedTaskCount;
            lastCompletedTaskCount = completedTaskCount;
        } catch (Throwable e) {
            // Any failure is logged and the partly filled map is returned. If the failure comes
            // before the baselines are updated, the next call's deltas cover both intervals.
            LogManager.getRootLogger().warn("Can not populate metrics." + "Reason" + e);
        }
        return metrics;
    }

    /**
     * Suffixes appended straight onto metricPrefix, with no separator added.
     */
    interface MetricNames {
        String ACTIVE_THREADS = "ActiveThreads";
        String TOTAL_THREADS = "TotalThreads";
        String QUEUE_WAITING_TASKS = "QueueWaitingTasks";
        String SUBMITTED_TASKS = "SubmittedTasks";
        String COMPLETED_TASKS = "CompletedTasks";
    }
}
