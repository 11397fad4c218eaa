/*
 * Jackson binding for a single condition inside an action filter: the field to test, an operation,
 * the expected value and a not flag. All values stay as the raw strings from the response, and
 * unknown JSON keys are ignored.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegrationActionFilterConditionDto {

    @JsonProperty(value = "field")
    private String field;

    /**
     * Primitive boolean, so a condition without a not key reads as false; serialization always
     * writes it, even under NON_NULL.
     */
    @JsonProperty(value = "not")
    private boolean not;

    @JsonProperty(value = "operation")
    private String operation;

    @JsonProperty(value = "expectedValue")
    private String expectedValue;

    public IntegrationActionFilterConditionDto() {
    }

    public String getField() {
        return field;
    }

    public IntegrationActionFilterConditionDto setField(String field) {
        this.field = field;
        return this;
    }

    public boolean isNot() {
        return not;
    }

    public IntegrationActionFilterConditionDto setNot(boolean not) {
        this.not = not;
        return this;
    }

    public String getOperation() {
        return operation;
    }

    public IntegrationActionFilterConditionDto setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public IntegrationActionFilterConditionDto setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
        return this;
    }
}
