/*
 * Decides whether an integration action's conditions hold for the data parsed from a template
 * result.
 */
package com.alberio.edge.encryption.service.matcher;

import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.template.engine.TemplateResult;

public interface ConditionMatcher {

    boolean matches(IntegrationAction integrationAction, TemplateResult templateResult);
}
