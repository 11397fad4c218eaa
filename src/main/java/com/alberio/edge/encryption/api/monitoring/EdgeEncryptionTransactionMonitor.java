/*
 * Collects per-transaction attributes into one map kept in the current execution context and turns
 * a copy of that map into an application metric at the end. Every monitor method writes through
 * put, which creates the map under TRANSACTION_PARAMETERS_KEY on first use, so all writes within
 * one context land in the same map. The nested listener stamps a begin time and random id in
 * didStart and an end time in willEnd. It then copies the map, adds a duration, type, sub-type and
 * composed name, and hands the copy to ApplicationMetricSender unless the flag was false or
 * DO_NOT_SUBMIT_METRICS is present.
 */
package com.alberio.edge.encryption.api.monitoring;

import static com.alberio.edge.encryption.api.monitoring.TransactionMonitoringConstants.*;

import com.alberio.lang.context.ExecutionContextListener;
import com.alberio.lang.context.ExecutionContextManager;
import com.alberio.metric.ApplicationMetric;
import com.alberio.metric.ApplicationMetricSender;
import com.alberio.metric.monitoring.ITransactionMonitor;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class EdgeEncryptionTransactionMonitor implements ITransactionMonitor {

    /**
     * Context key for the attribute map; any code reading or replacing the context under this key
     * affects every attribute written here.
     */
    public static final String TRANSACTION_PARAMETERS_KEY = "transactionParameters";

    @Override
    public void addCustomParameter(String key, String value) {
        put(key, value);
    }

    @Override
    public void addCustomParameter(String key, Number value) {
        put(key, value);
    }

    @Override
    public void setTransactionName(String category, String name) {
        put(TRANSACTION_SUB_TYPE, category);
        put(TRANSACTION_NAME, name);
    }

    @Override
    public void addDefaultCustomAttributes() {
        Thread thread = Thread.currentThread();
        // Placeholders make these keys present from the start; later puts under the same keys
        // overwrite them.
        put(CUSTOMER_NAME, NOT_SET);
        put(CUSTOMER_ID, NOT_SET);
        put(USER_NAME, NOT_SET);
        put(USER_ID, NOT_SET);
        put(THREAD_ID, thread.getId());
        put(THREAD_NAME, thread.getName());
        // Overwrites any transaction type already stored with the literal "Other".
        put(TRANSACTION_TYPE, "Other");
    }

    @Override
    public void noticeError(Throwable throwable) {
        // NO OP
    }

    /**
     * Returns the live map, creating and registering an empty one when the context has none, so
     * callers never get null; the cast is unchecked and assumes the stored object is a
     * String-keyed map.
     */
    protected static Map<String, Object> get() {
        Map<String, Object> executionInfo = (Map<String, Object>) ExecutionContextManager.getInstance()
                .getObjectFromCurrentContext(TRANSACTION_PARAMETERS_KEY);
        if (executionInfo == null) {
            executionInfo = new HashMap();
            ExecutionContextManager.getInstance().addObjectToCurrentContext(TRANSACTION_PARAMETERS_KEY, executionInfo);
        }
        return executionInfo;
    }

    private static boolean shouldSubmitMetric(boolean shouldSubmitMetric) {
        // Both conditions must hold: the caller's flag is true and nothing is stored under
        // DO_NOT_SUBMIT_METRICS, so any non-null value there, even Boolean false, suppresses
        // submission.
        if (shouldSubmitMetric && get().get(DO_NOT_SUBMIT_METRICS) == null) {
            return true;
        }
        return false;
    }

    private static void put(final String infoKey, final Object info) {
        get().put(infoKey, info);
    }

    public static class EdgeEncryptionContextListener implements ExecutionContextListener {

        @Override
        public void didStart() {
            long currentTimeMillis = System.currentTimeMillis();
            // A fresh random UUID per context gives each submitted metric its own id.
            String transactionId = UUID.randomUUID().toString();
            put(BEGIN_TIME_IN_MILLIS, currentTimeMillis);
            put(TRANSACTION_ID, transactionId);
        }

        @Override
        public void willEnd(boolean shouldSubmitMetric) {
            long currentTimeMillis = System.currentTimeMillis();
            // The end time is stored before submitting so that putDurationInfoToTransaction finds
            // it in the copied map.
            put(END_TIME_IN_MILLIS, currentTimeMillis);

            submitMetrics(shouldSubmitMetric);
        }

        @Override
        public int getExecutionOrder() {
            return Integer.MAX_VALUE;
        }

        private void submitMetrics(boolean shouldSubmitMetric) {
            if (shouldSubmitMetric(shouldSubmitMetric)) {
                // Works on a copy, so the defaults and derived name added below do not leak back
                // into the live context map.
                Map<String, Object> transactionData = new HashMap(get());
                putDurationInfoToTransaction(transactionData);
                // Stays "NotSet" when no transaction name is stored or it is empty; e.g. type
                // "Other", sub-type "GET" and name "/keys" give "OtherTransaction/GET" followed by
                // what uriToTransactionName returns for "/keys".
                String name = "NotSet";
                String transactionType = (String) transactionData.get(TRANSACTION_TYPE);
                if (transactionType == null) {
                    transactionType = DEFAULT_TRANSACTION_TYPE;
                    transactionData.put(TRANSACTION_TYPE, transactionType);
                }
                String transactionSubType = (String) transactionData.get(TRANSACTION_SUB_TYPE);
                if (transactionSubType == null) {
                    transactionSubType = DEFAULT_TRANSACTION_SUB_TYPE;
                    transactionData.put(TRANSACTION_SUB_TYPE, transactionSubType);
                }
                String transactionName = (String) transactionData.get(TRANSACTION_NAME);
                if (StringUtils.isNotEmpty(transactionName)) {
                    name = transactionType + "Transaction/" + transactionSubType +
                            TransactionMonitoring.uriToTransactionName(transactionName);
                }
                transactionData.put(NAME, name);
                submit(new ApplicationMetric("EdgeEncryptionTransaction", transactionData));
            }
        }

        void submit(ApplicationMetric applicationMetric) {
            ApplicationMetricSender.getInstance().submit(applicationMetric);
        }

        private void putDurationInfoToTransaction(Map<String, Object> transactionData) {
            Object beginTimeInMillisObj = transactionData.get(BEGIN_TIME_IN_MILLIS);
            Object endTimeInMillisObj = transactionData.get(END_TIME_IN_MILLIS);
            // Values are read through toString, so Long or String values both work; if either time
            // is missing or fails isParsable, no duration is added.
            if (beginTimeInMillisObj != null &&
                    endTimeInMillisObj != null &&
                    NumberUtils.isParsable(beginTimeInMillisObj.toString()) &&
                    NumberUtils.isParsable(endTimeInMillisObj.toString())) {
                final long beginTimeInMillis = Long.parseLong(beginTimeInMillisObj.toString());
                final long endTimeInMillis = Long.parseLong(endTimeInMillisObj.toString());
                // Example: begin 1000 and end 3500 store (3500 - 1000) / 1000.0 = 2.5 seconds.
                transactionData.put(DURATION_IN_SECONDS, (double) (endTimeInMillis - beginTimeInMillis) / 1000.0d);
            }
        }
    }
}
