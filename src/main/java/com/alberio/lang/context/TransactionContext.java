/*
 * Keeps a map of named values in the current context of ExecutionContextManager, created on first
 * access, with helpers for the transaction name, request info and merging nested maps. Every
 * method goes through get(), so any read or write first makes sure the map exists.
 */
package com.alberio.lang.context;

import java.util.HashMap;
import java.util.Map;

public class TransactionContext {

    private static final String CONTEXT_KEY = "executionContext";

    private static final String TRANSACTION_NAME = "transactionName";
    private static final String REQUEST_INFO_KEY = "RequestInfo";

    public static void setTransactionName(String transactionName) {
        put(TRANSACTION_NAME, transactionName);
    }

    public static void put(String infoKey, Object info) {
        get().put(infoKey, info);
    }

    public static void put(Map<String, Object> infoProps) {
        get().putAll(infoProps);
    }

    public static Map<String, Object> get() {
        Map<String, Object> executionInfo = (Map<String, Object>) ExecutionContextManager.getInstance().getObjectFromCurrentContext(CONTEXT_KEY);
        // A missing map gets a fresh HashMap stored back into the context, so later calls in the
        // same context share that instance.
        if (executionInfo == null) {
            executionInfo = new HashMap<>();
            ExecutionContextManager.getInstance().addObjectToCurrentContext(CONTEXT_KEY, executionInfo);
        }

        return executionInfo;
    }

    public static Object get(String infoKey) {
        return get().get(infoKey);
    }

    /**
     * Wraps one entry in a map and merges it; add("db", "rows", 5) puts rows=5 into the map under
     * "db", keeping its other entries.
     */
    public static void add(String infoKey, String subKey, Object subInfo) {
        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put(subKey, subInfo);
        add(infoKey, infoMap);
    }

    public static void add(String infoKey, Map infoMap) {
        Object existingInfoObj = TransactionContext.get(infoKey);
        Map existingInfo;
        // A non-map value under infoKey is replaced by a new map, discarding the old value.
        if (existingInfoObj instanceof Map) {
            existingInfo = (Map) existingInfoObj;
        } else {
            existingInfo = new HashMap();
            TransactionContext.put(infoKey, existingInfo);
        }
        existingInfo.putAll(infoMap);
    }

    public static Object getRequestInfo() {
        return TransactionContext.get(REQUEST_INFO_KEY);
    }

    public static String getTransactionName() {
        Object value = get(TRANSACTION_NAME);
        // Non-string values are converted with String.valueOf; an absent key yields null rather
        // than the text "null".
        return value != null ? String.valueOf(value) : null;
    }
}
