package com.alberio.lang;

public class SystemTime {

    private static SystemTimeProvider timeProvider;

    static {
        reset();
    }

    private SystemTime() {
    }

    /**
     * Restores the provider that reads the real clock, undoing any earlier setTimeProvider.
     */
    public static void reset() {
        timeProvider = System::currentTimeMillis;
    }

    public static long currentTimeMillis() {
        return timeProvider.currentTimeInMillis();
    }

    public static long nanoTime() {
        return timeProvider.nanoTime();
    }

    public static void setTimeProvider(SystemTimeProvider timeProvider) {
        SystemTime.timeProvider = timeProvider;
    }
}
