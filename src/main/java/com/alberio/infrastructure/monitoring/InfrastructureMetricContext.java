/*
 * Keeps one metric instance per metric class in a map stored under a fixed key in the transaction
 * context. When the transaction ends, it reports every metric's entries and aggregated totals to
 * transaction monitoring. Loading the class runs the static block, which registers a listener. On
 * start, the listener puts an empty map in the context. Before the end, it walks that map. Callers
 * reach metrics through get(Class), which creates and stores instances lazily. get() also creates
 * the map when the context holds none.
 */
package com.alberio.infrastructure.monitoring;

import com.alberio.lang.context.ExecutionContextListener;
import com.alberio.lang.context.ExecutionContextManager;
import com.alberio.lang.context.TransactionContext;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class InfrastructureMetricContext {

    private static final String KEY = "infrastructureMetrics";

    static {
        // Runs once, at class initialization, so any first use of the class registers the
        // listener.
        registerToExecutionContext();
    }

    public static void registerToExecutionContext() {

        ExecutionContextManager.registerListener(new ExecutionContextListener() {

            @Override
            public void didStart() {
                // Each started execution gets a fresh, empty metric map.
                TransactionContext.put(KEY, new HashMap<String, InfrastructureMetric>());
            }

            @Override
            public void willEnd(boolean shouldSubmitMetric) {

                // Mutable holders are needed because the lambdas below may only capture
                // effectively final locals.
                MutableInt totalActionCount = new MutableInt(0);
                MutableLong totalDuration = new MutableLong(0);
                Map<InfrastructureActionType, Integer> actionCounts = new HashMap<>();
                Map<InfrastructureActionType, Long> durations = new HashMap<>();

                // For each metric, its own entries are published first. Its count and duration are
                // then folded into overall and per-action-type totals.
                InfrastructureMetricContext.get().forEach((metricClassName, metrics) -> {

                    Map<String, Object> transactionMap = metrics.toTransactionMap();
                    transactionMap.forEach((key, value) -> {
                        // Numbers keep their numeric type. Every other value, including null, is
                        // sent as its string form, so null becomes the text "null".
                        if (Number.class.isInstance(value)) {
                            TransactionMonitoring.addCustomParameter(key, Number.class.cast(value));
                        } else {
                            TransactionMonitoring.addCustomParameter(key, String.valueOf(value));
                        }
                    });
                    InfrastructureActionType actionType = metrics.getActionType();

                    // A null count or duration is skipped rather than treated as zero. An action
                    // type therefore gets no per-type entry unless some metric of that type
                    // reports a value.
                    Integer actionCount = metrics.totalActionCount(transactionMap);
                    if (actionCount != null) {
                        totalActionCount.add(actionCount);
                        // Sums the counts of metrics sharing an action type. For example, two
                        // metrics of one type reporting 3 and 4 give 7.
                        actionCounts.compute(actionType, (aType, current) ->
                                current == null ? actionCount : (current + actionCount)
                        );
                    }
                    Long duration = metrics.totalDurationMillis(transactionMap);
                    if (duration != null) {
                        totalDuration.add(duration);
                        durations.compute(actionType, (aType, current) ->
                                current == null ? duration : (current + duration)
                        );
                    }
                });

                // Overall totals are always published, as 0 when no metric reported anything.
                TransactionMonitoring.addCustomParameter("infraTotalActionCount", totalActionCount.getValue());
                TransactionMonitoring.addCustomParameter("infraTotalDuration", totalDuration.getValue());
                actionCounts.forEach((actionType, actionCount) -> {
                    // Per-type keys join the display string and a suffix. For example, aws gives
                    // awsTotalActionCount.
                    String transactionKey = actionType.getDisplay() + "TotalActionCount";
                    TransactionMonitoring.addCustomParameter(transactionKey, actionCount);
                });
                durations.forEach((actionType, duration) -> {
                    String transactionKey = actionType.getDisplay() + "TotalDuration";
                    TransactionMonitoring.addCustomParameter(transactionKey, duration);
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static Map<String, InfrastructureMetric> get() {
        Object rawMetricMap = TransactionContext.get(KEY);
        if (!Map.class.isInstance(rawMetricMap)) {
            rawMetricMap = new HashMap<String, InfrastructureMetric>();
            TransactionContext.put(KEY, rawMetricMap);
        }
        return Map.class.cast(rawMetricMap);
    }

    @SuppressWarnings("unchecked")
    public static <T extends InfrastructureMetric> T get(Class<T> metricClass) {
        Map<String, InfrastructureMetric> metricMap = get();
        String key = metricClass.getName();
        InfrastructureMetric metric = metricMap.get(key);
        if (metric == null) {
            try {
                metric = metricClass.newInstance();
                metricMap.put(key, metric);
            } catch (InstantiationException | IllegalAccessException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
        return (T) metric;
    }

    private static class LongMap<T> extends HashMap<T, Long> {
        /**
         * Adds value to the key's running total, starting from value when the key is absent, and
         * returns the new total.
         */
        public long add(T key, long value) {
            return compute(key, (aKey, current) -> current == null ? value : current + value);
        }
    }
}
