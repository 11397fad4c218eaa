/*
 * Finds the AWS region name inside an endpoint string by searching for each region name in the
 * SDK's region list.
 */
package com.alberio.aws.client;

import com.amazonaws.regions.Regions;

public class EndpointParser {

    public static String region(String endpoint) {
        try {
            for (Regions regions : Regions.values()) {
                // The first region in enum order whose name appears in the endpoint wins.
                if (endpoint.contains(regions.getName())) {
                    return regions.getName();
                }
            }

            // Caught just below and wrapped, so callers always get the outer message; a null
            // endpoint surfaces the same way.
            throw new RuntimeException("Can not find region name from endpoint " + endpoint);

        } catch (Exception e) {
            throw new RuntimeException("Exception occurred while extracting region from endpoint : " + endpoint + " Reason " + e, e);
        }
    }

}
