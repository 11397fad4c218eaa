/*
 * Holds one filter rule (field, operation, expected value, negation flag) and evaluates it against
 * an input map. matches reads the field's value from the map, looks up the comparison for the
 * operation in ConditionUtils, runs it, then flips the result when not is set. Instances are built
 * through the chained setters, usually via fromConditionDto. The expression found on the first
 * evaluation is cached on the instance.
 */
package com.alberio.edge.encryption.service.matcher.condition;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.brinolix.naas.expression.string.RegexMatchingTimeoutException;
import com.alberio.edge.encryption.service.integration.response.IntegrationActionFilterConditionDto;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.util.CollectionUtils;

public class ConditionImpl implements Condition {

    /**
     * A field starting with this prefix is read from the nested map stored under EXTRA_PROPERTIES
     * rather than from the top level.
     */
    public static final String EXTRA_PROPERTIES_KEY_PREFIX = "extra_properties_key_prefix-";
    public static final String EXTRA_PROPERTIES = "extraProperties";
    protected String field;
    protected String expectedValue;
    protected boolean not;
    protected ConditionOperation operation;

    /**
     * Filled lazily by getExpression; null until the first matches call.
     */
    protected ConditionUtils.Exp exp;

    /**
     * Operation stays null here and must be set before matches runs, since the expression lookup
     * is keyed by it.
     */
    public ConditionImpl() {
        field = "";
        expectedValue = "";
        not = false;
    }

    protected ConditionImpl(final boolean not, final String field, final ConditionOperation operation,
                            final String expectedValue) {
        this.not = not;
        this.field = field;
        this.operation = operation;
        this.expectedValue = expectedValue;
    }

    @Override
    public boolean matches(final Map<String, Object> inputMap) throws RegexMatchingTimeoutException {
        // XOR applies the negation: with not set and the field missing, a null-rejecting
        // expression yields false and the condition returns true.
        final boolean matches = getExpression().matches(getFieldValue(inputMap), getExpectedValueToMatch());
        return isNot() ^ matches;
    }

    protected Object getFieldValue(final Map<String, Object> inputMap) {
        Validate.notNull(getField(), "Field can not be null");

        // A null or empty map gives a null value, which every expression except is-empty treats as
        // no match.
        if (CollectionUtils.isEmpty(inputMap)) {
            return null;
        }

        // Example: field extra_properties_key_prefix-color reads
        // inputMap.get(extraProperties).get(color). If that entry is missing or not a Map, lookup
        // falls through to the top-level map with the full prefixed name.
        if (StringUtils.startsWith(getField(), EXTRA_PROPERTIES_KEY_PREFIX)) {
            final Object extraPropsObj = inputMap.get(EXTRA_PROPERTIES);
            if (extraPropsObj instanceof Map) {
                final Map extraProperties = (Map) extraPropsObj;
                final String fieldWithoutPrefix = StringUtils.substringAfter(getField(), EXTRA_PROPERTIES_KEY_PREFIX);
                return extraProperties.get(fieldWithoutPrefix);
            }
        }

        return inputMap.get(getField());
    }

    /**
     * Synchronized so concurrent first calls agree on the cached value; the operation in effect at
     * the first call decides the expression this instance uses from then on.
     */
    private synchronized ConditionUtils.Exp getExpression() {
        if (exp == null) {
            exp = ConditionUtils.getAllExpressions().get(getOperation());
        }
        return exp;
    }

    /**
     * Hook for subclasses to change the value compared against; kept out of JSON so it is not
     * serialized as a property.
     */
    @JsonIgnore
    protected String getExpectedValueToMatch() {
        return getExpectedValue();
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public ConditionImpl setExpectedValue(final String expectedValue) {
        this.expectedValue = expectedValue;
        return this;
    }

    public String getField() {
        return field;
    }

    public ConditionImpl setField(final String field) {
        this.field = field;
        return this;
    }

    public boolean isNot() {
        return not;
    }

    public ConditionImpl setNot(final boolean not) {
        this.not = not;
        return this;
    }

    @Override
    public ConditionOperation getOperation() {
        return operation;
    }

    public ConditionImpl setOperation(final ConditionOperation operation) {
        this.operation = operation;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConditionImpl condition = (ConditionImpl) o;
        return not == condition.not &&
                Objects.equals(field, condition.field) &&
                Objects.equals(expectedValue, condition.expectedValue) &&
                operation == condition.operation &&
                Objects.equals(exp, condition.exp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, expectedValue, not, operation, exp);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("field", field)
                .append("expectedValue", expectedValue)
                .append("not", not)
                .append("operation", operation)
                .append("exp", exp)
                .toString();
    }

    /**
     * An unknown or null operation string makes fromDtoValue throw a ValidationException.
     */
    public static ConditionImpl fromConditionDto(final IntegrationActionFilterConditionDto integrationActionFilterConditionDto) {
        return new ConditionImpl()
                .setField(integrationActionFilterConditionDto.getField())
                .setOperation(ConditionOperation.fromDtoValue(integrationActionFilterConditionDto.getOperation()))
                .setNot(integrationActionFilterConditionDto.isNot())
                .setExpectedValue(integrationActionFilterConditionDto.getExpectedValue());
    }
}
