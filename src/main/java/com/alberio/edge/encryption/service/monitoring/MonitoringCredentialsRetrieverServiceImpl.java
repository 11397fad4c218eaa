/*
 * Fetches monitoring credentials from the remote API. Each call reads the current API URL and API
 * key from the configuration cache and sends an authorized GET request to a fixed path. It then
 * parses the JSON body into the response DTO and converts that into MonitoringCredentials. No
 * result is kept between calls, so every call makes a new request. The only instance state is the
 * injected cache, which is set once in the constructor.
 */
package com.alberio.edge.encryption.service.monitoring;

import com.alberio.edge.encryption.http.client.HttpAction;
import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.monitoring.exception.MonitoringCredentialsRetrieverServiceException;
import com.alberio.edge.encryption.service.monitoring.response.MonitoringCredentialsResponseDto;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitoringCredentialsRetrieverServiceImpl implements MonitoringCredentialsRetrieverService {

    private static final Logger logger = LogManager.getLogger(MonitoringCredentialsRetrieverServiceImpl.class);

    private ConfigurationCache configurationCache;

    /**
     * Passed as the request path next to the configured base API URL, so only the host comes from
     * configuration.
     */
    private static final String GET_MONITORING_CREDENTIALS_ENDPOINT = "/v1/edge-encryption/monitoring-credentials";

    @Autowired
    public MonitoringCredentialsRetrieverServiceImpl(ConfigurationCache configurationCache) {
        // Rejects a missing cache when the bean is built, rather than failing with a
        // NullPointerException on the first credentials request.
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        this.configurationCache = configurationCache;
    }

    @Override
    public MonitoringCredentials getMonitoringCredentials() throws MonitoringCredentialsRetrieverServiceException {

        // Read on every call rather than in the constructor, so a URL or key that changes in the
        // cache is used by the next request.
        AlbeRioConfiguration configuration = configurationCache.getConfiguration();
        String albeRioApiUrl = configuration.getAlbeRioApiUrl();
        String apiKey = configuration.getApiKey();

        return getMonitoringCredentialsFromAlbeRio(albeRioApiUrl, apiKey);
    }

    private MonitoringCredentials getMonitoringCredentialsFromAlbeRio(String albeRioApiUrl, String apiKey)
            throws MonitoringCredentialsRetrieverServiceException {

        HttpRequest httpRequest = new HttpRequest();
        // The header value is the scheme word GenieKey, a single space and then the raw API key;
        // with a key of abc it becomes "GenieKey abc".
        httpRequest.putCustomHeader("Authorization", "GenieKey " + apiKey);

        // The response-builder lambda turns the raw response into the wrapper DTO through
        // JsonMapper. Anything thrown by the request or by parsing propagates to the caller
        // unchanged.
        MonitoringCredentialsResponseDto monitoringCredentialsResponseDto = new HttpAction.Builder<MonitoringCredentialsResponseDto>()
                .withUrl(albeRioApiUrl)
                .withRequestPath(GET_MONITORING_CREDENTIALS_ENDPOINT)
                .withRequest(httpRequest)
                .withResponseBuilder(response -> JsonMapper.parse(response, MonitoringCredentialsResponseDto.class))
                .build()
                .executeGetRequest();

        return MonitoringCredentials.fromResponseDto(monitoringCredentialsResponseDto);
    }
}
