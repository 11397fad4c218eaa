/*
 * Posts an alert API action to a fixed path under the caller-supplied base URL and parses the JSON
 * reply into an AlertActionResponse. The request body is handed to HttpRequest as a reference to
 * getRequest, the API key goes into the Authorization header, and HttpAction performs the POST.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.http.client.HttpAction;
import com.alberio.edge.encryption.http.client.HttpRequest;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.alert.request.AlertApiActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class AlertApiActionSenderServiceImpl implements AlertApiActionSenderService {

    private static final String EXECUTE_ALERT_API_ACTIONS_ENDPOINT = "/v1/edge-encryption/alert-api";

    private final static Logger logger = LogManager.getLogger(AlertApiActionSenderServiceImpl.class);

    @Override
    public AlertActionResponse sendAction(final AlertApiActionRequest actionRequest) {
        // Logs only the action type; the API key is not written to the log.
        logger.info("Sending Alert API " + actionRequest.getRequest().getActionType() +" request to AlbeRio.");

        final HttpRequest httpRequest = new HttpRequest();
        // The body is handed over as a method reference to getRequest rather than as a ready
        // value.
        httpRequest.setCustomBodySupplier(actionRequest::getRequest);
        // The header value is the literal GenieKey prefix, a space, then the API key.
        httpRequest.putCustomHeader("Authorization", "GenieKey "+ actionRequest.getApiKey());

        final AlertActionResponse httpResponse = new HttpAction.Builder<AlertActionResponse>()
                .withUrl(actionRequest.getBaseUrl())
                .withRequestPath(EXECUTE_ALERT_API_ACTIONS_ENDPOINT)
                .withRequest(httpRequest)
                .withResponseBuilder(
                        response -> JsonMapper.parse(response, AlertActionResponse.class)
                )
                .build()
                .executePostRequest();

        return httpResponse;
    }

}
