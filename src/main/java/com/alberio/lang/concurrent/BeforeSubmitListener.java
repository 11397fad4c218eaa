/*
 * Receives each item DataSenderHub accepts, before any sender gets it.
 */
package com.alberio.lang.concurrent;

public interface BeforeSubmitListener<T> {
    void beforeSubmit(T data);
}
