/*
 * Defines a per-transaction metric that is itself a string-keyed map. It has default helpers that
 * sort numbers largest first, and abstract hooks that report an action type and, from a
 * transaction map, a total action count and a total duration in milliseconds.
 */
package com.alberio.infrastructure.monitoring;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface InfrastructureMetric extends Map<String, Object> {

    default Map<String, Object> toTransactionMap() {
        return this;
    }

    /**
     * Builds a new list and leaves the map untouched. Values compare as doubles, largest first, so
     * mixed Integer and Long values sort together.
     */
    default <T extends Number> List<Map.Entry<String, T>> getDescendingSortedEntryList(Map<String, T> metricMap) {
        return metricMap.entrySet().stream()
                .sorted((o1, o2) -> Double.compare(o2.getValue().doubleValue(), o1.getValue().doubleValue()))
                .collect(Collectors.toList());
    }

    /**
     * Sorts the given list in place, so it must be mutable, and returns that same list.
     */
    default <T extends Number> List<T> sortDescending(List<T> valueList) {
        valueList.sort((o1, o2) -> Double.compare(o2.doubleValue(), o1.doubleValue()));
        return valueList;
    }

    Integer totalActionCount(Map<String, Object> transactionMap);

    Long totalDurationMillis(Map<String, Object> transactionMap);

    InfrastructureActionType getActionType();
}
