/*
 * Decides whether to retry a failed HTTP request and how long to wait first, returning ZERO to
 * mean no retry as RetryPolicy requires. Four settings work together: a cap on retries, a budget
 * for total elapsed time, a delay function of the attempt number, and a predicate that picks which
 * exceptions are worth retrying. Setters return the instance so they can be chained, and every
 * setter except the retry-count one rejects null.
 */
package com.alberio.edge.encryption.http.client.retry;

import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.exception.HttpRequestException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestIOException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestTimeoutException;
import com.alberio.edge.encryption.http.client.util.HttpUtils;
import com.alberio.edge.encryption.http.client.util.TimeDuration;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.Validate;

public class DefaultRetryPolicy implements RetryPolicy {

    private int maxNumberOfRetries = 20;
    private TimeDuration maxTotalTook = new TimeDuration(90, TimeUnit.SECONDS);
    /**
     * The power is truncated to a whole number before multiplying: attempt 1 gives 300 ms, attempt
     * 2 gives 300 * (long) 2.83 = 600 ms, and attempt 4 gives 300 * 8 = 2400 ms.
     */
    private Function<Integer, Long> delayFunction = retriesAttempted -> 300L * (long) Math.pow(retriesAttempted, 1.5); // 300 ms * retriesAttempted ^ 1.5
    /**
     * Retries server errors (5xx), throttling (429), timeouts and I/O failures; other failures,
     * such as 4xx status errors or invalid URLs, get no retry.
     */
    private Predicate<HttpRequestException> exceptionResolver = exception -> HttpUtils.isInternalServerError(exception)
            || HttpUtils.isThrottlingError(exception) || HttpRequestTimeoutException.class.isInstance(exception) || HttpRequestIOException.class.isInstance(exception);

    public final int getMaxNumberOfRetries() {
        return maxNumberOfRetries;
    }

    public final DefaultRetryPolicy setMaxNumberOfRetries(final int maxNumberOfRetries) {
        this.maxNumberOfRetries = maxNumberOfRetries;
        return this;
    }

    public final TimeDuration getMaxTotalTook() {
        return maxTotalTook;
    }

    public final DefaultRetryPolicy setMaxTotalTook(final TimeDuration maxTotalTook) {
        Validate.notNull(maxTotalTook);
        this.maxTotalTook = maxTotalTook;
        return this;
    }

    public final Function<Integer, Long> getDelayFunction() {
        return delayFunction;
    }

    public final DefaultRetryPolicy setDelayFunction(final Function<Integer, Long> delayFunction) {
        Validate.notNull(delayFunction);
        this.delayFunction = delayFunction;
        return this;
    }

    public final Predicate<HttpRequestException> getExceptionResolver() {
        return exceptionResolver;
    }

    public final DefaultRetryPolicy setExceptionResolver(final Predicate<HttpRequestException> exceptionResolver) {
        Validate.notNull(exceptionResolver);
        this.exceptionResolver = exceptionResolver;
        return this;
    }

    /**
     * Checks run in this order: retry count, elapsed budget, exception kind, then whether the next
     * delay still fits the budget, and any failed check returns ZERO. With the defaults, a third
     * retry after 5000 ms on a 503 gives 300 * (long) 5.196 = 1500 ms, and 5000 + 1500 is within
     * 90000, so 1500 ms is returned.
     */
    @Override
    public TimeDuration delayBeforeNextRetry(final HttpRequest request,
                                             final HttpRequestException exception,
                                             final int retriesAttempted,
                                             final TimeDuration tookSoFar) {
        // Once retriesAttempted reaches the cap (20 by default), no further retry is made.
        if (retriesAttempted >= this.maxNumberOfRetries) {
            return TimeDuration.ZERO;
        }

        final long maxTotalTookMillis = maxTotalTook.getAsMillis();
        final long tookSoFarMillis = tookSoFar.getAsMillis();

        // The budget is already used up or exceeded, so the exception is not even examined.
        if (maxTotalTookMillis <= tookSoFarMillis) {
            return TimeDuration.ZERO;
        }

        if (this.exceptionResolver.test(exception)) {
            final long nextDelayTimeMillis = this.delayFunction.apply(retriesAttempted);

            // The delay is granted only if waiting it would not push the total past the budget;
            // e.g. 89000 ms elapsed plus a 1500 ms delay exceeds 90000, so ZERO is returned.
            if ((tookSoFarMillis + nextDelayTimeMillis) <= maxTotalTookMillis) {
                return new TimeDuration(nextDelayTimeMillis, TimeUnit.MILLISECONDS);
            }
        }

        return TimeDuration.ZERO;
    }

}
