/*
 * Backend that TransactionMonitoring delegates to for custom parameters, transaction naming,
 * default attributes and error reporting.
 */
package com.alberio.metric.monitoring;

public interface ITransactionMonitor {
    void addCustomParameter(String key, String value);

    void addCustomParameter(String key, Number value);

    void setTransactionName(String category, String transactionName);

    void addDefaultCustomAttributes();

    void noticeError(Throwable t);
}
