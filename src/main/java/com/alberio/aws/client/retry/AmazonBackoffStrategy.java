/*
 * Supplies the SDK's delay between retries from the shared sleep formula in AmazonRetryPolicy.
 */
package com.alberio.aws.client.retry;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.retry.RetryPolicy;

public class AmazonBackoffStrategy implements RetryPolicy.BackoffStrategy, AmazonRetryPolicy {

    @Override
    public long delayBeforeNextRetry(AmazonWebServiceRequest originalRequest, AmazonClientException exception, int retriesAttempted) {
        // Only the attempt count matters: 0 gives 150 ms and 1 gives 424 ms.
        return getSleepTimeForRetryAttempt(retriesAttempted);
    }
}
