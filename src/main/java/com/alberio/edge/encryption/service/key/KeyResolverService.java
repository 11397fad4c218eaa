/*
 * Contract for resolving an API key from a request's header, query parameters and, optionally, its
 * body.
 */
package com.alberio.edge.encryption.service.key;

import java.util.Map;

public interface KeyResolverService {

    String getKey(String apiKeyHeader, Map<String, Object> requestParams, Map<String, Object> requestBody);

    String getKey(String apiKeyHeader, Map<String, Object> requestParams);
}
