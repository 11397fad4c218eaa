/*
 * Fetches the integrations of the configured account from the remote API and returns them as an
 * IntegrationList. Each getIntegrations call reads the API URL and key from the ConfigurationCache
 * and sends one authenticated GET to the integrations endpoint. It parses the JSON body into
 * IntegrationListResponseDto and hands that to IntegrationList.fromResponseDto. No state is kept
 * between calls apart from the injected cache.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.http.client.HttpAction;
import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.integration.exception.IntegrationRetrieverServiceException;
import com.alberio.edge.encryption.service.integration.response.IntegrationListResponseDto;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
class IntegrationRetrieveServiceImpl implements IntegrationRetrieverService {

    private static final Logger logger = LogManager.getLogger(IntegrationRetrieveServiceImpl.class);

    private ConfigurationCache configurationCache;

    private static final String LIST_INTEGRATIONS_ENDPOINT = "/v1/edge-encryption/integrations";

    @Autowired
    public IntegrationRetrieveServiceImpl(ConfigurationCache configurationCache) {
        // Rejecting a null cache at construction makes a wiring error appear when the bean is
        // created rather than as a NullPointerException on the first getIntegrations call.
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        this.configurationCache = configurationCache;
    }

    @Override
    public IntegrationList getIntegrations() throws IntegrationRetrieverServiceException {
        // Configuration is fetched from the cache on every call rather than kept in a field, so
        // each request uses whatever the cache holds at that moment.
        AlbeRioConfiguration configuration = configurationCache.getConfiguration();

        String albeRioApiUrl = configuration.getAlbeRioApiUrl();
        String apiKey = configuration.getApiKey();

        return getIntegrationsFromAlbeRio(albeRioApiUrl, apiKey);
    }

    private IntegrationList getIntegrationsFromAlbeRio(String albeRioApiUrl, String apiKey) throws IntegrationRetrieverServiceException {
        HttpRequest httpRequest = new HttpRequest();
        // The key goes in the Authorization header after a GenieKey prefix and one space; for
        // example, key abc is sent as GenieKey abc.
        httpRequest.putCustomHeader("Authorization", "GenieKey " + apiKey);

        IntegrationListResponseDto integrationListResponseDto = new HttpAction.Builder<IntegrationListResponseDto>()
                .withUrl(albeRioApiUrl)
                .withRequestPath(LIST_INTEGRATIONS_ENDPOINT)
                .withRequest(httpRequest)
                .withResponseBuilder(response -> JsonMapper.parse(response, IntegrationListResponseDto.class))
                .build()
                .executeGetRequest();

        return IntegrationList.fromResponseDto(integrationListResponseDto);
    }
}
