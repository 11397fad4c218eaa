/*
 * Gathers four inputs for building an alert (an integration, an integration action, a template
 * result and incoming data) in one mutable holder whose setters return it for chaining.
 */
package com.alberio.edge.encryption.service.alert.request;

import com.alberio.edge.encryption.service.integration.IncomingData;
import com.alberio.edge.encryption.service.integration.Integration;
import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.template.engine.TemplateResult;

public class BuildAlertRequest {
    /**
     * All four fields start null, and nothing checks that they are set before use, so code reading
     * them must handle null.
     */
    private IntegrationAction integrationAction;
    private TemplateResult templateResult;
    private IncomingData incomingData;
    private Integration integration;

    public TemplateResult getTemplateResult() {
        return templateResult;
    }

    /**
     * Setters store references without copying, so later changes to a passed object show through
     * the matching getter.
     */
    public BuildAlertRequest setTemplateResult(TemplateResult templateResult) {
        this.templateResult = templateResult;
        return this;
    }

    public IntegrationAction getIntegrationAction() {
        return integrationAction;
    }

    public BuildAlertRequest setIntegrationAction(IntegrationAction integrationAction) {
        this.integrationAction = integrationAction;
        return this;
    }

    public IncomingData getIncomingData() {
        return incomingData;
    }

    public BuildAlertRequest setIncomingData(IncomingData incomingData) {
        this.incomingData = incomingData;
        return this;
    }

    public Integration getIntegration() {
        return integration;
    }

    public BuildAlertRequest setIntegration(Integration integration) {
        this.integration = integration;
        return this;
    }
}
