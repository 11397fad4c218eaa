/*
 * Labels which AWS service a connection or retry condition reports against.
 */
package com.alberio.aws.client;

public enum AmazonResourceType {
    DYNAMO_DB, SQS, S3, SNS, STS, SM
}
