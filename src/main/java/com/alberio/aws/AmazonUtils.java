/*
 * Picks the credential source for AWS clients in a fixed order: a non-blank profile name wins,
 * then an explicit key pair, then instance-profile credentials.
 */
package com.alberio.aws;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.InstanceProfileCredentialsProvider;
import com.amazonaws.auth.profile.ProfileCredentialsProvider;
import com.amazonaws.internal.StaticCredentialsProvider;

import org.apache.commons.lang3.StringUtils;

public class AmazonUtils {

    public static AWSCredentialsProvider getCredentialsProvider(String awsKey, String awsSecretKey, String profileName) {
        if (StringUtils.isNotBlank(profileName)) {
            return new ProfileCredentialsProvider(profileName);
        } else if (awsKey != null && awsSecretKey != null) {
            return new StaticCredentialsProvider(new BasicAWSCredentials(awsKey, awsSecretKey));
        } else {
            // Retrieve security credentials from Amazon Web Services through an AWS-specific implementation of AWSCredentialsProvider.
            return new InstanceProfileCredentialsProvider();
        }
    }

}
