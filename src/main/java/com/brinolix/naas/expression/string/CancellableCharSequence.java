/*
 * Wraps a CharSequence so that a long-running reader can be stopped. Every so often, charAt checks
 * the thread's interrupt flag and an optional wall-clock deadline, and throws
 * CharSequenceCancelledException if either has fired. These checks run only once per power-of-two
 * block of reads, which keeps their cost low. Subsequences are wrapped again with the same
 * interval and timeout.
 */
package com.brinolix.naas.expression.string;

import java.util.concurrent.TimeoutException;

public class CancellableCharSequence implements CharSequence {

    private final CharSequence inner;
    /**
     * Absolute deadline in epoch milliseconds, or 0 when no timeout applies.
     */
    private final long timeoutDeadline;
    private final long timeoutInMillis;
    private long counter = 0;
    private final int checkInterval;
    private final int checkMask;

    public CancellableCharSequence(CharSequence inner, int checkInterval) {
        this.inner = inner;
        this.checkInterval = checkInterval;
        // Rounding up makes the mask all ones: an interval of 1000 becomes 1024 with mask 1023, so
        // a check runs on every 1024th read.
        this.checkMask = nextPowerOfTwo(checkInterval) - 1;
        this.timeoutDeadline = 0L;
        this.timeoutInMillis = 0L;
    }

    public CancellableCharSequence(CharSequence inner, int checkInterval, long timeoutInMillis) {
        this.inner = inner;
        this.checkInterval = checkInterval;
        this.checkMask = nextPowerOfTwo(checkInterval) - 1;
        this.timeoutDeadline = timeoutInMillis > 0 ? System.currentTimeMillis() + timeoutInMillis : 0L;
        this.timeoutInMillis = timeoutInMillis;
    }

    /**
     * Copies the highest set bit of i-1 into every lower bit, then adds one. For example, 1000
     * becomes 999, then 1023, then 1024, while an exact power such as 512 stays 512.
     */
    private static int nextPowerOfTwo(int i) {
        i--;
        i |= i >> 1;
        i |= i >> 2;
        i |= i >> 4;
        i |= i >> 8;
        i |= i >> 16;
        i++;
        return i;
    }

    @Override
    public char charAt(int index) {
        // interruption and timeout are only checked once every (checkMask + 1) reads
        if ((++counter & checkMask) == 0) {
            if (Thread.currentThread().isInterrupted()) {
                throw new CharSequenceCancelledException("Cancelling char sequence. Interrupted!", new InterruptedException("Interrupted while counter is " + counter));
            }

            if (timeoutDeadline != 0L && System.currentTimeMillis() > timeoutDeadline) {
                throw new CharSequenceCancelledException("Cancelling char sequence. Timeout!", new TimeoutException("Timeout reached in " + timeoutInMillis + " milliseconds while counter is " + counter));
            }
        }

        return inner.charAt(index);
    }

    @Override
    public int length() {
        return inner.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // The subsequence gets its own counter starting at zero and a new deadline counted from
        // now, rather than the parent's.
        return new CancellableCharSequence(inner.subSequence(start, end), checkInterval, timeoutInMillis);
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
