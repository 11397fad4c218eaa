/*
 * Hands out strictly increasing timestamps in nanosecond units under one lock. With millisecond
 * precision, a value is the wall-clock millisecond plus the nanoTime elapsed within it; otherwise
 * it is the wall clock at reset plus elapsed nanoTime, rebased on drift. Any candidate not above
 * the last value becomes the last value plus one. reset runs at class load and on a precision-mode
 * change.
 */
package com.alberio.lang.util;

import com.alberio.lang.SystemTime;

public class TimestampGenerator {

	/**
	 * Guards all mutable state; the getTimestamp call nested inside reset re-enters it, since Java
	 * monitors are reentrant.
	 */
	private static Object timestampLock = new Object();
	private static long APP_STARTUP_TIME;
	private static long APP_STARTUP_NANO_TIME;

	/**
	 * In nanoseconds: 250,000,000 equals 250 ms.
	 */
	private static long CORRECTION_THRESHOLD = 250000000L;
	private static long lastGeneratedTimeStampValue = 0;

	private static boolean OS_HAS_MILLISECOND_PRECISION = true;
	public static long lastMillis = 0;
	public static long lastMillisNanos = 0;

	public static final long ONE_MILLI_AS_NANOS = 1000000L;

	static {
		reset();
	}
	
	public static long getTimestamp() {
		synchronized (timestampLock) {
			if(OS_HAS_MILLISECOND_PRECISION) {
				long currentTimeMillis = SystemTime.currentTimeMillis();
				// For example, millisecond 1000 first seen 300,000 ns ago gives 1,000,000,300,000;
				// the modulo keeps the added part under one million.
				if(currentTimeMillis != TimestampGenerator.lastMillis) {
					TimestampGenerator.lastMillis = currentTimeMillis;
					TimestampGenerator.lastMillisNanos = SystemTime.nanoTime();
				}
				
				// Add actual amount to create nanosecond precision
				long tmpLastGeneratedTimeStampValue = TimestampGenerator.lastMillis * ONE_MILLI_AS_NANOS + (SystemTime.nanoTime() - TimestampGenerator.lastMillisNanos) % ONE_MILLI_AS_NANOS;

				// Two calls yielding the same candidate get that candidate, then that candidate
				// plus one.
				if (tmpLastGeneratedTimeStampValue <= lastGeneratedTimeStampValue) {
					lastGeneratedTimeStampValue += 1;
				} else {
					lastGeneratedTimeStampValue = tmpLastGeneratedTimeStampValue;
				}
			} else {
				long tmpLastGeneratedTimeStampValue = APP_STARTUP_TIME + (SystemTime.nanoTime() - APP_STARTUP_NANO_TIME);

				if (tmpLastGeneratedTimeStampValue <= lastGeneratedTimeStampValue) {
					lastGeneratedTimeStampValue += 1;
				} else {
					long currentTime = SystemTime.currentTimeMillis() * ONE_MILLI_AS_NANOS;

					// If the value drifts 250 ms or more from the wall clock, the base is taken
					// afresh. This branch runs only when the value moved forward.
					// The new base never goes below a value already returned.
					if(Math.abs(tmpLastGeneratedTimeStampValue-currentTime) >= CORRECTION_THRESHOLD) {
						long returnedValue = lastGeneratedTimeStampValue;
						reset();
						tmpLastGeneratedTimeStampValue = Math.max(APP_STARTUP_TIME + (SystemTime.nanoTime() - APP_STARTUP_NANO_TIME), returnedValue + 1);
					}

					lastGeneratedTimeStampValue = tmpLastGeneratedTimeStampValue;
				}
			}
			return lastGeneratedTimeStampValue;
		}
	}

	public static void setAppStartupNanoTime(long newNanoTime) {
		APP_STARTUP_NANO_TIME = newNanoTime;
	}

	/**
	 * In nanoseconds, compared with the drift in either direction.
	 */
	public static void setCorrectionThreshold(long threshold) {
		CORRECTION_THRESHOLD = threshold;
	}

	public static void setOsHasMilliSecondPrecision(boolean osHasMilliSecondPrecision) {
		// Resets only on an actual change, so setting the current mode again keeps state.
		if(OS_HAS_MILLISECOND_PRECISION != osHasMilliSecondPrecision) {
			OS_HAS_MILLISECOND_PRECISION = osHasMilliSecondPrecision;
			reset();
		}
	}

	public static void resetOsHasMilliSecondPrecision() {
		setOsHasMilliSecondPrecision(true);
	}

	/**
	 * Sets new bases, clears the cached values, then generates one timestamp so the state is
	 * primed.
	 */
	public static void reset() {
		synchronized(timestampLock) {
			APP_STARTUP_TIME = SystemTime.currentTimeMillis() * ONE_MILLI_AS_NANOS;
			APP_STARTUP_NANO_TIME = SystemTime.nanoTime();
			lastGeneratedTimeStampValue = 0;

			TimestampGenerator.lastMillis = 0;
			TimestampGenerator.lastMillisNanos = 0;

			getTimestamp();
		}
	}
}
