/*
 * Holds the settings for one AWS service client and turns them into an SDK ClientConfiguration.
 * The fields are first set by injection, by setters or by the copy constructor. Init then builds a
 * fresh SDK configuration holding the connection timeout, the pool size and a retry policy that
 * pairs AmazonRetryCondition with AmazonBackoffStrategy, and it replaces any SDK configuration set
 * before. Subclasses can supply their own retry condition through createRetryCondition.
 */
package com.alberio.aws.client.config;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.retry.RetryPolicy;
import com.alberio.aws.client.retry.AmazonBackoffStrategy;
import com.alberio.aws.client.retry.AmazonRetryCondition;
import com.alberio.aws.client.retry.AmazonRetryPolicy;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.validation.constraints.Pattern;

import org.apache.logging.log4j.LogManager;
import org.hibernate.validator.constraints.Range;

public class AwsServiceConfiguration {

    /**
     * Accepts hosts ending in amazonaws.com with at least one label before it, or any value
     * containing localhost.
     */
    @Pattern(regexp = "(([a-z0-9-]+[.])+amazonaws[.]com)|(.*localhost.*)$")
    private volatile String endpoint; // e.g : 'sqs.eu-west-1.amazonaws.com', 'sqs.us-east-1.amazonaws.com'

    /**
     * In seconds, from 1 to 600; init converts it to milliseconds, so the default 120 becomes
     * 120000.
     */
    @Range(min = 1, max = 10 * 60)
    private int connectionTimeout = 120; // in seconds

    @Range(min = 1, max = 200)
    private int maxNumberOfConnections = 40;

    @Range(min = 1, max = 200)
    private int maxErrorRetry = 20;

    /**
     * In milliseconds, from 1 second to 10 minutes, with a default of two minutes; it caps the
     * summed backoff sleeps, not the time spent in requests.
     */
    @Range(min = 1000, max = 10 * 60 * 1000)
    private long maxErrorRetryTotalTime = AmazonRetryPolicy.DEFAULT_MAX_ALLOWED_TOTAL_TOOK;

    /**
     * Replaced wholesale by init, so changes made to this object before init are lost.
     */
    private ClientConfiguration sdkClientConfiguration = new ClientConfiguration();

    @Inject
    private AWSCredentialsProvider credentialsProvider;

    public AwsServiceConfiguration() {
    }

    /**
     * The SDK configuration is duplicated through its copy constructor, but the credentials
     * provider is shared with the source.
     */
    public AwsServiceConfiguration(AwsServiceConfiguration copy) {
        this.sdkClientConfiguration = new ClientConfiguration(copy.getSdkClientConfiguration());
        this.endpoint = copy.getEndpoint();
        this.credentialsProvider = copy.getCredentialsProvider();

        this.maxErrorRetryTotalTime = copy.getMaxErrorRetryTotalTime();
        this.maxErrorRetry = copy.getMaxErrorRetry();
        this.connectionTimeout = copy.getConnectionTimeout();
        this.maxNumberOfConnections = copy.getMaxNumberOfConnections();
    }

    @PostConstruct
    public void init() {
        ClientConfiguration sdkConfiguration = new ClientConfiguration();
        // Within the allowed range the millisecond value is at most 600000, which fits in an int.
        sdkConfiguration.setConnectionTimeout((int) TimeUnit.SECONDS.toMillis(this.connectionTimeout));
        sdkConfiguration.setMaxConnections(this.maxNumberOfConnections);
        sdkConfiguration.setMaxErrorRetry(this.maxErrorRetry);

        AmazonRetryCondition retryCondition = createRetryCondition();
        AmazonBackoffStrategy backoffStrategy = new AmazonBackoffStrategy();
        // The same maxErrorRetry feeds both the SDK setting above and the retry condition, and the
        // condition's value is the count the RetryPolicy receives.
        retryCondition.setMaxNumberOfRetries(this.maxErrorRetry);
        retryCondition.setMaxAllowedTotalTook(maxErrorRetryTotalTime);
        // The false flag tells the SDK not to take the retry count from the client configuration,
        // so the count passed here governs.
        RetryPolicy retryPolicy = new RetryPolicy(retryCondition, backoffStrategy, retryCondition.getMaxNumberOfRetries(), false);
        sdkConfiguration.setRetryPolicy(retryPolicy);

        this.sdkClientConfiguration = sdkConfiguration;
        // Logged through the root logger under the concrete class name.
        LogManager.getRootLogger().info(getClass().getName() + " endpoint: " + getEndpoint());
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getMaxNumberOfConnections() {
        return maxNumberOfConnections;
    }

    public void setMaxNumberOfConnections(int maxNumberOfConnections) {
        this.maxNumberOfConnections = maxNumberOfConnections;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public long getMaxErrorRetryTotalTime() {
        return maxErrorRetryTotalTime;
    }

    public void setMaxErrorRetryTotalTime(long maxErrorRetryTotalTime) {
        this.maxErrorRetryTotalTime = maxErrorRetryTotalTime;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * The field is volatile, so readers see the latest write without locking.
     */
    public synchronized void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public ClientConfiguration getSdkClientConfiguration() {
        return sdkClientConfiguration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public void setCredentialsProvider(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setSdkClientConfiguration(ClientConfiguration sdkClientConfiguration) {
        this.sdkClientConfiguration = sdkClientConfiguration;
    }

    /**
     * Lets subclasses supply a service-specific condition, for example one overriding isRetriable
     * or getResourceName; init then applies the configured limits to it.
     */
    protected AmazonRetryCondition createRetryCondition() {
        return new AmazonRetryCondition();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AwsServiceConfiguration that = (AwsServiceConfiguration) o;
        // Equality covers every field, including the SDK configuration and the credentials
        // provider, so two copies are equal only if those objects compare equal.
        return connectionTimeout == that.connectionTimeout &&
                maxNumberOfConnections == that.maxNumberOfConnections &&
                maxErrorRetry == that.maxErrorRetry &&
                maxErrorRetryTotalTime == that.maxErrorRetryTotalTime &&
                Objects.equals(endpoint, that.endpoint) &&
                Objects.equals(sdkClientConfiguration, that.sdkClientConfiguration) &&
                Objects.equals(credentialsProvider, that.credentialsProvider);
    }

    @Override
    public int hashCode() {
        return Objects.hash(endpoint, connectionTimeout, maxNumberOfConnections, maxErrorRetry, maxErrorRetryTotalTime, sdkClientConfiguration, credentialsProvider);
    }
}
