/*
 * Exposes REST endpoints under /v2/alerts that create an alert and delete one by identifier. Each
 * handler returns a Callable, so Spring MVC runs the body asynchronously and answers 202 Accepted
 * with the resulting AlertActionResponse. Inside the Callable the API key is resolved from the
 * header, the query parameters or the request body, and a blank key is rejected. The key and the
 * typed request are then wrapped in an AlertApiIncomingDataRequest and handed to
 * AlertApiRequestHandler, which produces the response.
 */
package com.alberio.edge.encryption.api.controller.alert;

import com.alberio.edge.encryption.api.controller.alert.request.AlertApiCreateRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiDeleteRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertIdentifierType;
import com.alberio.edge.encryption.api.controller.alert.request.BaseAlertApiRequest;
import com.alberio.edge.encryption.api.controller.helper.AlertApiIncomingDataRequest;
import com.alberio.edge.encryption.api.controller.helper.AlertApiRequestHandler;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;
import com.alberio.edge.encryption.service.key.KeyResolverService;
import com.alberio.json.JSON;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ValidationException;
import javax.validation.constraints.NotBlank;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v2/alerts")
public class AlertApiActionController {

    /**
     * Handler that receives every wrapped create and delete request; it is set once in the
     * constructor.
     */
    private AlertApiRequestHandler alertApiRequestHandler;
    /**
     * Resolves the API key from the header, the query parameters and the body, in whatever order
     * KeyResolverService applies.
     */
    private KeyResolverService keyResolverService;

    @Autowired
    public AlertApiActionController(AlertApiRequestHandler alertApiRequestHandler,
                              KeyResolverService keyResolverService) {

        // Both collaborators are checked here, so a missing bean fails at wiring time rather than
        // on the first request.
        if (alertApiRequestHandler == null) {
            throw new IllegalArgumentException("AlertApiDataHandler cannot be null.");
        }
        if (keyResolverService == null) {
            throw new IllegalArgumentException("KeyResolverService cannot be null.");
        }

        this.alertApiRequestHandler = alertApiRequestHandler;
        this.keyResolverService = keyResolverService;
    }

    @RequestMapping(method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> create(@RequestBody AlertApiCreateRequest request,
                                                @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                @RequestParam(required = false) Map<String, Object> requestParameters,
                                                HttpServletRequest httpServletRequest) {
        // Key lookup, defaulting and handling all run inside the Callable, so a
        // ValidationException thrown here is reported through the asynchronous result and not from
        // the create call itself.
        return () -> {
            // The body is converted to a map so the key can also be supplied inside the JSON
            // payload; the key is checked before the source is defaulted.
            String apiKey = extractAndValidateApiKey(apiKeyHeader, requestParameters, JSON.toMap(request));
            // A null, empty or whitespace-only source is replaced with the caller's remote
            // address, which changes the request object before it is handed on.
            if (StringUtils.isBlank(request.getSource())) {
                request.setSource(httpServletRequest.getRemoteAddr());
            }
            return alertApiRequestHandler.handleRequest(buildIncomingDataRequest(apiKey, request));
        };
    }

    @RequestMapping(value = "/{identifier}", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> delete(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                String identifier,
                                                @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                @RequestParam(required = false) Map<String, Object> requestParameters,
                                                @RequestBody(required = false) Map<String, Object> requestBody) {
        return () -> {
            // No default is applied here, so a request without identifierType passes null to
            // fromValueIgnoreCase.
            String identifierType = (String) requestParameters.get("identifierType");
            // The DELETE body is optional, so requestBody may be null when the key is resolved.
            String apiKey = extractAndValidateApiKey(apiKeyHeader, requestParameters, requestBody);
            AlertApiDeleteRequest request = new AlertApiDeleteRequest()
                    .setIdentifier(identifier)
                    .setIdentifierType(AlertIdentifierType.fromValueIgnoreCase(identifierType));
            return alertApiRequestHandler.handleRequest(buildIncomingDataRequest(apiKey, request));
        };
    }

    /**
     * Returns the resolved key, or throws ValidationException when the resolver returns null,
     * empty or whitespace.
     */
    private String extractAndValidateApiKey(String apiKeyHeader, Map<String, Object> requestQueryParameters, Map<String, Object> requestBody) {
        String apiKey = keyResolverService.getKey(apiKeyHeader, requestQueryParameters, requestBody);
        if (StringUtils.isBlank(apiKey)) {
            throw new ValidationException("apiKey cannot found.");
        }
        return apiKey;
    }

    /**
     * Pairs the validated key with the typed request so the handler receives both in one object.
     */
    private AlertApiIncomingDataRequest buildIncomingDataRequest(String apiKey, BaseAlertApiRequest request) {
        AlertApiIncomingDataRequest incomingDataRequest = new AlertApiIncomingDataRequest()
                .setApiKey(apiKey)
                .setRequest(request);
        return incomingDataRequest;
    }
}
