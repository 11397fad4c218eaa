/*
 * Wraps an AWS SDK client so that calls go through execute. Execute marks the current resource for
 * monitoring and runs the caller's action. On failure it converts the error, records it and
 * rethrows it. In every case it then reports the elapsed time and clears the marked resource.
 * Subclasses choose the checked exception type by implementing the conversion hook.
 */
package com.alberio.aws.client;

import com.alberio.aws.metric.AmazonMonitoring;
import com.alberio.lang.exception.ExceptionChain;
import com.alberio.lang.util.TimestampGenerator;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.concurrent.TimeUnit;

public abstract class AmazonConnection<T, E extends Exception> {
    protected T client;
    protected final AmazonResourceType resourceType;
    /**
     * Derived from the concrete subclass name, e.g. SqsConnection gives SqsActionError.
     */
    private final String errorMetricIdentifier = this.getClass().getSimpleName().replace("Connection", "") + "ActionError";

    protected AmazonConnection(T client, AmazonResourceType resourceType) {
        this.client = client;
        this.resourceType = resourceType;
    }

    public final T getClient() {
        return client;
    }

    public final <K> K execute(String resource, AwsAction<K, T> action)
            throws E {
        long timeBeforeExecution = TimestampGenerator.getTimestamp();
        E convertedException;
        try {
            AmazonMonitoring.setCurrentResource(resource, resourceType);
            return action.execute(client);
        } catch (Throwable ex) {
            convertedException = convertCaughtExceptionToRequiredType(ex, resource);
            TransactionMonitoring.addExceptionAndCauses(errorMetricIdentifier, ExceptionChain.from(convertedException), resource, "AwsResource");
            throw convertedException;
        } finally {
            long timeAfterExecution = TimestampGenerator.getTimestamp();
            // The timestamps are treated as nanoseconds, and the duration is reported in
            // milliseconds even when the action failed.
            AmazonMonitoring.reportServiceDuration(resource, resourceType, TimeUnit.NANOSECONDS.toMillis(timeAfterExecution - timeBeforeExecution));
            AmazonMonitoring.resetCurrentResource(resourceType);
        }
    }

    /**
     * The result is recorded and then thrown as is, so a null result would make the throw fail
     * with a NullPointerException.
     */
    protected abstract E convertCaughtExceptionToRequiredType(Throwable ex, String resource);
}
