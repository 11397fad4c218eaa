package com.alberio.lang.concurrent;

/**
 * Data sender interface
 */
public interface IDataSender<T> {
    void submit(T data);

    default void destroy() {
        // No-op by default
    }

    default void checkHealth() {
        // No-op by default
    }
}
