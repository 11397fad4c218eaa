/*
 * Runs a block of work inside an execution context and returns its result.
 */
package com.alberio.lang.context;

public interface ExecutionContextAction {
    Object execute();
}
