/*
 * Picks the first configured integration action whose conditions hold for an incoming request and
 * maps the action's type to an alert action. The integration's parse template is first applied to
 * the request body, parameters and headers, and data that fails or that the template flags for
 * discarding is logged and rejected. The actions are then walked in list order through the
 * condition matcher. The chosen action, a fresh Action for its type and the template result come
 * back together, and failures surface as DiscardParameterException or
 * NoMatchingIntegrationActionFoundException.
 */
package com.alberio.edge.encryption.service.alert;

import com.google.gson.internal.LinkedTreeMap;
import com.alberio.edge.encryption.service.alert.exception.DiscardParameterException;
import com.alberio.edge.encryption.service.alert.exception.NoMatchingIntegrationActionFoundException;
import com.alberio.edge.encryption.service.alert.model.action.AcknowledgeAlertAction;
import com.alberio.edge.encryption.service.alert.model.action.Action;
import com.alberio.edge.encryption.service.alert.model.action.AddNoteAlertAction;
import com.alberio.edge.encryption.service.alert.model.action.CloseAlertAction;
import com.alberio.edge.encryption.service.alert.model.action.CreateAlertAction;
import com.alberio.edge.encryption.service.alert.model.action.IgnoreAlertAction;
import com.alberio.edge.encryption.service.alert.response.MatchedActionResponse;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.integration.IncomingData;
import com.alberio.edge.encryption.service.integration.Integration;
import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.service.integration.IntegrationActionType;
import com.alberio.edge.encryption.service.matcher.ConditionMatcher;
import com.alberio.edge.encryption.template.engine.Template;
import com.alberio.edge.encryption.template.engine.TemplateEngine;
import com.alberio.edge.encryption.template.engine.TemplateResult;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class AlertActionMatcherImpl implements AlertActionMatcher {

    private TemplateEngine templateEngine;
    private ConditionMatcher conditionMatcher;
    private CustomerLogService customerLogService;

    /**
     * All three collaborators are required here, so a missing one fails at construction rather
     * than partway through a request.
     */
    @Autowired
    public AlertActionMatcherImpl(TemplateEngine templateEngine, ConditionMatcher conditionMatcher, CustomerLogService customerLogService) {
        if (templateEngine == null)
            throw new IllegalArgumentException("TemplateEngine cannot be null");

        if (conditionMatcher == null)
            throw new IllegalArgumentException("ConditionMatcher cannot be null");

        if (customerLogService == null)
            throw new IllegalArgumentException("CustomerLogService cannot be null");

        this.templateEngine = templateEngine;
        this.conditionMatcher = conditionMatcher;
        this.customerLogService = customerLogService;
    }

    /**
     * Matching runs before mapping, so a failed match throws before any action type is examined.
     */
    @Override
    public MatchedActionResponse getMatchedAction(Integration integration, IncomingData incomingData) {
        IntegrationActionWithTemplateResult integrationActionWithTemplateResult = getMatchingIntegrationAction(integration, incomingData);

        final IntegrationAction integrationAction = integrationActionWithTemplateResult.getIntegrationAction();
        final Action action = getCorrespondingAction(integrationAction);
        final TemplateResult templateResult = integrationActionWithTemplateResult.getTemplateResult();

        return new MatchedActionResponse(action, integrationAction, templateResult);
    }

    /**
     * Package-private. The template is applied once per call, and that same result is passed to
     * every condition check.
     */
    IntegrationActionWithTemplateResult getMatchingIntegrationAction(Integration integration, IncomingData incomingData) {
        IntegrationAction matchingIntegrationAction = null;
        TemplateResult matchingTemplateResult = null;
        List<IntegrationAction> integrationActions = integration.getActions();

        // With no actions configured, the template is never applied and the method goes straight
        // to the no-match exception.
        if (!CollectionUtils.isEmpty(integrationActions)){
            Map<String, Object> requestBody = incomingData.getRequestBody();
            Map<String, Object> requestParameters = incomingData.getRequestParameters();
            Map<String, Object> requestHeaders = incomingData.getRequestHeaders();

            TemplateResult templateResult;
            try {
                templateResult = templateEngine.applyTemplate(new Template().setTemplateJsonString(integration.getIntegrationDataParseTemplate()), requestBody, requestParameters, requestHeaders);
            } catch (Exception exception) {
                customerLogService.addCustomerLog(new CustomerLogRequest()
                        .setLevel(CustomerLogRequest.Level.WARN)
                        .setMessage("Discarded incomingData, Reason:" + (exception.getCause() != null ? exception.getCause() : exception).getMessage()));
                throw new DiscardParameterException("Discarded incomingData, Reason: " + exception.getMessage());
            }
            // A template can reject the data itself by producing an errorMap entry, which is cast
            // to a Gson LinkedTreeMap and must contain both errorType and errorMessage.
            if (templateResult.getParsedData().containsKey("errorMap")) {
                String errorType = ((LinkedTreeMap) templateResult.getParsedData().get("errorMap")).get("errorType").toString();
                String errorMessage = ((LinkedTreeMap) templateResult.getParsedData().get("errorMap")).get("errorMessage").toString();
                // Only the DiscardParameterException type aborts; any other errorType is ignored,
                // and matching continues with the same template result.
                if (errorType.equals("DiscardParameterException")) {
                    customerLogService.addCustomerLog(new CustomerLogRequest()
                            .setLevel(CustomerLogRequest.Level.WARN)
                            .setMessage("Discarded incomingData, Reason:" + errorMessage));
                    throw new DiscardParameterException("Discarded incomingData, Reason:" + errorMessage);
                }
            }

            // List order sets priority: the first matching action wins and later actions are not
            // evaluated, e.g. if both close and create match in the list [close, create], close is
            // chosen.
            for (IntegrationAction integrationAction : integrationActions) {
                boolean matches = conditionMatcher.matches(integrationAction, templateResult);

                if (matches) {
                    matchingIntegrationAction = integrationAction;
                    matchingTemplateResult = templateResult;
                    break;
                }
            }
        }

        // Covers both an empty action list and a list in which no condition matched.
        if (matchingIntegrationAction == null) {
            throw new NoMatchingIntegrationActionFoundException("Could not find a matching integration action for incoming payload.");
        }

        return new IntegrationActionWithTemplateResult(matchingIntegrationAction, matchingTemplateResult);
    }

    /**
     * Each call builds a new Action instance. A null type is rejected before the switch, because
     * switching on a null enum throws NullPointerException.
     */
    Action getCorrespondingAction(final IntegrationAction integrationAction) {
        IntegrationActionType actionType = integrationAction.getActionType();

        if (actionType == null) {
            throw new IllegalArgumentException("actionType cannot be null.");
        }

        switch (actionType) {
            case CREATE:
                return new CreateAlertAction();
            case CLOSE:
                return new CloseAlertAction();
            case ACKNOWLEDGE:
                return new AcknowledgeAlertAction();
            case ADD_NOTE:
                return new AddNoteAlertAction();
            case IGNORE:
                return new IgnoreAlertAction();
            // Reached only for enum constants that are not listed above.
            default:
                throw new IllegalStateException("Could not find corresponding action for integration action " + integrationAction);
        }
    }

    /**
     * Pairs the matched action with the template result it was tested against. As a non-static
     * inner class, each instance holds a reference to its enclosing matcher.
     */
    class IntegrationActionWithTemplateResult {
        private IntegrationAction integrationAction;
        private TemplateResult templateResult;

        IntegrationActionWithTemplateResult(IntegrationAction integrationAction, TemplateResult templateResult) {
            this.integrationAction = integrationAction;
            this.templateResult = templateResult;
        }

        IntegrationAction getIntegrationAction() {
            return integrationAction;
        }

        TemplateResult getTemplateResult() {
            return templateResult;
        }

    }

}
