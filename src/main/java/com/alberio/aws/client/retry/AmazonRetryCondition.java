/*
 * Decides whether the SDK should retry a failed request. It adds two cases to the SDK default
 * rule. A retriable error is then retried only while the retry count and the summed backoff time
 * both stay under their limits. That sum is worked out with the same sleep formula the backoff
 * strategy uses. Each decision is logged, and each granted retry is reported to monitoring.
 * Subclasses can add a resource name to the logs and mark more errors as retriable.
 */
package com.alberio.aws.client.retry;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.alberio.aws.client.AmazonResourceType;
import com.alberio.aws.metric.AmazonMonitoring;

import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AmazonRetryCondition extends PredefinedRetryPolicies.SDKDefaultRetryCondition implements AmazonRetryPolicy {
    /**
     * Named after the runtime class, so subclasses log under their own names.
     */
    protected Logger logger = LogManager.getLogger(this.getClass().getSimpleName());
    protected int maxNumberOfRetries = DEFAULT_MAX_NUMBER_OF_RETRIES;
    protected long maxAllowedTotalTook = AmazonRetryCondition.DEFAULT_MAX_ALLOWED_TOTAL_TOOK;
    /**
     * Stays null unless setResourceType is called, and is passed as is to the retry report.
     */
    protected AmazonResourceType resourceType;

    @Override
    public int getMaxNumberOfRetries() {
        return maxNumberOfRetries;
    }

    public void setMaxNumberOfRetries(int maxNumberOfRetries) {
        this.maxNumberOfRetries = maxNumberOfRetries;
    }

    @Override
    public long getMaxAllowedTotalTook() {
        return maxAllowedTotalTook;
    }

    public void setMaxAllowedTotalTook(long maxAllowedTotalTook) {
        this.maxAllowedTotalTook = maxAllowedTotalTook;
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public AmazonRetryCondition setResourceType(AmazonResourceType resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean shouldRetry(AmazonWebServiceRequest originalRequest,
                               AmazonClientException exception,
                               int retriesAttempted) {
        // A negative count is refused before any logging or limit check.
        if (retriesAttempted < 0) {
            return false;
        }

        // An UnknownHostException anywhere in the cause chain is retried only when the top-level
        // message also contains ServiceUnavailable.
        boolean isErrorRetriable = super.shouldRetry(originalRequest, exception, retriesAttempted) ||
                (ExceptionUtils.indexOfType(exception, UnknownHostException.class) >= 0 && StringUtils.contains(exception.getMessage(), "ServiceUnavailable")) ||
                isRetriable(exception);
        // For example, a SendMessageRequest logs as SendMessage, followed by the resource name
        // when a subclass supplies one.
        String logPrefix = originalRequest.getClass().getSimpleName().replace("Request", "");
        String resourceName = getResourceName(originalRequest);
        String requestNameToLog = resourceName != null ? logPrefix + resourceName : logPrefix;

        if (isErrorRetriable) {
            // Limits are checked only for errors that passed the retriable check.
            CheckLimitsResult checkLimitsResult = isAllowedLimitsAreReached(retriesAttempted);
            if (!checkLimitsResult.hasReachedLimits) {
                logger.info("Will retry [" + requestNameToLog + "] retriesAttempted:[" + retriesAttempted + "] error:[" + exception.toString() + "] tid:[" + Thread.currentThread().getId() + "]");
                AmazonMonitoring.reportServiceRetry(resourceName, resourceType);
                return true;
            } else {
                logger.warn("Will not retry [" + requestNameToLog + "] reason:[" + checkLimitsResult.limitationInfo + "] error: " + exception.toString() + " tid:[" + Thread.currentThread().getId() + "]");
            }
        } else {
            logger.warn("Will not retry [" + requestNameToLog + "] error: " + exception.toString() + " tid:[" + Thread.currentThread().getId() + "]");
        }

        return false;
    }

    /**
     * The default gives no resource name, so logs show only the request type and the retry report
     * gets null.
     */
    protected String getResourceName(AmazonWebServiceRequest request) {
        return null;
    }

    /**
     * The default adds no retriable errors beyond the SDK rule and the ServiceUnavailable case.
     */
    protected boolean isRetriable(AmazonClientException e) {
        return false;
    }

    @Override
    public String toString() {
        return "AmazonRetryCondition{" +
                "maxNumberOfRetries=" + maxNumberOfRetries +
                '}';
    }

    /**
     * Works out the total sleep so far from the attempt count rather than measuring it. With
     * defaults and retriesAttempted 2, the time slept is 150 + 424 = 574 ms and the next sleep is
     * 779 ms; 1353 ms is within 120000 ms, so no limit is reached.
     */
    protected CheckLimitsResult isAllowedLimitsAreReached(int retriesAttempted) {
        CheckLimitsResult result = new CheckLimitsResult();
        // With the default of 20, attempt indices 0 to 19 can still retry and 20 cannot.
        if (retriesAttempted < getMaxNumberOfRetries()) {
            long totalSleptSoFar = 0;
            for (int tryCount = 0; tryCount < retriesAttempted; tryCount++) {
                totalSleptSoFar += getSleepTimeForRetryAttempt(tryCount);
            }
            // Reaching the total exactly already refuses a retry, while the next check lets the
            // next sleep bring the sum exactly to the limit.
            if (totalSleptSoFar >= getMaxAllowedTotalTook()) {
                result.limitationInfo = "totalSleepSoFar: " + totalSleptSoFar + " maxAllowedTotalSleep: " + getMaxAllowedTotalTook();
            }
            else {
                // The backoff strategy sleeps for the same attempt index before the next retry.
                long nextSleepTime = getSleepTimeForRetryAttempt(retriesAttempted);
                if (totalSleptSoFar + nextSleepTime > getMaxAllowedTotalTook()) {
                    result.limitationInfo = "totalSleepSoFar: " + totalSleptSoFar + " nextSleepTime: " + nextSleepTime + " maxAllowedTotalSleep: " + getMaxAllowedTotalTook();
                }
                else {
                    result.hasReachedLimits = false;
                }
            }

        }
        else {
            result.limitationInfo = "retriesAttempted: " + retriesAttempted + " maxAllowedRetries: " + getMaxNumberOfRetries();
        }
        return result;
    }

    /**
     * hasReachedLimits starts true, so every branch that does not clear it reports a limit as
     * reached, and limitationInfo says which one.
     */
    public static class CheckLimitsResult {
        boolean hasReachedLimits = true;
        String limitationInfo = null;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CheckLimitsResult that = (CheckLimitsResult) o;
            return hasReachedLimits == that.hasReachedLimits &&
                    (limitationInfo != null ? limitationInfo.equals(that.limitationInfo) : that.limitationInfo == null);
        }

        public void setHasReachedLimits(boolean hasReachedLimits) {
            this.hasReachedLimits = hasReachedLimits;
        }

        public void setLimitationInfo(String limitationInfo) {
            this.limitationInfo = limitationInfo;
        }

        @Override
        public int hashCode() {
            int result = (hasReachedLimits ? 1 : 0);
            result = 31 * result + (limitationInfo != null ? limitationInfo.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "CheckLimitsResult{" +
                    "hasReachedLimits=" + hasReachedLimits +
                    ", limitationInfo='" + limitationInfo + '\'' +
                    '}';
        }
    }
}
