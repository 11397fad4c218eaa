/*
 * Like ExecutionContextAction, but the work may throw a checked exception.
 */
package com.alberio.lang.context;

public interface ExecutionContextActionWithException {
    Object execute() throws Exception;
}
