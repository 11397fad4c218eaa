/*
 * Checks during bean construction that the configured application id exists on the remote API, so
 * a wrong id stops the application context from starting. The constructor stores the cache and
 * then runs the check. The check reads the id, API URL and key from the cached configuration and
 * sends one GET request for that application's edge encryption config.
 */
package com.alberio.edge.encryption.api;

import com.alberio.edge.encryption.http.client.HttpAction;
import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.exception.HttpRequestStatusException;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.configuration.dto.EdgeEncryptionConfigurationDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationValidator {
    private ConfigurationCache configurationCache;

    @Autowired
    public ConfigurationValidator(ConfigurationCache configurationCache) {
        if (configurationCache ==  null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null");
        }
        this.configurationCache = configurationCache;
        // Runs the remote check once, inside the constructor, so any exception it throws fails
        // creation of this component.
        checkApplicationId();
    }

    private void checkApplicationId() {
        AlbeRioConfiguration albeRioConfiguration = configurationCache.getConfiguration();
        String applicationId = albeRioConfiguration.getOgApplicationId();
        String albeRioApiUrl = albeRioConfiguration.getAlbeRioApiUrl();
        HttpRequest httpRequest = new HttpRequest();
        // The API key is sent in the Authorization header behind the GenieKey scheme prefix.
        httpRequest.putCustomHeader(HttpHeaders.AUTHORIZATION, "GenieKey " + albeRioConfiguration.getApiKey());

        try {
            // The request path is the fixed config prefix followed by the application id, and the
            // response body is parsed as JSON into the DTO.
            EdgeEncryptionConfigurationDto edgeEncryptionConfigurationDto = new HttpAction.Builder<EdgeEncryptionConfigurationDto>()
                    .withUrl(albeRioApiUrl)
                    .withRequestPath("/v1/edge-encryption/config/" + applicationId)
                    .withRequest(httpRequest)
                    .withResponseBuilder(response -> JsonMapper.parse(response, EdgeEncryptionConfigurationDto.class))
                    .build().executeGetRequest();

            // An empty parse result is reported with the same missing-application error as a 404
            // response.
            if (edgeEncryptionConfigurationDto == null) {
                throw new IllegalStateException("Could not find application with id: " + applicationId);
            }
        } catch (HttpRequestStatusException e) {
            // Only a 404 is turned into the missing-application error; every other status failure
            // is rethrown unchanged.
            if (HttpStatus.NOT_FOUND.value() ==  e.getStatusCode()) {
                throw new IllegalStateException("Could not find application with id: " + applicationId);
            } else {
                throw e;
            }
        }

    }
}
