/*
 * S3 call counters grouped by the first segment of the object path: action counts, summed
 * durations and retry counts. They are held in live ConcurrentHashMaps that the object also
 * exposes as its own map entries. toTransactionMap reports totals for actions and durations, plus
 * per-directory lists for all three counters, and the two total getters read those totals back.
 */
package com.alberio.aws.metric;

import com.alberio.infrastructure.monitoring.InfrastructureActionType;
import com.alberio.infrastructure.monitoring.InfrastructureMetric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class AwsS3Metrics extends HashMap<String, Object> implements InfrastructureMetric {
    private Map<String, Integer> actionCountsPerDirectory = new ConcurrentHashMap<>();
    private Map<String, Long> durationsPerDirectory = new ConcurrentHashMap<>();
    private Map<String, Integer> retryCountsPerDirectory = new ConcurrentHashMap<>();

    public AwsS3Metrics() {
        super(3);
        this.put("actionCounts", actionCountsPerDirectory);
        this.put("durations", durationsPerDirectory);
        this.put("retryCounts", retryCountsPerDirectory);
    }

    /**
     * Paths are grouped before counting, so "reports/daily/a.csv" and "reports/b.csv" both add to
     * "reports".
     */
    void addDuration(String filePath, long duration) {
        String directory = getDirectoryFromFilePath(filePath);
        actionCountsPerDirectory.compute(directory, (directoryName, actionCount) -> {
            return actionCount == null ? 1 : actionCount+1;
        });
        durationsPerDirectory.compute(directory, (directoryName, totalDuration) -> {
            return totalDuration == null ? duration : totalDuration + duration;
        });
    }

    void addRetry(String filePath) {
        retryCountsPerDirectory.compute(getDirectoryFromFilePath(filePath), (directory, retryCount) -> {
            return retryCount == null ? 1 : retryCount+1;
        });
    }

    /**
     * Keeps the text before the first slash. A path without a slash is kept whole. A path that
     * starts with a slash, such as "/x/y", yields an empty prefix and so is also kept whole. A
     * null path stays null, which the ConcurrentHashMap compute calls reject.
     */
    private String getDirectoryFromFilePath(String filePath) {
        String trimmedPath = StringUtils.trim(filePath);
        String directory = StringUtils.substringBefore(trimmedPath, "/");
        if (StringUtils.isBlank(directory)) {
            return trimmedPath;
        }
        return directory;
    }

    public Map<String, Object> toTransactionMap() {
        MutableInt totalActionCount = new MutableInt(0);
        MutableLong totalDuration = new MutableLong(0);

        actionCountsPerDirectory.forEach((directory, actionCount) -> totalActionCount.add(actionCount));
        durationsPerDirectory.forEach((directory, duration) -> totalDuration.add(duration));

        // Retries appear only as a per-directory list; no retry total is computed.
        Map<String, Object> transactionMap = new HashMap<>(5);
        transactionMap.put("s3TotalActionCount", totalActionCount.getValue());
        transactionMap.put("s3ActionCounts", getDescendingSortedEntryList(actionCountsPerDirectory));
        transactionMap.put("s3TotalDuration", totalDuration.getValue());
        transactionMap.put("s3Durations", getDescendingSortedEntryList(durationsPerDirectory));
        transactionMap.put("s3RetryCounts", getDescendingSortedEntryList(retryCountsPerDirectory));

        return transactionMap;
    }

    /**
     * Returns null when the key is absent; action totals are stored as Integer and duration totals
     * as Long.
     */
    public Integer totalActionCount(Map<String, Object> transactionMap){
        return (Integer)transactionMap.get("s3TotalActionCount");
    }

    public Long totalDurationMillis(Map<String, Object> transactionMap){
        return (Long)transactionMap.get("s3TotalDuration");
    }

    public InfrastructureActionType getActionType(){
        return InfrastructureActionType.AWS;
    }
}
