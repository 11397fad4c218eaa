/*
 * Sends alert actions to a remote API as one JSON POST each. The four public action methods all
 * delegate to executeAlertAction, so they differ only by name, and the action itself travels
 * inside the request body. The base URL is read from the configuration cache on every call. The
 * API key comes from each request, not from configuration.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.http.client.HttpAction;
import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.alert.request.AlertActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlertApiServiceImpl implements AlertApiService {

    private ConfigurationCache configurationCache;

    /**
     * Appended to the configured base URL; every action type posts to this same path.
     */
    private static final String EXECUTE_ALERT_ACTIONS_ENDPOINT = "/v1/edge-encryption/incoming-data/process-data";

    @Autowired
    public AlertApiServiceImpl(ConfigurationCache configurationCache) {
        // Failing here surfaces a wiring problem at startup rather than as a NullPointerException
        // on the first alert.
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        this.configurationCache = configurationCache;
    }

    @Override
    public AlertActionResponse createAlert(AlertActionRequest alertActionRequest) {
        return executeAlertAction(alertActionRequest);
    }

    @Override
    public AlertActionResponse closeAlert(AlertActionRequest alertActionRequest) {
        return executeAlertAction(alertActionRequest);
    }

    @Override
    public AlertActionResponse addNote(AlertActionRequest alertActionRequest) {
        return executeAlertAction(alertActionRequest);
    }

    @Override
    public AlertActionResponse acknowledge(AlertActionRequest alertActionRequest) {
        return executeAlertAction(alertActionRequest);
    }

    /**
     * Builds one POST whose body is the request object itself, supplied lazily through the body
     * supplier, and parses the reply with JsonMapper into an AlertActionResponse; the casts are
     * needed because the builder is created with an inferred generic type.
     */
    AlertActionResponse executeAlertAction(AlertActionRequest alertActionRequest) {
        AlbeRioConfiguration configuration = configurationCache.getConfiguration();
        String albeRioApiUrl = configuration.getAlbeRioApiUrl();
        String apiKey = alertActionRequest.getApiKey();

        HttpRequest request = new HttpRequest();
        request.setCustomBodySupplier(() -> alertActionRequest);
        // The header value is the literal "GenieKey " followed by the key; a null key is
        // concatenated as the text "null".
        request.putCustomHeader("Authorization", "GenieKey " + apiKey);

        AlertActionResponse response = (AlertActionResponse) new HttpAction.Builder<>()
                .withUrl(albeRioApiUrl)
                .withRequestPath(EXECUTE_ALERT_ACTIONS_ENDPOINT)
                .withRequest(request)
                .withResponseBuilder(r -> (AlertActionResponse) JsonMapper.parse(r, AlertActionResponse.class))
                .build()
                .executePostRequest();
        return response;
    }

}
