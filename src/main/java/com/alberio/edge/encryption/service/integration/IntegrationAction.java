/*
 * Read-only view of one integration action: its alert field mapping, action type, filter
 * conditions and condition match type.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.matcher.ConditionMatchType;
import com.alberio.edge.encryption.service.matcher.condition.Condition;

import java.util.List;

public interface IntegrationAction {
    IntegrationAlertMapping getIntegrationAlertMapping();
    IntegrationActionType getActionType();
    List<Condition> getConditions();
    ConditionMatchType getConditionMatchType();
}
