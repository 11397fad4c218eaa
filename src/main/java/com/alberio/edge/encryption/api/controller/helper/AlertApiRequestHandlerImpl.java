/*
 * Handles one alert API request from integration lookup to forwarding, as a Spring service built
 * from seven required collaborators. handleRequest reads the cached configuration and resolves the
 * integration by API key, rejecting unknown or disabled ones with a customer log entry. Create,
 * acknowledge, close and add-note requests pass through applyIntegrationTemplate, which parses
 * them with the integration's template, picks the first fitting action and rewrites fields through
 * applySubstitutions. encryptRequest then encrypts the sensitive fields, and the result goes to
 * the configured API URL with the integration's key. No state beyond the injected collaborators is
 * kept between calls.
 */
package com.alberio.edge.encryption.api.controller.helper;

import com.brinolix.naas.expression.Substitutor;
import com.brinolix.naas.expression.antlr.AntlrSubstitutor;
import com.alberio.edge.encryption.api.controller.alert.exception.IntegrationNotFoundException;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAcknowledgeRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiAddNoteRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiCloseRequest;
import com.alberio.edge.encryption.api.controller.alert.request.AlertApiCreateRequest;
import com.alberio.edge.encryption.api.controller.alert.request.BaseAlertApiRequest;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.alert.AlertApiActionSenderService;
import com.alberio.edge.encryption.service.alert.exception.DiscardParameterException;
import com.alberio.edge.encryption.service.alert.exception.NoMatchingIntegrationActionFoundException;
import com.alberio.edge.encryption.service.alert.request.AlertApiActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.cryptography.encrypt.EncryptionService;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.integration.Integration;
import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.service.integration.IntegrationActionType;
import com.alberio.edge.encryption.service.integration.IntegrationAlertMapping;
import com.alberio.edge.encryption.service.integration.IntegrationCache;
import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;
import com.alberio.edge.encryption.service.integration.response.recipient.TeamResponderDto;
import com.alberio.edge.encryption.service.matcher.ConditionMatcher;
import com.alberio.edge.encryption.template.engine.Template;
import com.alberio.edge.encryption.template.engine.TemplateEngine;
import com.alberio.edge.encryption.template.engine.TemplateResult;
import com.alberio.edge.encryption.util.CustomerLogUtils;
import com.alberio.json.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlertApiRequestHandlerImpl implements AlertApiRequestHandler {

    private static final Logger logger = LogManager.getLogger(AlertApiRequestHandlerImpl.class);

    private IntegrationCache integrationCache;
    private ConfigurationCache configurationCache;
    private CustomerLogService customerLogService;
    private AlertApiActionSenderService alertApiActionSenderService;
    private EncryptionService encryptionService;
    private TemplateEngine templateEngine;
    private ConditionMatcher conditionMatcher;

    /**
     * Each collaborator is checked here, so a missing one fails construction with
     * IllegalArgumentException instead of failing later inside a request.
     */
    @Autowired
    public AlertApiRequestHandlerImpl(IntegrationCache integrationCache,
                                      ConfigurationCache configurationCache,
                                      CustomerLogService customerLogService,
                                      AlertApiActionSenderService alertApiActionSenderService,
                                      EncryptionService encryptionService,
                                      TemplateEngine templateEngine,
                                      ConditionMatcher conditionMatcher) {
        if (integrationCache == null) {
            throw new IllegalArgumentException("IntegrationCache cannot be null.");
        }
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        if (customerLogService == null) {
            throw new IllegalArgumentException("CustomerLogService cannot be null.");
        }
        if (alertApiActionSenderService == null) {
            throw new IllegalArgumentException("AlertApiActionSenderService cannot be null.");
        }
        if (encryptionService == null) {
            throw new IllegalArgumentException("EncryptionService cannot be null.");
        }
        if (templateEngine == null) {
            throw new IllegalArgumentException("TemplateEngine cannot be null.");
        }
        if (conditionMatcher == null) {
            throw new IllegalArgumentException("ConditionMatcher cannot be null.");
        }
        this.integrationCache = integrationCache;
        this.configurationCache = configurationCache;
        this.customerLogService = customerLogService;
        this.alertApiActionSenderService = alertApiActionSenderService;
        this.encryptionService = encryptionService;
        this.templateEngine = templateEngine;
        this.conditionMatcher = conditionMatcher;
    }

    /**
     * Ends in one of three ways: a result saying the ignore action ran, the sender's response, or
     * an exception (IllegalArgumentException for missing configuration or a disabled integration,
     * IntegrationNotFoundException for an unknown key, or the template and matching failures
     * raised by applyIntegrationTemplate).
     */
    @Override
    public AlertActionResponse handleRequest(AlertApiIncomingDataRequest incomingDataRequest) throws Exception {
        /*
        Request Life Cycle:

        1. Validate AlbeRioConfiguration
        2. Get AlbeRioConfiguration
        3. Get Integration
        4. Write Received Customer Log
        5. Apply Integration Template
        6. Encrypt Request
        7. Create AlertApiActionRequest
        8. Send Alert Api Action Request
        9. Return Response
         */

        //1. Validate AlbeRioConfiguration
        AlbeRioConfiguration configuration = configurationCache.getConfiguration();
        if (configuration == null) {
            throw new IllegalArgumentException("AlbeRioConfiguration cannot be null.");
        }
        // The application id appears in every log prefix and is later stamped on the outgoing
        // request as its encryption id.
        String ogApplicationId = configuration.getOgApplicationId();

        String integrationKey = incomingDataRequest.getApiKey();
        //3. Get Integration
        Integration integration = integrationCache.getCachedIntegration(integrationKey);

        // Only the first nine characters of the key reach the logs; for example "abcdefghijkl" is
        // shown as "abcdefghi*****", and a key of nine characters or fewer is shown whole with the
        // mask appended.
        String truncatedIntegrationKey = StringUtils.substring(integrationKey, 0, 9) + "*****";
        if (integration == null) {
            String integrationNotFoundMessage = "[Edge Encryption - " + ogApplicationId + "] Could not find integration with key [" + truncatedIntegrationKey + "]. Discarding create alert request.";
            logger.warn(integrationNotFoundMessage);
            customerLogService.addCustomerLog(new CustomerLogRequest()
                    .setMessage(integrationNotFoundMessage)
                    .setLevel(CustomerLogRequest.Level.WARN));
            throw new IntegrationNotFoundException("Could not find an integration with integration key [" + incomingDataRequest.getApiKey() + "].");
        }

        // Prefix for customer log entries once the integration is known, naming its type and name
        // besides the application id.
        String customerLogPrefix = "[Edge Encryption - " + configurationCache.getConfiguration().getOgApplicationId() + " - " + integration.getType() + " - " + integration.getIntegrationName() + "] ";

        // A disabled integration is reported at INFO level and rejected before the request is
        // logged as received.
        if(!integration.isEnabled()){
            String message = "Integration with key [" + truncatedIntegrationKey + "] is disabled." ;
            logger.info(message);
            CustomerLogUtils.writeCustomerLog(customerLogService, CustomerLogRequest.Level.INFO, customerLogPrefix + message, null);
            throw new IllegalArgumentException(message);
        }

        //4. Write Received Customer Log
        BaseAlertApiRequest request = incomingDataRequest.getRequest();
        //Apply Restrictions
        request.applyRestrictions();
        String receiveLogMessage = "Received Alert API " + request.getActionType().getDisplay() + " request.";

        logger.info(receiveLogMessage);
        CustomerLogUtils.writeCustomerLog(customerLogService, CustomerLogRequest.Level.INFO, customerLogPrefix + receiveLogMessage, null);

        //5. Apply Integration Template

        if (isIncomingIntegrationRequest(request)) {
            // Only the four integration request types go through the template; any other type is
            // encrypted as received. A null result means the first matching action was IGNORE, so
            // nothing is sent and a plain result is returned.
            request = applyIntegrationTemplate(request, integration);
            if (request == null) {
                String message = "Ignore action is executed.";
                CustomerLogUtils.writeCustomerLog(customerLogService, CustomerLogRequest.Level.INFO, customerLogPrefix + message, null);
                logger.info(message);
                return new AlertActionResponse().setResult(message);
            }
        }

        //6. Encrypt Request
        BaseAlertApiRequest encryptedRequest = encryptRequest(request);
        // The encryption id is set on the object after encryptRequest, so it is not part of the
        // encrypted map.
        encryptedRequest.setEncryptionId(ogApplicationId);

        //7. Create AlertApiActionRequest
        //8. Send Alert Api Action Request
        AlertApiActionRequest alertApiActionRequest = new AlertApiActionRequest()
                .setBaseUrl(configuration.getAlbeRioApiUrl())
                .setApiKey(integration.getApiKey())
                .setRequest(encryptedRequest);

        //9. Return Response
        return alertApiActionSenderService.sendAction(alertApiActionRequest);
    }

    /**
     * Returns the request rebuilt from the first matching action's alert mapping, or null when
     * that action is IGNORE. Throws NoMatchingIntegrationActionFoundException when the integration
     * has no actions or none match, and DiscardParameterException when the template cannot be
     * applied.
     */
    private BaseAlertApiRequest applyIntegrationTemplate(BaseAlertApiRequest request, Integration integration) throws Exception {
        // Never null here, because handleRequest only calls this for the four request types mapped
        // in getCorrespondingActionTypeFromRequest.
        IntegrationActionType requestActionType = getCorrespondingActionTypeFromRequest(request);
        List<IntegrationAction> integrationActions = integration.getActions();
        IntegrationAction matchingIntegrationAction = null;
        TemplateResult matchingTemplateResult = null;
        if (CollectionUtils.isNotEmpty(integrationActions)) {
            // The request as a map is both the template input and the map applySubstitutions
            // rewrites in place before it is converted back.
            Map<String, Object> payload = JSON.toMap(request);
            // Passed to the template engine as the container types for the details, responders,
            // tags and actions keys.
            Map<String, Class> typeMapping = new HashMap<String, Class>() {{
                put("details", HashMap.class);
                put("responders", ArrayList.class);
                put("tags", ArrayList.class);
                put("actions", ArrayList.class);
            }};

            TemplateResult templateResult;
            try {
                templateResult = templateEngine.applyTemplate(
                        new Template().setTemplateJsonString(integration.getIntegrationDataParseTemplate()),
                        payload,
                        null,
                        null,
                        typeMapping
                );
                // Runs inside the try, so a responder entry that cannot be converted is also
                // reported as a discarded payload.
                buildResponderNameList(templateResult);
            } catch (Exception exception) {
                // The customer log shows the cause's message when there is one, while the thrown
                // exception carries the outer exception's message.
                Throwable reason = exception.getCause() != null ? exception.getCause() : exception;
                CustomerLogUtils.writeCustomerLog(customerLogService, CustomerLogRequest.Level.WARN,
                        "Discarded incomingData, Reason:" + reason.getMessage(), null);
                throw new DiscardParameterException("Discarded incomingData, Reason: " + exception.getMessage());
            }

            // List order decides: the first action whose condition matches and whose type equals
            // the request's type or is IGNORE wins, so an IGNORE action listed before a matching
            // CREATE action suppresses the create.
            for (IntegrationAction integrationAction : integrationActions) {
                if (conditionMatcher.matches(integrationAction, templateResult)
                        && (integrationAction.getActionType().equals(requestActionType)
                        || integrationAction.getActionType().equals(IntegrationActionType.IGNORE))) {
                    matchingIntegrationAction = integrationAction;
                    matchingTemplateResult = templateResult;
                    break;
                }
            }
            // With no match the method falls through to the throw below, the same as when the
            // integration has no actions.
            if (matchingIntegrationAction != null) {
                if (!matchingIntegrationAction.getActionType().equals(IntegrationActionType.IGNORE)) {
                    // applySubstitutions rewrites payload in place, and the updated map is
                    // converted back into a request.
                    applySubstitutions(payload, matchingIntegrationAction.getIntegrationAlertMapping().getAlertMapping(), matchingTemplateResult, integration.getTeamId());
                    return JsonMapper.convertToObject(payload, BaseAlertApiRequest.class);
                } else {
                    return null;
                }
            }
        }
        throw new NoMatchingIntegrationActionFoundException("Could not find a matching integration action for the incoming payload.");
    }

    /**
     * Replaces a parsed responders list of maps with the list of their non-blank names; for
     * example [{name: ops}, {name: ""}] becomes [ops]. When the value is null or no entry has a
     * name, the original entry stays as it was.
     */
    @SuppressWarnings("unchecked")
    private void buildResponderNameList(TemplateResult templateResult) {
        Map<String, Object> dataResult = templateResult.getParsedData();
        if (dataResult.containsKey("responders")) {
            List<Map> respondersMap = (List<Map>) dataResult.get("responders");
            List<String> responderNames = new ArrayList<>();
            if (respondersMap != null) {
                for (Map responder : respondersMap) {
                    ResponderDto responderDto = JsonMapper.convertToObject(responder, ResponderDto.class);
                    String name = responderDto.getName();
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(name)) {
                        responderNames.add(name);
                    }
                }
                if (responderNames.size() > 0) {
                    dataResult.put("responders", responderNames);
                }
            }
        }

    }

    /**
     * Maps the request's class to the action type an integration action must have to match; any
     * other class yields null.
     */
    private IntegrationActionType getCorrespondingActionTypeFromRequest(BaseAlertApiRequest request) {
        if (request instanceof AlertApiCreateRequest) {
            return IntegrationActionType.CREATE;
        } else if (request instanceof AlertApiAcknowledgeRequest) {
            return IntegrationActionType.ACKNOWLEDGE;
        } else if (request instanceof AlertApiCloseRequest) {
            return IntegrationActionType.CLOSE;
        } else if (request instanceof AlertApiAddNoteRequest) {
            return IntegrationActionType.ADD_NOTE;
        }
        return null;
    }

    /**
     * Covers the same four classes as getCorrespondingActionTypeFromRequest, since only these
     * reach applyIntegrationTemplate.
     */
    private boolean isIncomingIntegrationRequest(BaseAlertApiRequest request) {
        return request instanceof AlertApiCreateRequest ||
                request instanceof AlertApiAcknowledgeRequest ||
                request instanceof AlertApiCloseRequest ||
                request instanceof AlertApiAddNoteRequest;
    }

    /**
     * Builds a new map in which entity, source, description and note hold their encrypted text and
     * details holds one encrypted JSON entry; every other key is copied unchanged. Keys are
     * matched case-insensitively but written back in lower case.
     */
    @SuppressWarnings("unchecked")
    private BaseAlertApiRequest encryptRequest(BaseAlertApiRequest request) throws IOException {
        Map<String, Object> requestMap = JSON.toMap(request);

        Map<String, Object> encryptedRequestMap = new HashMap<>();

        for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("entity")) {
                encryptedRequestMap.put("entity", encryptionService.encryptText((String)entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("source")) {
                encryptedRequestMap.put("source", encryptionService.encryptText((String)entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("description")) {
                encryptedRequestMap.put("description", encryptionService.encryptText((String)entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("note")) {
                encryptedRequestMap.put("note", encryptionService.encryptText((String)entry.getValue()));
            } else if (entry.getKey().equalsIgnoreCase("details")) {
                Map<String, String> encryptedExtraProperties = new HashMap<>();
                Map<String, String> extraProperties = (Map)entry.getValue();
                // An empty or absent details map is sent as an empty map rather than as an
                // encrypted entry.
                if (!org.springframework.util.CollectionUtils.isEmpty(extraProperties)) {
                    String extraPropertiesAsJson = "";
                    // If serialization fails the error is only logged, and the empty string set
                    // above is what gets encrypted.
                    try {
                        extraPropertiesAsJson = JSON.toJson(extraProperties);
                    } catch (IOException e) {
                        logger.error("Error occurred while serializing extra properties of an alert for encryption.", e);
                    }
                    String encryptedExtraPropertiesAsJson = encryptionService.encryptText(extraPropertiesAsJson);
                    // For example details {a: 1, b: 2} becomes a map whose only key is
                    // encryptedExtraProperties, holding the ciphertext of their JSON text.
                    encryptedExtraProperties.put("encryptedExtraProperties", encryptedExtraPropertiesAsJson);
                }
                encryptedRequestMap.put("details", encryptedExtraProperties);
            } else {
                encryptedRequestMap.put(entry.getKey(), entry.getValue());
            }
        }
        return JsonMapper.convertToObject(encryptedRequestMap, BaseAlertApiRequest.class);
    }

    /**
     * Overwrites twelve request fields (message, alias, priority, entity, source, tags, actions,
     * description, details, responders, user, note) with values substituted from the alert mapping
     * against the parsed data. Payload tags, actions, extra properties and responders are merged
     * in only where the mapping switches off the matching ignore flag.
     */
    private void applySubstitutions(Map<String, Object> requestMap, Map<String, Object> alertMapping, TemplateResult templateResult, String teamId) throws Exception {
        List<Map<String, Object>> newRespondersList = new ArrayList<>();
        List<ResponderDto> responders = (List<ResponderDto>) alertMapping.get("responders");
        if (StringUtils.isNotBlank(teamId)) {
            // A non-blank team id replaces the mapping's responders with a single team responder;
            // the mapping's own responders are used only without one.
            newRespondersList.add(JsonMapper.parseToMap(JsonMapper.toJson(new TeamResponderDto().setId(teamId))));
        } else if (responders != null) {
            for (ResponderDto recipient : responders) {
                newRespondersList.add(JsonMapper.parseToMap(JsonMapper.toJson(recipient)));
            }
        }
        // "responders" is taken out of a copy of the mapping before the substitutor is built, so
        // the substitutor never sees it.
        alertMapping = new HashMap<>(alertMapping);
        alertMapping.remove("responders");
        Substitutor substitutor = new AntlrSubstitutor(alertMapping);
        Map<String, Object> substituted = new HashMap<>();
        Map<String, Object> parsedData = templateResult.getParsedData();
        // Each scalar field comes from substituting the mapping entry of the same name against the
        // parsed data, with a result of the text "null" turned into null.
        String message = substituteString(substitutor, "message", parsedData);
        String alias = substituteString(substitutor, "alias", parsedData);
        String priority = substituteString(substitutor, "priority", parsedData);
        String entity = substituteString(substitutor, "entity", parsedData);
        String source = substituteString(substitutor, "source", parsedData);
        List<String> tags = substituteListIfKeyExists(substitutor, "tags", parsedData);
        List<String> actions = substituteListIfKeyExists(substitutor, "actions", parsedData);
        String description = substituteString(substitutor, "description", parsedData);
        Map<String, String> details = substituteMapIfKeyExists(substitutor, IntegrationAlertMapping.EXTRA_PROPERTIES_KEY, parsedData);
        String user = substituteString(substitutor, "user", parsedData);
        String note = substituteString(substitutor, "note", parsedData);

        // When the mapping yields no priority, the parsed data's priority is used, which may
        // itself be null.
        if (priority == null) {
            priority = (String) parsedData.getOrDefault("priority", null);
        }

        // Each ignore flag defaults to true, so payload values are merged only when the mapping
        // sets the flag to false.
        boolean ignoreTags = (boolean) alertMapping.getOrDefault("ignoreTagsFromPayload", true);
        if(!ignoreTags && tags != null && parsedData.get("tags") != null) {
            // Payload tags are only appended when both the mapping and the payload yielded a tag
            // list.
            tags.addAll((List<String>) parsedData.get("tags"));
        }
        boolean ignoreAlertActions = (boolean) alertMapping.getOrDefault("ignoreAlertActionsFromPayload", true);
        if(!ignoreAlertActions && actions != null && parsedData.get("actions") != null) {
            actions.addAll((List<String>) parsedData.get("actions"));
        }
        boolean ignoreExtraProps = (boolean) alertMapping.getOrDefault("ignoreExtraPropertiesFromPayload", true);
        // Payload details fill in when the mapping produced none, and otherwise overwrite mapping
        // entries with the same key; for example mapping {a: x} and payload {a: y, b: z} give {a:
        // y, b: z}.
        if(!ignoreExtraProps){
            if (details == null) {
                details = (Map<String, String>) parsedData.get("details");
            } else if (parsedData.get("details") != null) {
                details.putAll((Map<String, String>) parsedData.get("details"));
            }
        }
        boolean ignoreResponders = (boolean) alertMapping.getOrDefault("ignoreRespondersFromPayload", true);
        // Payload responders are read from the request map as received, not from the parsed data,
        // and are appended after the team or mapping responders.
        if(!ignoreResponders){
            Object respondersFromPayload = requestMap.get("responders");
            if(respondersFromPayload instanceof List) {
                try {
                    List<Map<String, Object>> respondersFromPayloadList = (List<Map<String, Object>>) respondersFromPayload;
                    newRespondersList.addAll(respondersFromPayloadList);
                } catch (ClassCastException ex) {
                    logger.warn("Could not convert responders from payload to list of ResponderDto.");
                }
            }
        }

        // Nulls are written too, so a field the mapping leaves empty clears the payload's value;
        // keys outside these twelve keep their payload values.
        substituted.put("message", message);
        substituted.put("alias", alias);
        substituted.put("priority", priority);
        substituted.put("entity", entity);
        substituted.put("source", source);
        substituted.put("tags", tags);
        substituted.put("actions", actions);
        substituted.put("description", description);
        substituted.put("details", details);
        substituted.put("responders", newRespondersList);
        substituted.put("user", user);
        substituted.put("note", note);
        requestMap.putAll(substituted);
    }

    /**
     * A substituted result equal to the text "null" becomes a real null, so callers can test for a
     * missing value with a null check.
     */
    private String substituteString(Substitutor substitutor, String key,  Map<String, Object> alertMapping) throws Exception {
        String substitutedString = substitutor.substitute(key, alertMapping);
        return substitutedString.equals("null") ? null : substitutedString;
    }

    /**
     * A NullPointerException from the substitutor is read as the key being absent and gives null,
     * which applySubstitutions treats as no list.
     */
    private List<String> substituteListIfKeyExists(Substitutor substitutor, String key,  Map<String, Object> alertMapping) throws Exception {
        try {
            return substitutor.substitudeList(key, alertMapping);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * An empty substituted map counts as no map, so payload details can fill in when extra
     * properties are not ignored.
     */
    private Map<String, String> substituteMapIfKeyExists(Substitutor substitutor, String key,  Map<String, Object> alertMapping) throws Exception {
        Map<String, String> substitutedMap = substitutor.substitudeMap(key, alertMapping);

        if (MapUtils.isEmpty(substitutedMap)) {
            return null;
        }

        return substitutedMap;
    }
}
