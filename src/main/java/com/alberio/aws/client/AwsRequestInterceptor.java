/*
 * Hook given a typed SDK request; any effect is made in place.
 */
package com.alberio.aws.client;

import com.amazonaws.AmazonWebServiceRequest;

public interface AwsRequestInterceptor<T extends AmazonWebServiceRequest> {
    void intercept(T request);
}
