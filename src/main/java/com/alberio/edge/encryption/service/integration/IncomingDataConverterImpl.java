/*
 * Converts incoming request data for an integration into an AlertAction in two steps. First,
 * AlertActionMatcher picks the matched action for the data. Then AlertConverter builds the Alert
 * from that match's template result and integration action, together with the original data and
 * integration. The constructor rejects a null for either collaborator, so both are always set.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.alert.AlertActionMatcher;
import com.alberio.edge.encryption.service.alert.AlertConverter;
import com.alberio.edge.encryption.service.alert.model.Alert;
import com.alberio.edge.encryption.service.alert.model.AlertAction;
import com.alberio.edge.encryption.service.alert.request.BuildAlertRequest;
import com.alberio.edge.encryption.service.alert.response.MatchedActionResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IncomingDataConverterImpl implements IncomingDataConverter {
    private AlertActionMatcher alertActionMatcher;
    private AlertConverter alertConverter;

    @Autowired
    public IncomingDataConverterImpl(AlertActionMatcher alertActionMatcher, AlertConverter alertConverter) {
        if (alertActionMatcher == null) {
            throw new IllegalArgumentException("AlertActionMatcher cannot be null");
        }
        if (alertConverter == null) {
            throw new IllegalArgumentException("AlertConverter cannot be null");
        }

        this.alertActionMatcher = alertActionMatcher;
        this.alertConverter = alertConverter;
    }

    @Override
    public AlertAction toAlertAction(Integration integration, IncomingData incomingData) {
        // The matched response is read directly, so the matcher must return a non-null response
        // here.
        MatchedActionResponse matchedAction = alertActionMatcher.getMatchedAction(integration, incomingData);

        BuildAlertRequest buildAlertRequest = new BuildAlertRequest()
                .setTemplateResult(matchedAction.getTemplateResult())
                .setIntegrationAction(matchedAction.getIntegrationAction())
                .setIncomingData(incomingData)
                .setIntegration(integration);
        Alert alert = alertConverter.buildAlert(buildAlertRequest);

        // The action paired with the alert comes from the matched response, not from the
        // integration action.
        return new AlertAction(alert, matchedAction.getAction());
    }
}
