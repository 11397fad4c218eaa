/*
 * Called at the start and end of an execution context, ordered by getExecutionOrder.
 */
package com.alberio.lang.context;

public interface ExecutionContextListener {

    default int getExecutionOrder() {
        return 0;
    }

    void didStart();

    void willEnd(boolean shouldSubmitMetric);
}
