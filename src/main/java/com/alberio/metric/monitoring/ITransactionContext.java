/*
 * Receives the current transaction name alongside the monitor in TransactionMonitoring.
 */
package com.alberio.metric.monitoring;

public interface ITransactionContext {
    void setTransactionName(String transactionName);
}
