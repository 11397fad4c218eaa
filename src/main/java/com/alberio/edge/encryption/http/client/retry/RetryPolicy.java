/*
 * Single-method contract that a retry loop can consult after each failed request, passing the
 * request, its exception, the attempts so far and the elapsed time, to learn how long to wait
 * before trying again.
 */
package com.alberio.edge.encryption.http.client.retry;

import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.exception.HttpRequestException;
import com.alberio.edge.encryption.http.client.util.TimeDuration;

@FunctionalInterface
public interface RetryPolicy {

    /*
     * Returns 0 ms if retry should not be performed.
     */
    TimeDuration delayBeforeNextRetry(HttpRequest request,
                                      HttpRequestException exception,
                                      int retriesAttempted,
                                      TimeDuration tookSoFar);

}
