/*
 * Builds a Kinesis client from a service configuration, using its credentials provider and SDK
 * client settings, then points the client at the configured endpoint.
 */
package com.alberio.aws.streams;

import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.alberio.aws.client.config.AwsServiceConfiguration;

public class KinesisUtils {
    public static AmazonKinesisClient createKinesisClient(AwsServiceConfiguration configuration) {
        AmazonKinesisClient client = new AmazonKinesisClient(configuration.getCredentialsProvider(), configuration.getSdkClientConfiguration());
        client.setEndpoint(configuration.getEndpoint());

        return client;
    }
}
