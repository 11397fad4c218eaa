/*
 * Keeps a scratch map in the current ExecutionContextManager context under tmpExecContext,
 * creating it on first access. Every put, remove and add goes through get(), so each call works on
 * whichever context is current at the time it is made.
 */
package com.alberio.metric.util;

import com.alberio.lang.context.ExecutionContextManager;

import java.util.HashMap;
import java.util.Map;

public class TempContext {
    protected static final String CONTEXT_KEY = "tmpExecContext";

    public static void put(String infoKey, Object info) {
        get().put(infoKey, info);
    }

    public static void remove(String infoKey) {
        get().remove(infoKey);
    }

    public static void put(Map<String, Object> infoProps) {
        get().putAll(infoProps);
    }

    public static void add(String infoKey, String subKey, Object subInfo) {
        Map infoMap = new HashMap();
        infoMap.put(subKey, subInfo);
        add(infoKey, infoMap);
    }

    /**
     * Merges into the map already stored under infoKey. A missing value, or one that is not a Map,
     * is replaced by a new map first. Example: add("a","x",1) followed by add("a","y",2) leaves a
     * holding {x=1, y=2}.
     */
    public static void add(String infoKey, Map infoMap) {
        Map existingInfo;
        Object existingInfoObj = get(infoKey);
        if ((existingInfoObj instanceof Map)) {
            existingInfo = (Map) existingInfoObj;
        } else {
            existingInfo = new HashMap();
            put(infoKey, existingInfo);
        }
        existingInfo.putAll(infoMap);
    }

    public static Object get(String infoKey) {
        return get().get(infoKey);
    }

    public static Map<String, Object> get() {
        Map<String, Object> executionInfo =
                (Map) ExecutionContextManager.getInstance().getObjectFromCurrentContext(CONTEXT_KEY);
        // Stored once per context, so later calls in the same context get this same map back.
        if (executionInfo == null) {
            executionInfo = new HashMap<>();
            ExecutionContextManager.getInstance().addObjectToCurrentContext(CONTEXT_KEY, executionInfo);
        }
        return executionInfo;
    }
}
