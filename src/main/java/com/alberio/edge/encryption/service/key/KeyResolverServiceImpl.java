/*
 * Resolves a request's API key by precedence: a non-empty header wins, then an apiKey request
 * parameter, then an apiKey body field, otherwise null. Both overloads delegate to one private
 * method, and the overload without a body passes null for it.
 */
package com.alberio.edge.encryption.service.key;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class KeyResolverServiceImpl implements KeyResolverService {

    @Override
    public String getKey(String apiKeyHeader, Map<String, Object> requestParams, Map<String, Object> requestBody) {
        return getApiKey(apiKeyHeader, requestParams, requestBody);
    }

    @Override
    public String getKey(String apiKeyHeader, Map<String, Object> requestParams) {
        return getApiKey(apiKeyHeader, requestParams, null);
    }

    private String getApiKey(String apiKeyHeader, Map<String, Object> requestParams, Map<String, Object> requestBody) {
        String apiKey = null;

        if (StringUtils.isNotEmpty(apiKeyHeader)) {
            apiKey = apiKeyHeader;
        } else if (!CollectionUtils.isEmpty(requestParams) && requestParams.get("apiKey") != null) {
            apiKey = String.valueOf(requestParams.get("apiKey"));
        } else if (!CollectionUtils.isEmpty(requestBody) && requestBody.get("apiKey") != null) {
            apiKey = String.valueOf(requestBody.get("apiKey"));
        }

        return apiKey;
    }
}
