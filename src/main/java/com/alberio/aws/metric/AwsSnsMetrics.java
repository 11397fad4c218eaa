/*
 * Per-topic SNS counters: action counts, summed durations and retry counts. They are stored in
 * live ConcurrentHashMaps that the object also exposes as its own entries. Topic names are used as
 * given, with no grouping. toTransactionMap returns totals for actions and durations plus
 * per-topic lists for all three counters.
 */
package com.alberio.aws.metric;

import com.alberio.infrastructure.monitoring.InfrastructureActionType;
import com.alberio.infrastructure.monitoring.InfrastructureMetric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class AwsSnsMetrics extends HashMap<String, Object> implements InfrastructureMetric {
    private Map<String, Integer> actionCountsByTopic = new ConcurrentHashMap<>();
    private Map<String, Long> durationsByTopic = new ConcurrentHashMap<>();
    private Map<String, Integer> retryCountsByTopic = new ConcurrentHashMap<>();

    public AwsSnsMetrics() {
        super(3);
        this.put("actionCounts", actionCountsByTopic);
        this.put("durations", durationsByTopic);
        this.put("retryCounts", retryCountsByTopic);
    }

    /**
     * Each call adds one action and its duration to the topic; for example, calls of 5 and 7 ms
     * give count 2 and total 12. A null topic makes compute throw NullPointerException.
     */
    void addDuration(String topic, long duration) {
        actionCountsByTopic.compute(topic, (topicName, count) -> count == null ? 1 : count + 1);
        durationsByTopic.compute(topic, (topicName, totalDuration) -> totalDuration == null ? duration : totalDuration + duration);
    }

    void addRetry(String topic) {
        retryCountsByTopic.compute(topic, (topicName, retryCount) -> retryCount == null ? 1 : retryCount + 1);
    }

    /**
     * Totals are taken at call time, so updates that arrive while the forEach loops run may or may
     * not be counted.
     */
    public Map<String, Object> toTransactionMap() {
        MutableInt totalActionCount = new MutableInt(0);
        MutableLong totalDuration = new MutableLong(0);

        actionCountsByTopic.forEach((topic, count) -> totalActionCount.add(count));
        durationsByTopic.forEach((topic, duration) -> totalDuration.add(duration));

        Map<String, Object> transactionMap = new HashMap<>(5);
        transactionMap.put("snsTotalActionCount", totalActionCount.getValue());
        transactionMap.put("snsActionCounts", getDescendingSortedEntryList(actionCountsByTopic));
        transactionMap.put("snsTotalDuration", totalDuration.getValue());
        transactionMap.put("snsDurations", getDescendingSortedEntryList(durationsByTopic));
        // As in the S3 metrics, retries have no total entry here.
        transactionMap.put("snsRetryCounts", getDescendingSortedEntryList(retryCountsByTopic));

        return transactionMap;
    }

    /**
     * Returns null if the map lacks this key; the cast expects the Integer stored by
     * toTransactionMap.
     */
    public Integer totalActionCount(Map<String, Object> transactionMap) {
        return (Integer) transactionMap.get("snsTotalActionCount");
    }

    public Long totalDurationMillis(Map<String, Object> transactionMap) {
        return (Long) transactionMap.get("snsTotalDuration");
    }

    public InfrastructureActionType getActionType() {
        return InfrastructureActionType.AWS;
    }

}
