/*
 * A single client call run by AmazonConnection.execute, which converts whatever it throws.
 */
package com.alberio.aws.client;

public interface AwsAction<R, C> {
    R execute(C client) throws Exception;
}
