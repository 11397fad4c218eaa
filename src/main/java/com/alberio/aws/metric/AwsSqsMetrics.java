/*
 * Collects SQS call counts, durations and retries per queue name, plus the S3 keys, S3 durations
 * and large payload sizes tied to queues, and turns them into a summary map. addDuration and
 * addRetry take the queue directly. reportS3Action instead uses a per-thread queue that
 * setCurrentQueue must set first on the same thread. The object is itself a map holding the six
 * live per-queue maps, while toTransactionMap builds a fresh summary on each call.
 */
package com.alberio.aws.metric;

import com.alberio.infrastructure.monitoring.InfrastructureActionType;
import com.alberio.infrastructure.monitoring.InfrastructureMetric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class AwsSqsMetrics extends HashMap<String, Object> implements InfrastructureMetric
{
    /**
     * Static, so one value per thread is shared by every instance; it starts empty, which makes
     * reportS3Action record nothing until setCurrentQueue runs.
     */
    private static ThreadLocal<String> currentQueue = ThreadLocal.withInitial(() -> StringUtils.EMPTY);

    private Map<String, Integer> actionCountsByQueue = new ConcurrentHashMap<>();
    private Map<String, Long> durationsByQueue = new ConcurrentHashMap<>();
    private Map<String, Integer> retryCountsByQueue = new ConcurrentHashMap<>();
    /**
     * Holds, per queue, the distinct S3 keys reported; a key reported twice for one queue is kept
     * once.
     */
    private Map<String, Set<String>> s3ActionKeys = new ConcurrentHashMap<>();
    private Map<String, Long> s3ActionDurations = new ConcurrentHashMap<>();
    private Map<String, List<Long>> largePayloadSizes = new ConcurrentHashMap<>();

    public AwsSqsMetrics()
    {
        super(6);
        put("actionCounts", actionCountsByQueue);
        put("durations", durationsByQueue);
        put("retryCounts", retryCountsByQueue);
        put("s3ActionKeys", s3ActionKeys);
        put("s3Durations", s3ActionDurations);
        put("s3PayloadSizes", largePayloadSizes);
    }

    void addDuration(String queue, long duration)
    {
        // Each compute is atomic per key, so concurrent calls for one queue don't lose counts;
        // calls with 40 and 60 give a count of 2 and a duration of 100.
        actionCountsByQueue.compute(queue, (q, ac) -> ac == null ? 1 : ac + 1);
        durationsByQueue.compute(queue, (q, dur) -> dur == null ? duration : dur + duration);
    }

    void addRetry(String queue)
    {
        retryCountsByQueue.compute(queue, (q, rc) -> rc == null ? 1 : rc + 1);
    }

    String getCurrentQueue()
    {
        return currentQueue.get();
    }

    void setCurrentQueue(String queueName)
    {
        currentQueue.set(queueName);
    }

    public void reportS3Action(String s3Key, long duration)
    {
        String queueName = getCurrentQueue();
        // A blank queue, including the empty initial value, drops both the key and its duration.
        if(StringUtils.isNotBlank(queueName))
        {
            s3ActionKeys.compute(queueName, (q, s3Keys) -> {
                           // A new set each time, so toTransactionMap never walks a set that is
                           // being changed.
                           s3Keys = s3Keys == null ? new LinkedHashSet<>() : new LinkedHashSet<>(s3Keys);
                           s3Keys.add(s3Key);
                           return s3Keys;
                       });
            // Duration is summed on every call even when the key was already in the set, so
            // reporting one key with 10 and then 15 leaves one key but a duration of 25.
            s3ActionDurations.compute(queueName, (q, dur) -> dur == null ? duration : dur + duration);
        }
    }

    public void reportLargePayload(String queue, String payloadSizeStr)
    {
        if(StringUtils.isNotBlank(payloadSizeStr))
        {
            try
            {
                // Surrounding spaces are trimmed, so " 2048 " counts as 2048; text that isn't a
                // whole number throws and is skipped by the empty catch below.
                long payloadSize = Long.parseLong(payloadSizeStr.trim());
                largePayloadSizes.compute(queue, (q, lp) -> {
                    // A new list each time, for the same reason as the S3 keys.
                    lp = lp == null ? new ArrayList<>() : new ArrayList<>(lp);
                    // Every size is appended, duplicates included, and the sizes are summed per
                    // queue in toTransactionMap.
                    lp.add(payloadSize);
                    return lp;
                });
            }
            catch(NumberFormatException ignored)
            {
            }
        }
    }

    @Override
    public Map<String, Object> toTransactionMap()
    {
        // Mutable holders let the forEach lambdas add to totals, since lambdas can only capture
        // effectively final locals.
        MutableInt totalActionCount = new MutableInt(0);
        MutableLong totalDuration = new MutableLong(0L);

        actionCountsByQueue.forEach((q, ac) -> totalActionCount.add(ac));
        durationsByQueue.forEach((q, dur) -> totalDuration.add(dur));

        Map<String, Object> transactionMap = new HashMap<>(7);
        transactionMap.put("sqsTotalActionCount", totalActionCount.getValue());
        transactionMap.put("sqsActionCounts", getDescendingSortedEntryList(actionCountsByQueue));
        transactionMap.put("sqsTotalDuration", totalDuration.getValue());
        transactionMap.put("sqsDurations", getDescendingSortedEntryList(durationsByQueue));
        transactionMap.put("sqsRetryCounts", getDescendingSortedEntryList(retryCountsByQueue));


        MutableInt s3ActionCount = new MutableInt(0);
        MutableLong s3Duration = new MutableLong(0L);
        Set<String> s3Keys = new LinkedHashSet<>();
        Map<String, Integer> largeActionCountsByQueue = new HashMap<>();
        Map<String, Long> largePayloadSizesByQueue = new HashMap<>();

        // The per-queue count is the number of distinct keys, not calls; a key under two queues
        // counts for each but appears once in the merged set, so sqsS3Keys can be smaller than
        // sqsS3ActionCount.
        s3ActionKeys.forEach((q, keyList) -> {
            s3ActionCount.add(keyList.size());
            s3Keys.addAll(keyList);
            largeActionCountsByQueue.put(q, keyList.size());
        });
        s3ActionDurations.forEach((q, dur) -> s3Duration.add(dur));
        largePayloadSizes.forEach((q, lp) -> {
            long sumPayloadSize = 0L;
            for(Long payloadSize : lp)
            {
                sumPayloadSize += payloadSize;
            }
            largePayloadSizesByQueue.put(q, sumPayloadSize);
        });

        transactionMap.put("sqsS3ActionCount", s3ActionCount.getValue());
        transactionMap.put("sqsS3ActionCounts", getDescendingSortedEntryList(largeActionCountsByQueue));
        transactionMap.put("sqsS3TotalDuration", s3Duration.getValue());
        // Unlike the other entries, this is the live per-queue map itself, so later reports still
        // show in it.
        transactionMap.put("sqsS3Durations", s3ActionDurations);
        transactionMap.put("sqsS3Keys", s3Keys);
        transactionMap.put("sqsS3PayloadSizes", getDescendingSortedEntryList(largePayloadSizesByQueue));

        return transactionMap;
    }

    @Override
    public Integer totalActionCount(Map<String, Object> transactionMap)
    {
        // Expects a map from toTransactionMap; a map without this key gives null.
        return (Integer) transactionMap.get("sqsTotalActionCount");
    }

    @Override
    public Long totalDurationMillis(Map<String, Object> transactionMap)
    {
        return (Long) transactionMap.get("sqsTotalDuration");
    }

    @Override
    public InfrastructureActionType getActionType()
    {
        return InfrastructureActionType.AWS;
    }
}
