/*
 * Builds an Alert by substituting the expressions of an integration's alert mapping against the
 * parsed payload. buildAlert pulls the mapping out of the integration action, and
 * buildAlertFromMapping first adds the raw body, URL parameters and headers to the parsed data. It
 * then substitutes each alert field, optionally merges tags, actions and extra properties taken
 * from the payload, and resolves responders. Responder validation failures are written to the
 * customer log and rethrown. Other substitution failures are wrapped in IllegalArgumentException.
 */
package com.alberio.edge.encryption.service.alert;

import com.brinolix.naas.expression.Substitutor;
import com.brinolix.naas.expression.antlr.AntlrSubstitutor;
import com.brinolix.naas.integration.ExpressionException;
import com.alberio.edge.encryption.http.client.util.JsonMapper;
import com.alberio.edge.encryption.service.alert.model.Alert;
import com.alberio.edge.encryption.service.alert.request.BuildAlertRequest;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.integration.IncomingData;
import com.alberio.edge.encryption.service.integration.Integration;
import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.service.integration.IntegrationAlertMapping;
import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;
import com.alberio.edge.encryption.service.integration.response.recipient.TeamResponderDto;
import com.alberio.edge.encryption.template.engine.TemplateResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.ValidationException;
import javax.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class AlertConverterImpl implements AlertConverter {

    /**
     * Keys under which the raw request parts are placed into the parsed data, so the mapping's
     * expressions can reach the unparsed headers, payload and URL parameters alongside the parsed
     * fields.
     */
    private static final String RAW_REQUEST_HEADERS_KEY = "_headers";
    private static final String RAW_REQUEST_PAYLOAD_KEY = "_payload";
    private static final String RAW_REQUEST_PARAMETERS_KEY = "_url";

    private Validator validator;
    private CustomerLogService customerLogService;
    private ConfigurationCache configurationCache;

    @Autowired
    public AlertConverterImpl(Validator validator, CustomerLogService customerLogService, ConfigurationCache configurationCache) {
        this.validator = validator;
        this.customerLogService = customerLogService;
        this.configurationCache = configurationCache;
    }

    @Override
    public Alert buildAlert(BuildAlertRequest buildAlertRequest) {
        IntegrationAction integrationAction = buildAlertRequest.getIntegrationAction();
        // A missing action or a missing mapping yields a null alert rather than an exception, so
        // callers must handle null.
        if (integrationAction == null) {
            return null;
        }
        IntegrationAlertMapping integrationAlertMapping = integrationAction.getIntegrationAlertMapping();
        if (integrationAlertMapping == null) {
            return null;
        }
        Map<String, Object> alertMapping = integrationAlertMapping.getAlertMapping();
        try {
            // ExpressionException is checked, so it is rethrown as the unchecked
            // IllegalArgumentException used by the rest of this class.
            return buildAlertFromMapping(alertMapping, buildAlertRequest.getTemplateResult(), buildAlertRequest.getIncomingData(), buildAlertRequest.getIntegration());
        } catch (ExpressionException e) {
            throw new IllegalArgumentException("Exception has occurred while substituting data", e);
        }
    }

    private Alert buildAlertFromMapping(Map<String, Object> alertMapping, TemplateResult templateResult, IncomingData incomingData, Integration integration) throws ExpressionException {
        // The raw parts are put into the map returned by getParsedData, and they overwrite any
        // parsed field that already uses one of the underscore keys.
        Map<String, Object> parsedData = templateResult.getParsedData();
        parsedData.put(RAW_REQUEST_PAYLOAD_KEY, incomingData.getRequestBody());
        parsedData.put(RAW_REQUEST_PARAMETERS_KEY, incomingData.getRequestParameters());
        parsedData.put(RAW_REQUEST_HEADERS_KEY, incomingData.getRequestHeaders());
        // Responders are taken out of a copy of the mapping before the substitutor is built, so
        // they are merged as objects rather than substituted as text.
        alertMapping = new HashMap<>(alertMapping);
        // The unchecked cast does not check element types; when the mapping has no "responders"
        // entry this is null and only payload responders or a team can supply them.
        List<ResponderDto> responders = (List<ResponderDto>) alertMapping.get("responders");
        alertMapping.remove("responders");

        // The substitutor sees the mapping without "responders", so that list is never substituted
        // as text.
        Substitutor substitutor = new AntlrSubstitutor(alertMapping);

        Alert alert = new Alert();
        try {
            // Each field is substituted by its key; substituteString turns the literal text "null"
            // into a real null.
            String message = substituteString(substitutor, "message", parsedData);
            String alias = substituteString(substitutor, "alias", parsedData);
            String priority = substituteString(substitutor, "priority", parsedData);
            String entity = substituteString(substitutor, "entity", parsedData);
            String source = substituteString(substitutor, "source", parsedData);
            List<String> tags = substituteListIfKeyExists(substitutor, "tags", parsedData);
            List<String> actions = substituteListIfKeyExists(substitutor, "actions", parsedData);
            String description = substituteString(substitutor, "description", parsedData);
            Map<String, String> extraProperties = substituteMapIfKeyExists(substitutor, "extraProperties", parsedData);
            String user = substituteString(substitutor, "user", parsedData);

            String note = substituteString(substitutor, "note", parsedData);
            // If the mapping gives no priority, the payload's own "priority" field is used; a
            // non-String value throws ClassCastException, which the catch below wraps.
            if (priority == null) {
                priority = (String) parsedData.getOrDefault("priority", null);
            }
            // add original tags of the payload if the user did not ignore them in alert mapping
            boolean ignoreTags = (boolean) alertMapping.getOrDefault("ignoreTagsFromPayload", true);
            if (!ignoreTags) {
                List<Object> collect = (List<Object>) parsedData.get("originalTags");
                if (collect != null) {
                    // String.valueOf turns every element into text, e.g. 42 becomes "42" and null
                    // becomes "null".
                    List<String> originalTags = collect.stream().map(String::valueOf).collect(Collectors.toList());
                    if (tags == null) {
                        tags = originalTags;
                    } else {
                        // Payload tags are appended after the mapping's tags, so a tag present in
                        // both appears twice.
                        tags.addAll(originalTags);
                    }
                }
            }
            // add original actions of the payload if user did not ignore them in alert mapping
            boolean ignoreAlertActions = (boolean) alertMapping.getOrDefault("ignoreAlertActionsFromPayload", true);
            if (!ignoreAlertActions) {
                List<String> collect = (List<String>) parsedData.get("originalActions");
                if (collect != null) {
                    // The list is cast to List<String>, but String.valueOf still converts each
                    // element, the same way it does for tags.
                    List<String> originalActions = collect.stream().map(String::valueOf).collect(Collectors.toList());
                    if (actions == null) {
                        actions = originalActions;
                    } else {
                        actions.addAll(originalActions);
                    }
                }
            }
            boolean ignoreExtraProps = (boolean) alertMapping.getOrDefault("ignoreExtraPropertiesFromPayload", true);
            if (!ignoreExtraProps) {
                Map<String, Object> collect = (Map<String, Object>) parsedData.get("originalExtraProperties");
                if (collect != null) {
                    // Keys come from an existing map, so toMap cannot see duplicates, and null
                    // values become "null", so toMap never receives a null value.
                    Map<String, String> originalExtraProps = collect.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> String.valueOf(e.getValue())));
                    if (extraProperties == null) {
                        extraProperties = originalExtraProps;
                    } else {
                        // On a shared key the payload wins, e.g. mapping {env: prod} plus payload
                        // {env: dev} gives env = dev.
                        extraProperties.putAll(originalExtraProps);
                    }
                }
            }
            // find responders from payload
            List<ResponderDto> respondersList = getResponders(incomingData.getRequestBody(), integration);

            // Precedence: a team ID replaces all responders with that single team. Otherwise, when
            // the payload has no responders, the mapping's responders are used and may be null.
            // Otherwise the mapping's responders are appended after the payload's, e.g. payload
            // [A] and mapping [B] give [A, B].
            if (StringUtils.isNotBlank(integration.getTeamId())) {
                respondersList = Collections.singletonList(new TeamResponderDto().setId(integration.getTeamId()));
            } else if (respondersList.isEmpty()) {
                respondersList = responders;
            } else if (responders != null) {
                respondersList.addAll(responders);
            }

            alert.setMessage(message)
                    .setAlias(alias)
                    .setPriority(priority)
                    .setEntity(entity)
                    .setSource(source)
                    .setTags(tags)
                    .setActions(actions)
                    .setDescription(description)
                    .setExtraProperties(extraProperties)
                    .setUser(user)
                    .setNote(note)
                    .setResponders(respondersList);
            return alert;
        } catch (ValidationException e) {
            customerLogService.addCustomerLog(new CustomerLogRequest()
                    .setLevel(CustomerLogRequest.Level.WARN).setMessage("[Edge Encryption - " +configurationCache.getConfiguration().getOgApplicationId()+ " - "  + e.getMessage()));
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Exception has occurred while substituting data", e);
        }
    }

    /**
     * Text exactly equal to "null" is treated as no value; if substitute itself returns null,
     * equals throws NullPointerException, which the caller wraps.
     */
    private String substituteString(Substitutor substitutor, String key, Map<String, Object> parsedData) throws Exception {
        String substitutedString = substitutor.substitute(key, parsedData);
        return substitutedString.equals("null") ? null : substitutedString;
    }

    /**
     * A NullPointerException from substitudeList is read as the key being absent, so a missing
     * "tags" or "actions" key yields null rather than an error.
     */
    private List<String> substituteListIfKeyExists(Substitutor substitutor, String key, Map<String, Object> parsedData) throws Exception {
        try {
            return substitutor.substitudeList(key, parsedData);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * A null or empty result becomes null, so the merge step can simply assign the payload's map
     * instead of merging into an empty one.
     */
    private Map<String, String> substituteMapIfKeyExists(Substitutor substitutor, String key, Map<String, Object> parsedData) throws Exception {
        Map<String, String> substitudeMap = substitutor.substitudeMap(key, parsedData);
        if (CollectionUtils.isEmpty(substitudeMap)) {
            return null;
        } else {
            return substitudeMap;
        }
    }

    /**
     * Builds a mutable list of responders from the body's "responders" entry, which the caller may
     * append to. A null body or a missing key gives an empty list. The first constraint violation
     * found throws immediately, and the responders after it are not converted.
     */
    private List<ResponderDto> getResponders(Map<String, Object> requestBody, Integration integration) throws ValidationException {
        List<ResponderDto> respondersList = new ArrayList<>();
        if (requestBody != null) {
            // A "responders" value that is not a list throws ClassCastException, which the caller
            // wraps as IllegalArgumentException.
            List<Map> responders = (List<Map>) requestBody.get("responders");
            if (responders != null) {
                for (Map responder : responders) {
                    ResponderDto responderDto = JsonMapper.convertToObject(responder, ResponderDto.class);
                    // validate responders
                    Set<ConstraintViolation<ResponderDto>> violations = validator.validate(responderDto);
                    if (violations != null) {
                        for (ConstraintViolation<ResponderDto> violation : violations) {
                            throw new ValidationException(violation.getMessage());
                        }
                    }
                    respondersList.add(responderDto);
                }
            }
        }
        return respondersList;
    }
}
