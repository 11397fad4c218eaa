/*
 * Shared retry limits and a backoff formula in which the sleep is the factor times (attempt + 1)
 * to the power 1.5, capped per attempt.
 */
package com.alberio.aws.client.retry;

import java.util.concurrent.TimeUnit;

public interface AmazonRetryPolicy {

    int DEFAULT_MAX_NUMBER_OF_RETRIES = 20;
    long DEFAULT_MAX_ALLOWED_TOTAL_TOOK = TimeUnit.MINUTES.toMillis(2);
    long DEFAULT_MAX_ALLOWED_SLEEP_TIME_PER_FAIL = TimeUnit.SECONDS.toMillis(10);
    long DEFAULT_SLEEP_TIME_FACTOR = 150;

    default long getSleepTimeFactor() {
        return DEFAULT_SLEEP_TIME_FACTOR;
    }

    default long getMaxAllowedTotalTook() {
        return DEFAULT_MAX_ALLOWED_TOTAL_TOOK;
    }

    default long getMaxAllowedSleepTimePerFail() {
        return DEFAULT_MAX_ALLOWED_SLEEP_TIME_PER_FAIL;
    }

    default int getMaxNumberOfRetries() {
        return DEFAULT_MAX_NUMBER_OF_RETRIES;
    }

    /**
     * With defaults, attempt 0 gives 150 ms and 3 gives 1200 ms, while 16 computes 10513 ms after
     * truncation and is capped at 10000; negative attempts give 0.
     */
    default long getSleepTimeForRetryAttempt(int retriesAttempted) {
        if (retriesAttempted < 0) {
            return 0;
        }
        return Math.min(getMaxAllowedSleepTimePerFail(), // max allowed sleep
                (long) (getSleepTimeFactor() * Math.pow(retriesAttempted + 1, 1.5))); // current sleep
    }

}
