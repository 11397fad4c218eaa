package com.alberio.lang;

/**
 * Measures the milliseconds passed since it was created.
 */
public class RsTimer {

    /**
     * The duration is wall-clock based, so setting the clock back can make it negative.
     */
    private final long startTimeInMillis = SystemTime.currentTimeMillis();

    public long getDuration() {
        return SystemTime.currentTimeMillis() - startTimeInMillis;
    }
}
