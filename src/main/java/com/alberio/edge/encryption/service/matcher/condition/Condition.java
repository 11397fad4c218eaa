/*
 * Contract for one filter rule that tests a single field of an input map against an expected
 * value, with optional negation.
 */
package com.alberio.edge.encryption.service.matcher.condition;

import com.brinolix.naas.expression.string.RegexMatchingTimeoutException;

import java.util.Map;

public interface Condition {

    boolean matches(Map<String, Object> inputMap) throws RegexMatchingTimeoutException;

    String getExpectedValue();

    String getField();

    boolean isNot();

    ConditionOperation getOperation();

}
