/*
 * Maps action endpoints on a single alert under /v2/alerts/{identifier}: acknowledge,
 * unacknowledge, close, snooze, escalate, assign, notes, responders, tags, priority and custom
 * actions. Each endpoint binds its typed request, runs any endpoint-specific checks on the request
 * thread, and then delegates to handleData. handleData returns a Callable that Spring MVC runs
 * asynchronously. The Callable resolves and validates the API key, sets the alert identifier and
 * its type from the path and query, and passes the wrapped request to AlertApiRequestHandler. All
 * endpoints respond 202 Accepted with that handler's AlertActionResponse.
 */
package com.alberio.edge.encryption.api.controller.alert;

import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAcknowledgeRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAddNoteRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAddResponderRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAddTagsRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAssignRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiCloseRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiCustomActionRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiEscalateToNextRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiRemoveTagsRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiSnoozeRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiUnAcknowledgeRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiUpdatePriorityRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertIdentifierType;
import com.alberio.edge.encryption.api.controller.alert.request.BaseAlertApiRequest;
import com.alberio.edge.encryption.api.controller.alert.request.RequestWithAlertIdentifier;
import com.alberio.edge.encryption.api.controller.helper.AlertApiIncomingDataRequest;
import com.alberio.edge.encryption.api.controller.helper.AlertApiRequestHandler;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;
import com.alberio.edge.encryption.service.key.KeyResolverService;
import com.alberio.json.JSON;
import com.alberio.lang.SystemTime;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.validation.Valid;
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
public class AlertApiAlertActionController {

    /**
     * Used only by extractAndValidateApiKey, inside each Callable.
     */
    private KeyResolverService keyResolverService;
    /**
     * Receives every action request after the identifier and API key have been attached.
     */
    private AlertApiRequestHandler alertApiRequestHandler;

    @Autowired
    public AlertApiAlertActionController(KeyResolverService keyResolverService,
                                         AlertApiRequestHandler alertApiRequestHandler) {
        // Null collaborators are rejected at construction, so a miswired context fails at startup
        // instead of at the first request.
        if (keyResolverService == null) {
            throw new IllegalArgumentException("KeyResolverService cannot be null.");
        }
        if (alertApiRequestHandler == null) {
            throw new IllegalArgumentException("AlertApiDataHandler cannot be null.");
        }
        this.keyResolverService = keyResolverService;
        this.alertApiRequestHandler = alertApiRequestHandler;
    }

    @RequestMapping(value = "/{identifier}/acknowledge", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> acknowledge(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                     String identifier,
                                                     @RequestParam(required = false) Map<String, Object> requestParameters,
                                                     @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                     @Valid @RequestBody AlertApiAcknowledgeRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Close follows the same path as acknowledge: body validation first, then handleData.
     */
    @RequestMapping(value = "/{identifier}/close", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> close(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                               String identifier,
                                               @RequestParam(required = false) Map<String, Object> requestParameters,
                                               @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                               @Valid @RequestBody AlertApiCloseRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Only POST is mapped for notes, unlike the state-changing actions, which also accept PUT and
     * PATCH.
     */
    @RequestMapping(value = "/{identifier}/notes", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> addNote(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                 String identifier,
                                                 @RequestParam(required = false) Map<String, Object> requestParameters,
                                                 @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                 @Valid @RequestBody AlertApiAddNoteRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Unacknowledge shares the generic path, so the path identifier overwrites any identifier
     * present in the body.
     */
    @RequestMapping(value = "/{identifier}/unacknowledge", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> unAcknowledge(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                       String identifier,
                                                       @RequestParam(required = false) Map<String, Object> requestParameters,
                                                       @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                       @Valid @RequestBody AlertApiUnAcknowledgeRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Snooze is the one body-based endpoint with an extra check outside the Callable, so a bad
     * endTime fails synchronously before any key lookup.
     */
    @RequestMapping(value = "/{identifier}/snooze", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> snooze(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                String identifier,
                                                @RequestParam(required = false) Map<String, Object> requestParameters,
                                                @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                @Valid @RequestBody AlertApiSnoozeRequest request) throws Exception {
        // The end time is compared in epoch milliseconds against SystemTime, so both sides use the
        // same clock source.
        long snoozeEndTimeEpochMillis = request.getEndTime().toInstant().toEpochMilli();
        long currentTimeMillis = SystemTime.currentTimeMillis();
        // The end time must be at least 2000 ms ahead of now. For example, an end time 1500 ms
        // away gives 1500 < 2000 and is rejected, while exactly 2000 ms away passes. A past end
        // time gives a negative difference and is also rejected.
        if (snoozeEndTimeEpochMillis - currentTimeMillis < TimeUnit.SECONDS.toMillis(2)) {
            throw new ValidationException("endTime should at least be 2 seconds later.");
        }
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Escalate binds its own request type but otherwise follows the shared handleData flow.
     */
    @RequestMapping(value = "/{identifier}/escalate", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> escalate(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                  String identifier,
                                                  @RequestParam(required = false) Map<String, Object> requestParameters,
                                                  @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                  @Valid @RequestBody AlertApiEscalateToNextRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Assign follows the shared flow; the identifier type comes from the identifierType query
     * parameter and defaults to id.
     */
    @RequestMapping(value = "/{identifier}/assign", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> assign(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                String identifier,
                                                @RequestParam(required = false) Map<String, Object> requestParameters,
                                                @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                @Valid @RequestBody AlertApiAssignRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Responders are added with POST only, like notes and tags.
     */
    @RequestMapping(value = "/{identifier}/responders", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> addResponder(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                      String identifier,
                                                      @RequestParam(required = false) Map<String, Object> requestParameters,
                                                      @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                      @Valid @RequestBody AlertApiAddResponderRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Adding tags uses a JSON body, whereas removing them on the same path with DELETE reads them
     * from the query string.
     */
    @RequestMapping(value = "/{identifier}/tags", method = RequestMethod.POST)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> addTag(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                String identifier,
                                                @RequestParam(required = false) Map<String, Object> requestParameters,
                                                @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                @Valid @RequestBody AlertApiAddTagsRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * DELETE on tags has no body; the request is built from the tags and user query parameters.
     */
    @RequestMapping(value = "/{identifier}/tags", method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> removeTag(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                   String identifier,
                                                   @RequestParam(required = false) Map<String, Object> requestParameters,
                                                   @RequestHeader(value = "apiKey", required = false) String apiKeyHeader)
                                                   throws Exception {
        // The tags query parameter is a comma-separated string, for example tags=a,b.
        String tags = (String) requestParameters.get("tags");
        if (StringUtils.isBlank(tags)) {
            throw new ValidationException("tags can not be empty.");
        }
        String user = (String) requestParameters.get("user");
        // StringUtils.split treats adjacent commas as one separator and drops empty tokens, and
        // each token is then trimmed. For example, "a, b ,,c" becomes [a, b, c].
        List<String> tagsToRemove = Arrays.stream(StringUtils.split(tags, ","))
                .map(StringUtils::trim)
                .collect(Collectors.toList());

        // This catches input that passes isBlank but contains only separators. For example, "," or
        // ",," splits into no tokens, so the list is empty and the request is rejected.
        if (tagsToRemove.isEmpty()) {
            throw new ValidationException("tags can not be empty.");
        }
        // The request built here is what handleData converts with JSON.toMap, so the key resolver
        // sees these fields in place of a request body.
        AlertApiRemoveTagsRequest request = new AlertApiRemoveTagsRequest()
                .setTags(tagsToRemove)
                .setUser(user);

        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * Custom actions take the action name from the path, and both path variables must be
     * non-blank.
     */
    @RequestMapping(value = "/{identifier}/actions/{actionName}", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> executeCustomAction(@PathVariable("identifier") @Valid @NotBlank(message = "Alert identifier can not be empty.")
                                                             String identifier,
                                                             @PathVariable("actionName") @Valid @NotBlank(message = "Action name can not be empty.")
                                                             String actionName,
                                                             @RequestParam(required = false) Map<String, Object> requestParameters,
                                                             @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                             @Valid @RequestBody AlertApiCustomActionRequest request) throws Exception {
        // The path action name overwrites any action in the body, and it is set before handleData
        // so the body map used for key lookup already contains it.
        request.setAction(actionName);
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    @RequestMapping(value = "/{identifier}/priority", method = {RequestMethod.POST, RequestMethod.PUT, RequestMethod.PATCH})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<AlertActionResponse> updatePriority(@PathVariable("identifier") @NotBlank(message = "Alert identifier can not be empty.")
                                                        String identifier,
                                                        @RequestParam(required = false) Map<String, Object> requestParameters,
                                                        @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                        @Valid @RequestBody AlertApiUpdatePriorityRequest request) throws Exception {
        return handleData(identifier, requestParameters, apiKeyHeader, request);
    }

    /**
     * The intersection bound guarantees the request is both a BaseAlertApiRequest, so it can be
     * wrapped for the handler, and a RequestWithAlertIdentifier, so the identifier setters exist.
     * Nothing here runs until Spring invokes the returned Callable. The key is resolved first, so
     * a missing key fails before the identifier type is parsed. The request is converted to a map
     * before the identifiers are set, so that map holds only bound or endpoint-set fields.
     */
    private <T extends BaseAlertApiRequest<T> & RequestWithAlertIdentifier<T>> Callable<AlertActionResponse> handleData(String identifier,
                                                                                                                       Map<String, Object> requestParameters,
                                                                                                                       String apiKeyHeader,
                                                                                                                       T request)  {
        return () -> {
            String apiKey = extractAndValidateApiKey(apiKeyHeader, requestParameters, JSON.toMap(request));
            // getOrDefault applies id only when the parameter is absent; a present but empty value
            // is passed through as is.
            String identifierType = (String) requestParameters.getOrDefault("identifierType", "id");
            setIdentifiers(request, identifier, identifierType);
            return alertApiRequestHandler.handleRequest(buildIncomingDataRequest(apiKey, request));
        };
    }

    /**
     * Always overwrites whatever identifier and type were bound from the body with the path value
     * and the query-derived type.
     */
    private <T extends BaseAlertApiRequest<T> & RequestWithAlertIdentifier<T>> void setIdentifiers(T request,
                                                                                                   String identifier,
                                                                                                   String identifierType) {
        request.setIdentifier(identifier);
        request.setIdentifierType(AlertIdentifierType.fromValueIgnoreCase(identifierType));
    }

    /**
     * Returns the resolved key, or throws ValidationException when the resolver yields null, empty
     * or whitespace.
     */
    private String extractAndValidateApiKey(String apiKeyHeader, Map<String, Object> requestQueryParameters, Map<String, Object> requestBody) {
        String apiKey = keyResolverService.getKey(apiKeyHeader, requestQueryParameters, requestBody);
        if (StringUtils.isBlank(apiKey)) {
            throw new ValidationException("apiKey cannot found.");
        }
        return apiKey;
    }

    /**
     * Wraps the validated key and the fully populated request as the single argument the handler
     * accepts.
     */
    private AlertApiIncomingDataRequest buildIncomingDataRequest(String apiKey, BaseAlertApiRequest request) {
        return new AlertApiIncomingDataRequest()
                .setApiKey(apiKey)
                .setRequest(request);
    }
}
