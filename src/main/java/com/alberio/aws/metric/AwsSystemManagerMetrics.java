/*
 * Counts calls, sums durations and counts retries per role ARN, and summarizes them into a map
 * whose keys start with systemManager. The object is itself a map holding the three live per-ARN
 * maps, so it shows each update at once. toTransactionMap builds a fresh snapshot of totals and
 * per-ARN entries on every call.
 */
package com.alberio.aws.metric;

import com.alberio.infrastructure.monitoring.InfrastructureActionType;
import com.alberio.infrastructure.monitoring.InfrastructureMetric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class AwsSystemManagerMetrics extends HashMap<String, Object> implements InfrastructureMetric
{
    private Map<String, Integer> actionCountsByRoleArn = new ConcurrentHashMap<>();
    private Map<String, Long> durationsByRoleArn = new ConcurrentHashMap<>();
    private Map<String, Integer> retryCountsByRoleArn = new ConcurrentHashMap<>();

    public AwsSystemManagerMetrics()
    {
        super(3);
        put("actionCounts", actionCountsByRoleArn);
        put("durations", durationsByRoleArn);
        put("retryCounts", retryCountsByRoleArn);
    }

    public void addDuration(String roleArn, long duration)
    {
        // Each compute is atomic for its key, so parallel calls for one ARN don't lose updates; a
        // first call with 120 creates a count of 1 and a duration of 120.
        actionCountsByRoleArn.compute(roleArn, (r, ac) -> ac == null ? 1 : ac + 1);
        durationsByRoleArn.compute(roleArn, (r, dur) -> dur == null ? duration : dur + duration);
    }

    public void addRetry(String resource)
    {
        // The key lands in the role-ARN retry map like the other methods' keys; retries stay out
        // of the total action count.
        retryCountsByRoleArn.compute(resource, (r, rc) -> rc == null ? 1 : rc + 1);
    }

    @Override
    public Map<String, Object> toTransactionMap()
    {
        MutableInt totalActionCount = new MutableInt(0);
        MutableLong totalDuration = new MutableLong(0L);

        actionCountsByRoleArn.forEach((r, ac) -> totalActionCount.add(ac));
        // An empty metric yields totals of 0 rather than null.
        durationsByRoleArn.forEach((r, dur) -> totalDuration.add(dur));

        Map<String, Object> transactionMap = new HashMap<>(5);
        transactionMap.put("systemManagerTotalActionCount", totalActionCount.getValue());
        transactionMap.put("systemManagerActionCounts", getDescendingSortedEntryList(actionCountsByRoleArn));
        transactionMap.put("systemManagerTotalDuration", totalDuration.getValue());
        transactionMap.put("systemManagerDurations", getDescendingSortedEntryList(durationsByRoleArn));
        transactionMap.put("systemManagerRetryCounts", getDescendingSortedEntryList(retryCountsByRoleArn));

        return transactionMap;
    }

    @Override
    public Integer totalActionCount(Map<String, Object> transactionMap)
    {
        // The cast matches the Integer that toTransactionMap stores; a missing key gives null.
        return (Integer) transactionMap.get("systemManagerTotalActionCount");
    }

    @Override
    public Long totalDurationMillis(Map<String, Object> transactionMap)
    {
        return (Long) transactionMap.get("systemManagerTotalDuration");
    }

    @Override
    public InfrastructureActionType getActionType()
    {
        return InfrastructureActionType.AWS;
    }
}
