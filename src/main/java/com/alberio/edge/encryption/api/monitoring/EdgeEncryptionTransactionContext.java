/*
 * Adapts the monitoring ITransactionContext interface by passing each transaction name straight on
 * to the static TransactionContext.
 */
package com.alberio.edge.encryption.api.monitoring;

import com.alberio.lang.context.TransactionContext;
import com.alberio.metric.monitoring.ITransactionContext;

public class EdgeEncryptionTransactionContext implements ITransactionContext {

    @Override
    public void setTransactionName(String transactionName) {
        TransactionContext.setTransactionName(transactionName);
    }
}
