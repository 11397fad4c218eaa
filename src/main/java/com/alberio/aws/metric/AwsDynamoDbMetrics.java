/*
 * Per-table DynamoDB counters for one metric context: action counts, summed durations, retry
 * counts, and consumed read and write capacity. The object is itself a map that exposes the five
 * live ConcurrentHashMaps under fixed keys, so any view of it shows current values. Updates use
 * compute, which is atomic per key. toTransactionMap sums each counter across tables and pairs
 * each total with the per-table entries, and the two total getters read those totals back.
 */
package com.alberio.aws.metric;

import com.alberio.infrastructure.monitoring.InfrastructureActionType;
import com.alberio.infrastructure.monitoring.InfrastructureMetric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableLong;

public class AwsDynamoDbMetrics extends HashMap<String,Object> implements InfrastructureMetric {
    private Map<String, Integer> actionCountsPerTable = new ConcurrentHashMap<>();
    private Map<String, Long> durationsPerTable = new ConcurrentHashMap<>();
    private Map<String, Integer> retryCountsPerTable = new ConcurrentHashMap<>();
    private Map<String, Double> writeCapacitiesPerTable = new ConcurrentHashMap<>();
    private Map<String, Double> readCapacitiesPerTable = new ConcurrentHashMap<>();

    public AwsDynamoDbMetrics() {
        // Sets the initial capacity for the five entries added below; those entries are the same
        // map objects the add methods update.
        super(5);
        this.put("actionCounts", actionCountsPerTable);
        this.put("durations", durationsPerTable);
        this.put("retryCounts", retryCountsPerTable);
        this.put("writeCapacities", writeCapacitiesPerTable);
        this.put("readCapacities", readCapacitiesPerTable);
    }

    /**
     * Each timed call raises the table's action count by one and its total duration by the given
     * milliseconds; for example, calls of 12 and 30 ms give count 2 and duration 42.
     */
    void addDuration(String table, long duration) {
        actionCountsPerTable.compute(table, (tableName, actionCount) -> {
            return actionCount == null ? 1 : actionCount+1;
        });
        durationsPerTable.compute(table, (tableName, totalDuration) -> {
            return totalDuration == null ? duration : totalDuration + duration;
        });
    }

    void addRetry(String table) {
        retryCountsPerTable.compute(table, (tableName, retryCount) -> {
            return retryCount == null ? 1 : retryCount+1;
        });
    }

    void addWriteCapacity(String table, Double capacity) {
       addCapacity(writeCapacitiesPerTable, table, capacity);
    }

    void addReadCapacity(String table, Double capacity) {
        addCapacity(readCapacitiesPerTable, table, capacity);
    }


    /*
     * Both the reported usage and the stored total are truncated to one decimal place before being summed.
     */
    private void addCapacity(Map<String, Double> capacityMap, String table, Double usage) {
        // A null usage leaves the map untouched, so no entry is created for the table.
        if(usage != null) {
            capacityMap.compute(table, (tableName, currentUsage) -> {
                // For example, 1.5 is stored as 1.5; adding 0.75 then gives 15 + 7 tenths, so the
                // result is 2.2 and 0.05 is lost.
                int usageAsInt = (int) (usage * 10);
                if (currentUsage == null) {
                    return usageAsInt / 10.0;
                }
                int currentAsInt = (int) (currentUsage * 10);
                int totalAsInt = usageAsInt + currentAsInt;
                return totalAsInt / 10.0;
            });
        }
    }

    /**
     * Sums each per-table map into a total and stores it beside the per-table entry list from
     * getDescendingSortedEntryList. A retry total is included here, unlike in the S3 and SNS
     * versions.
     */
    public Map<String, Object> toTransactionMap() {
        MutableInt totalActionCount = new MutableInt(0);
        MutableInt totalRetryCount = new MutableInt(0);
        MutableLong totalDuration = new MutableLong(0);
        MutableDouble totalWriteCapacity = new MutableDouble(0.0);
        MutableDouble totalReadCapacity = new MutableDouble(0.0);

        actionCountsPerTable.forEach((table, actionCount) -> totalActionCount.add(actionCount));
        durationsPerTable.forEach((table, duration) -> totalDuration.add(duration));
        retryCountsPerTable.forEach((table, retryCount) -> totalRetryCount.add(retryCount));
        writeCapacitiesPerTable.forEach((table, capacity) -> totalWriteCapacity.add(capacity));
        readCapacitiesPerTable.forEach((table, capacity) -> totalReadCapacity.add(capacity));

        Map<String, Object> transactionMap = new HashMap<>(10);
        transactionMap.put("dynamoTotalActionCount", totalActionCount.getValue());
        transactionMap.put("dynamoActionCounts", getDescendingSortedEntryList(actionCountsPerTable));
        transactionMap.put("dynamoTotalDuration", totalDuration.getValue());
        transactionMap.put("dynamoDurations", getDescendingSortedEntryList(durationsPerTable));
        transactionMap.put("dynamoTotalRetryCount", totalRetryCount.getValue());
        transactionMap.put("dynamoRetryCounts", getDescendingSortedEntryList(retryCountsPerTable));
        // Capacity sums are truncated again because adding doubles can leave binary noise; for
        // example, 0.1 + 0.2 gives 0.30000000000000004, which round turns into 0.3.
        transactionMap.put("dynamoTotalWriteCapacity", round(totalWriteCapacity.getValue()));
        transactionMap.put("dynamoTotalReadCapacity", round(totalReadCapacity.getValue()));
        transactionMap.put("dynamoWriteCapacities", getDescendingSortedEntryList(writeCapacitiesPerTable));
        transactionMap.put("dynamoReadCapacities", getDescendingSortedEntryList(readCapacitiesPerTable));

        return transactionMap;
    }

    /**
     * Truncates toward zero to one decimal place instead of rounding to nearest; for example, 2.38
     * becomes 2.3.
     */
    private static double round(double value) {
        int valueAsInt = (int) (10 * value);
        return valueAsInt / 10.0;
    }

    /**
     * Returns null when the key is absent; the cast assumes a map built by toTransactionMap, whose
     * count totals are Integer.
     */
    public Integer totalActionCount(Map<String, Object> transactionMap){
        return (Integer)transactionMap.get("dynamoTotalActionCount");
    }

    /**
     * The duration total is stored as a Long, which matches this cast.
     */
    public Long totalDurationMillis(Map<String, Object> transactionMap){
        return (Long)transactionMap.get("dynamoTotalDuration");
    }

    public InfrastructureActionType getActionType(){
        return InfrastructureActionType.AWS;
    }
}
