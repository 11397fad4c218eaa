/*
 * Checks that getTimestamp still rises when the OS clock is treated as lacking millisecond
 * precision, and resets the shared static settings so other tests are unaffected.
 */
package com.alberio.lang.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimestampGeneratorTest {

    @Test
    void risesWhenTheWallClockFallsBehindWithoutMillisecondPrecision() {
        try {
            TimestampGenerator.setOsHasMilliSecondPrecision(false);
            TimestampGenerator.setCorrectionThreshold(Long.MAX_VALUE);
            TimestampGenerator.setAppStartupNanoTime(System.nanoTime() - TimeUnit.SECONDS.toNanos(1));
            // This value is taken with the threshold at Long.MAX_VALUE; the next call runs with a
            // 250 ms threshold and must still return a larger value.
            long ahead = TimestampGenerator.getTimestamp();
            TimestampGenerator.setCorrectionThreshold(TimeUnit.MILLISECONDS.toNanos(250));

            assertTrue(TimestampGenerator.getTimestamp() > ahead);
        } finally {
            // These setters change static state, so they are restored even when the assertion
            // fails.
            TimestampGenerator.setCorrectionThreshold(TimeUnit.MILLISECONDS.toNanos(250));
            TimestampGenerator.resetOsHasMilliSecondPrecision();
        }
    }
}
