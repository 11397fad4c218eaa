/*
 * Jackson binding for an action's filter: a match type string and the list of conditions it
 * applies to.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegrationActionFilterDto {

    /**
     * Kept as the raw string from the response; no set of allowed values is checked here.
     */
    @JsonProperty(value = "conditionMatchType")
    private String conditionMatchType;

    /**
     * Null when the key is absent and empty for an empty JSON array; the list keeps the response's
     * condition order.
     */
    @JsonProperty(value = "conditions")
    private List<IntegrationActionFilterConditionDto> conditions;

    public IntegrationActionFilterDto() {
    }

    public String getConditionMatchType() {
        return conditionMatchType;
    }

    public IntegrationActionFilterDto setConditionMatchType(String conditionMatchType) {
        this.conditionMatchType = conditionMatchType;
        return this;
    }

    public List<IntegrationActionFilterConditionDto> getConditions() {
        return conditions;
    }

    public IntegrationActionFilterDto setConditions(List<IntegrationActionFilterConditionDto> conditions) {
        this.conditions = conditions;
        return this;
    }
}
