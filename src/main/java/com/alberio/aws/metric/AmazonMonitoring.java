/*
 * Static entry point that normalizes resource names and routes AWS call timings, retries and
 * DynamoDB capacity figures to each service's metric object. That object is looked up in
 * InfrastructureMetricContext on every call. Durations and retries are dispatched by resource
 * type, and types other than the six handled, including null, are ignored. For SQS it also sets
 * and clears the current queue name.
 */
package com.alberio.aws.metric;

import com.alberio.aws.client.AmazonResourceType;
import com.alberio.infrastructure.monitoring.InfrastructureMetricContext;

import org.apache.commons.lang3.StringUtils;

public class AmazonMonitoring {
    /**
     * Substituted for null, empty or whitespace-only names, so the metric maps never receive a
     * null key, which ConcurrentHashMap rejects.
     */
    private static final String UNKNOWN_RESOURCE = "unknown";

    private AmazonMonitoring() {}

    public static void reportServiceDuration(String resource, AmazonResourceType resourceType, long durationMillis) {
        // Normalizing first matters: S3 further reduces the name to its first path segment, and
        // every service's map would throw on a null key.
        resource = notEmptyResourceName(resource);
        if (AmazonResourceType.DYNAMO_DB.equals(resourceType)) {
            dynamoDb().addDuration(resource, durationMillis);
        } else if (AmazonResourceType.S3.equals(resourceType)) {
            s3().addDuration(resource, durationMillis);
        } else if (AmazonResourceType.SNS.equals(resourceType)) {
            sns().addDuration(resource, durationMillis);
        } else if (AmazonResourceType.SQS.equals(resourceType)) {
            sqs().addDuration(resource, durationMillis);
        } else if (AmazonResourceType.STS.equals(resourceType)) {
            sts().addDuration(resource, durationMillis);
        } else if (AmazonResourceType.SM.equals(resourceType)) {
            systemManager().addDuration(resource, durationMillis);
        }
    }

    public static void reportServiceRetry(String resource, AmazonResourceType resourceType) {
        resource = notEmptyResourceName(resource);
        if (AmazonResourceType.DYNAMO_DB.equals(resourceType)) {
            dynamoDb().addRetry(resource);
        } else if (AmazonResourceType.S3.equals(resourceType)) {
            s3().addRetry(resource);
        } else if (AmazonResourceType.SNS.equals(resourceType)) {
            sns().addRetry(resource);
        } else if (AmazonResourceType.SQS.equals(resourceType)) {
            sqs().addRetry(resource);
        } else if (AmazonResourceType.STS.equals(resourceType)) {
            sts().addRetry(resource);
        } else if (AmazonResourceType.SM.equals(resourceType)) {
            systemManager().addRetry(resource);
        }
    }

    /**
     * Only SQS keeps a current resource, and its name is passed on as given, without the unknown
     * substitution.
     */
    public static void setCurrentResource(String resource, AmazonResourceType resourceType){
        if (AmazonResourceType.SQS.equals(resourceType)) {
            sqs().setCurrentQueue(resource);
        }
    }

    public static void resetCurrentResource(AmazonResourceType resourceType){
        if (AmazonResourceType.SQS.equals(resourceType)) {
            // Clears the current queue by setting an empty string, not null.
            sqs().setCurrentQueue("");
        }
    }

    /**
     * Capacity is tracked only for DynamoDB, so no resource type is needed.
     */
    public static void reportConsumedReadCapacity(String resource, double readCapacity) {
        resource = notEmptyResourceName(resource);
        dynamoDb().addReadCapacity(resource, readCapacity);
    }

    public static void reportConsumedWriteCapacity(String resource, double writeCapacity) {
        resource = notEmptyResourceName(resource);
        dynamoDb().addWriteCapacity(resource, writeCapacity);
    }

    /**
     * Trims first; for example, "  orders " becomes "orders" and "   " becomes "unknown".
     */
    private static String notEmptyResourceName(String resource) {
        resource = StringUtils.trim(resource);
        return StringUtils.isNotEmpty(resource) ? resource : UNKNOWN_RESOURCE;
    }

    /**
     * Each accessor looks up the metric object by class on every call instead of caching it.
     */
    public static AwsDynamoDbMetrics dynamoDb() {
        return InfrastructureMetricContext.get(AwsDynamoDbMetrics.class);
    }

    public static AwsS3Metrics s3() {
        return InfrastructureMetricContext.get(AwsS3Metrics.class);
    }

    public static AwsSqsMetrics sqs() {
        return InfrastructureMetricContext.get(AwsSqsMetrics.class);
    }

    public static AwsSnsMetrics sns() {
        return InfrastructureMetricContext.get(AwsSnsMetrics.class);
    }

    public static AwsStsMetrics sts() {
        return InfrastructureMetricContext.get(AwsStsMetrics.class);
    }

    public static AwsSystemManagerMetrics systemManager() {
        return InfrastructureMetricContext.get(AwsSystemManagerMetrics.class);
    }
}
