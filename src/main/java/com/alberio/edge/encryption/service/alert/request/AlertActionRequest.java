/*
 * Bundles an alert with the kind of action to apply, an integration type string and an API key,
 * all set through chained setters.
 */
package com.alberio.edge.encryption.service.alert.request;

import com.alberio.edge.encryption.service.alert.model.ActionType;
import com.alberio.edge.encryption.service.alert.model.Alert;

public class AlertActionRequest {
    private Alert alert;
    /**
     * Holds the ActionType enum value, not one of the Action classes.
     */
    private ActionType action;
    private String integrationType;
    /**
     * Stored exactly as given with no check, so null or empty values pass through unchanged.
     */
    private String apiKey;

    public Alert getAlert() {
        return alert;
    }

    public AlertActionRequest setAlert(Alert alert) {
        this.alert = alert;
        return this;
    }

    public ActionType getAction() {
        return action;
    }

    public AlertActionRequest setAction(ActionType action) {
        this.action = action;
        return this;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    public AlertActionRequest setIntegrationType(String integrationType) {
        this.integrationType = integrationType;
        return this;
    }

    public String getApiKey() {
        return apiKey;
    }

    public AlertActionRequest setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }
}
