/*
 * Masks credential values before request parameters and headers are recorded, always returning a
 * new map and leaving the input untouched.
 */
package com.alberio.edge.encryption.api.monitoring;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class MonitoringUtils {

    static final String AUTHORIZATION = "Authorization";
    static final String API_KEY_PARAM = "apiKey";
    static final String MARKED_TXT = "********";

    public Map<String, Object> filterCredentialsOnParams(Map<String, Object> params) {
        if (params.containsKey(API_KEY_PARAM)) {
            String authorizationParam = String.valueOf(params.get(API_KEY_PARAM));
            // Values of five characters or fewer are copied unmasked; longer ones keep five
            // characters plus the marker, e.g. "abcdefgh" becomes "abcde********"; a null value
            // becomes the text "null" and stays unmasked.
            if (authorizationParam.length() < 6) {
                return new HashMap<>(params);
            }
            String filtered = authorizationParam.substring(0, 5) + MARKED_TXT;
            HashMap<String, Object> result = new HashMap<>(params);
            result.put(API_KEY_PARAM, filtered);
            return result;
        } else {
            return new HashMap<>(params);
        }
    }

    public Map<String, Object> filterCredentialsOnHeaders(Map<String, Object> headers) {
        if (headers.containsKey(AUTHORIZATION)) {
            String authorizationHeader = String.valueOf(headers.get(AUTHORIZATION));
            // Same scheme for Authorization with a ten-character prefix, e.g. "Bearer abcdefgh"
            // becomes "Bearer abc********"; the key lookup is case-sensitive, so "authorization"
            // is not masked.
            if (authorizationHeader.length() < 11) {
                return new HashMap<>(headers);
            }
            String filtered = authorizationHeader.substring(0, 10) + MARKED_TXT;
            HashMap<String, Object> result = new HashMap<>(headers);
            result.put(AUTHORIZATION, filtered);
            return result;
        } else {
            return new HashMap<>(headers);
        }
    }
}
