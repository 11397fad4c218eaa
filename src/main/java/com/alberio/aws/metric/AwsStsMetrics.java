/*
 * Counts STS calls, sums their durations and counts retries per resource name, then builds a
 * summary map with overall totals and per-resource entries. The object is itself a map whose three
 * entries are the live per-resource maps, so it reflects updates as they happen. toTransactionMap
 * computes a new summary each time it is called.
 */
package com.alberio.aws.metric;

import com.alberio.infrastructure.monitoring.InfrastructureActionType;
import com.alberio.infrastructure.monitoring.InfrastructureMetric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class AwsStsMetrics extends HashMap<String, Object> implements InfrastructureMetric
{
    private Map<String, Integer> actionCountsByResource = new ConcurrentHashMap<>();
    private Map<String, Long> durationsByResource = new ConcurrentHashMap<>();
    private Map<String, Integer> retryCountsByResource = new ConcurrentHashMap<>();

    public AwsStsMetrics()
    {
        super(3);
        put("actionCounts", actionCountsByResource);
        put("durations", durationsByResource);
        put("retryCounts", retryCountsByResource);
    }

    public void addDuration(String resource, long duration)
    {
        // Count and duration are updated in two separate atomic computes per key; two calls for
        // one resource with 30 and 50 leave a count of 2 and a duration of 80.
        actionCountsByResource.compute(resource, (r, ac) -> ac == null ? 1 : ac + 1);
        durationsByResource.compute(resource, (r, dur) -> dur == null ? duration : dur + duration);
    }

    public void addRetry(String resource)
    {
        // Retries are tallied apart from calls and never add to stsTotalActionCount.
        retryCountsByResource.compute(resource, (r, rc) -> rc == null ? 1 : rc + 1);
    }

    @Override
    public Map<String, Object> toTransactionMap()
    {
        MutableInt totalActionCount = new MutableInt(0);
        MutableLong totalDuration = new MutableLong(0L);

        // Totals add up every resource, so with counts 2 and 3, stsTotalActionCount is 5; with no
        // calls both totals are 0.
        actionCountsByResource.forEach((r, ac) -> totalActionCount.add(ac));
        durationsByResource.forEach((r, dur) -> totalDuration.add(dur));

        Map<String, Object> transactionMap = new HashMap<>(5);
        transactionMap.put("stsTotalActionCount", totalActionCount.getValue());
        transactionMap.put("stsActionCounts", getDescendingSortedEntryList(actionCountsByResource));
        transactionMap.put("stsTotalDuration", totalDuration.getValue());
        transactionMap.put("stsDurations", getDescendingSortedEntryList(durationsByResource));
        transactionMap.put("stsRetryCounts", getDescendingSortedEntryList(retryCountsByResource));

        return transactionMap;
    }

    @Override
    public Integer totalActionCount(Map<String, Object> transactionMap)
    {
        // Reads the total stored by toTransactionMap; a map without it gives null.
        return (Integer) transactionMap.get("stsTotalActionCount");
    }

    @Override
    public Long totalDurationMillis(Map<String, Object> transactionMap)
    {
        return (Long) transactionMap.get("stsTotalDuration");
    }

    @Override
    public InfrastructureActionType getActionType()
    {
        return InfrastructureActionType.AWS;
    }
}
