/*
 * Checks an integration action's conditions against the template result's parsed data and combines
 * them according to the action's match type. With no conditions, or with MATCH_ALL, the action
 * always matches. MATCH_ANY_CONDITION stops at the first condition that holds, and any other type,
 * including null, requires every condition to hold.
 */
package com.alberio.edge.encryption.service.matcher;

import com.brinolix.naas.expression.string.RegexMatchingTimeoutException;
import com.alberio.edge.encryption.service.integration.IntegrationAction;
import com.alberio.edge.encryption.service.matcher.condition.Condition;
import com.alberio.edge.encryption.template.engine.TemplateResult;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ConditionMatcherImpl implements ConditionMatcher {

    @Override
    public boolean matches(IntegrationAction integrationAction, TemplateResult templateResult) {
        Map<String, Object> dataResult = templateResult.getParsedData();

        ConditionMatchType conditionMatchType = integrationAction.getConditionMatchType();
        List<Condition> conditions = integrationAction.getConditions();

        // This check comes before the match type, so an empty or null condition list matches even
        // under MATCH_ANY_CONDITION.
        if (CollectionUtils.isEmpty(conditions)) {
            return true;
        } else if (ConditionMatchType.MATCH_ALL.equals(conditionMatchType)) {
            return true;
        } else if (ConditionMatchType.MATCH_ANY_CONDITION.equals(conditionMatchType)) {
            try {
                for (Condition condition : conditions) {
                    if (condition.matches(dataResult)) {
                        return true;
                    }
                }
            } catch(RegexMatchingTimeoutException rmte) {
                // A regex timeout ends evaluation with false, and conditions after the one that
                // timed out are not tried.
                return false;
            }

            return false;
        } else {
            // Stops at the first failing condition, so later conditions are not evaluated; a regex
            // timeout also counts as a failure.
            try {
                for (Condition condition : conditions) {
                    if (!condition.matches(dataResult)) {
                        return false;
                    }
                }
            } catch(RegexMatchingTimeoutException rmte) {
                return false;
            }

            return true;
        }
    }


}
