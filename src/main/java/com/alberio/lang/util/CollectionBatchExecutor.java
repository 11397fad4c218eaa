package com.alberio.lang.util;

import java.util.List;

/**
 * Internal utility interface for batch operations on collections.
 *
 * @param <T> the type of elements in the collection batch
 *
 */
public interface CollectionBatchExecutor<T> {

    /**
     * Override this method just as like a callback.
     *
     * @param batch current batch elements
     */
    void execute(List<T> batch);
}
