/*
 * Immutable holder that pairs an alert Action with the IntegrationAction and TemplateResult
 * matched for it. Its value semantics cover all three references, so two responses are
 * interchangeable in sets or as map keys only when every part matches.
 */
package com.alberio.edge.encryption.service.alert.response;

import com.alberio.edge.encryption.service.alert.model.action.Action;
import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.template.engine.TemplateResult;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class MatchedActionResponse {

    private Action action;
    private IntegrationAction integrationAction;
    private TemplateResult templateResult;

    /**
     * Stores the three references as given, with no null checks; any of them may be null, and
     * equals, hashCode and toString handle that.
     */
    public MatchedActionResponse(Action action, IntegrationAction integrationAction, TemplateResult templateResult) {
        this.action = action;
        this.integrationAction = integrationAction;
        this.templateResult = templateResult;
    }

    public Action getAction() {
        return action;
    }

    public IntegrationAction getIntegrationAction() {
        return integrationAction;
    }

    public TemplateResult getTemplateResult() {
        return templateResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // MatchedActionResponse.
        if (o == null || getClass() != o.getClass()) return false;
        MatchedActionResponse that = (MatchedActionResponse) o;
        return Objects.equals(action, that.action) &&
                Objects.equals(integrationAction, that.integrationAction) &&
                Objects.equals(templateResult, that.templateResult);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal objects in the same
        // hash bucket.
        return Objects.hash(action, integrationAction, templateResult);
    }

    @Override
    public String toString() {
        // Uses the default ToStringBuilder style, which prints the class name, the identity hash
        // and each field by name.
        return new ToStringBuilder(this)
                .append("action", action)
                .append("integrationAction", integrationAction)
                .append("templateResult", templateResult)
                .toString();
    }
}
