/*
 * Posts a customer log request to the remote API, using the API URL and key from the cached
 * configuration. Each call builds an HttpRequest that carries an authorization header and uses the
 * request as its body. It then builds an HttpAction that posts to the fixed endpoint path and
 * parses the JSON reply into a CustomerLogResponse.
 */
package com.alberio.edge.encryption.service.customerlog;

import com.alberio.edge.encryption.http.client.HttpAction;
import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.customerlog.response.CustomerLogResponse;
import com.alberio.json.JSON;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerLogServiceImpl implements CustomerLogService {

    /**
     * Appended to the configured API URL to form the target of every post.
     */
    static final String ADD_CUSTOMER_LOG_ENDPOINT = "/v1/edge-encryption/customer-log";

    @Autowired
    private ConfigurationCache configurationCache;

    @Override
    public CustomerLogResponse addCustomerLog(CustomerLogRequest request) {
        AlbeRioConfiguration configuration = configurationCache.getConfiguration();
        if (configuration != null) {
            String apiKey = configuration.getApiKey();
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.putCustomHeader("Authorization", "GenieKey " + apiKey);
            // The body is supplied through a lambda that returns the request object as given.
            httpRequest.setCustomBodySupplier(() -> request);

            return new HttpAction.Builder<CustomerLogResponse>()
                    .withUrl(configuration.getAlbeRioApiUrl())
                    .withRequestPath(ADD_CUSTOMER_LOG_ENDPOINT)
                    .withRequest(httpRequest)
                    .withResponseBuilder(response -> JSON.parse(response, CustomerLogResponse.class))
                    .build()
                    .executePostRequest();
        } else {
            // Without a configuration there is no URL or key, so the call fails instead of
            // sending.
            throw new IllegalStateException("AlbeRio configuration was null.");
        }
    }
}
