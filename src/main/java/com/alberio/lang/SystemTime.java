/*
 * Static clock whose time reads go through a provider backed by the system clock.
 */
package com.alberio.lang;

public class SystemTime {

    private static final SystemTimeProvider timeProvider = System::currentTimeMillis;

    /**
     * Only static access is offered, so no instances can be created.
     */
    private SystemTime() {
    }

    public static long currentTimeMillis() {
        return timeProvider.currentTimeInMillis();
    }

    public static long nanoTime() {
        return timeProvider.nanoTime();
    }
}
