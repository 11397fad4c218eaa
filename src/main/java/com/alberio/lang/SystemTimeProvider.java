/*
 * Supplies the current time in milliseconds; nanoTime falls back to System.nanoTime.
 */
package com.alberio.lang;

public interface SystemTimeProvider {
    long currentTimeInMillis();

    default long nanoTime() {
        return System.nanoTime();
    }
}
