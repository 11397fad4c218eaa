/*
 * Unit tests of ConditionMatcherImpl under both match types, using two fixed conditions: status
 * equals failure, and host starts with db-. matches wraps the sample fields under the data key of
 * a TemplateResult. It attaches the conditions to an IntegrationActionImpl with the chosen match
 * type.
 */
package com.alberio.edge.encryption.service.matcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alberio.edge.encryption.service.integration.IntegrationActionImpl;
import com.alberio.edge.encryption.service.integration.response.IntegrationActionFilterConditionDto;
import com.alberio.edge.encryption.service.matcher.condition.Condition;
import com.alberio.edge.encryption.service.matcher.condition.ConditionImpl;
import com.alberio.edge.encryption.template.engine.TemplateResult;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConditionMatcherImplTest {

    private final ConditionMatcherImpl matcher = new ConditionMatcherImpl();
    private final List<Condition> conditions = List.of(
            condition("status", "equals", "failure"),
            condition("host", "starts-with", "db-"));

    private static Condition condition(String field, String operation, String expectedValue) {
        return ConditionImpl.fromConditionDto(new IntegrationActionFilterConditionDto()
                .setField(field).setOperation(operation).setExpectedValue(expectedValue));
    }

    private boolean matches(ConditionMatchType matchType, Map<String, Object> data) {
        IntegrationActionImpl action = new IntegrationActionImpl().setConditions(conditions).setConditionMatchType(matchType);
        return matcher.matches(action, new TemplateResult().setResult(Map.of("data", data)));
    }

    @Test
    void matchesAnyCondition() {
        // Any: status ok fails but host db-01 passes, so the result is true; with web-01 neither
        // passes, so it is false.
        assertTrue(matches(ConditionMatchType.MATCH_ANY_CONDITION, Map.of("status", "ok", "host", "db-01")));
        assertFalse(matches(ConditionMatchType.MATCH_ANY_CONDITION, Map.of("status", "ok", "host", "web-01")));
    }

    @Test
    void matchesAllConditions() {
        // All: with failure and db-01 both conditions pass; web-01 breaks the second condition, so
        // the result is false.
        assertTrue(matches(ConditionMatchType.MATCH_ALL_CONDITIONS, Map.of("status", "failure", "host", "db-01")));
        assertFalse(matches(ConditionMatchType.MATCH_ALL_CONDITIONS, Map.of("status", "failure", "host", "web-01")));
    }
}
