/*
 * Shared string keys: the client profile and credential property names, the X-Forwarded-For header
 * name, and the enabled and endpoint property names for DynamoDB, SQS and Kinesis replication.
 */
package com.alberio.aws.config;

public interface AWSConstants {
    String PROFILE_NAME = "aws.client.profileName";
    String ACCESS_KEY = "aws.client.accessKey";
    String SECRET_KEY = "aws.client.secretKey";
    String X_FORWARDED_FOR = "X-Forwarded-For";

    /**
     * Replication keys come in enabled/endpoint pairs, one pair for each service.
     */
    String DYNAMO_DB_REPLICATION_ENABLED = "replication.dynamodb.enabled";
    String DYNAMO_DB_REPLICATION_ENDPOINT = "replication.dynamodb.endpoint";
    String SQS_REPLICATION_ENABLED = "replication.sqs.enabled";
    String SQS_REPLICATION_ENDPOINT = "replication.sqs.endpoint";
    String KINESIS_REPLICATION_ENABLED = "replication.kinesis.enabled";
    String KINESIS_REPLICATION_ENDPOINT = "replication.kinesis.endpoint";
}
