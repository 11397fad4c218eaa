/*
 * Mutable implementation of IntegrationAction. It is built either from an IntegrationActionDto by
 * the static factory or field by field through setters that return this for chaining. The factory
 * converts each part of the DTO with its own converter: the alert mapping, the action type, each
 * filter condition and the match type. Equality, hashing and the string form use all four fields.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.response.IntegrationActionDto;
import com.alberio.edge.encryption.service.matcher.ConditionMatchType;
import com.alberio.edge.encryption.service.matcher.condition.Condition;
import com.alberio.edge.encryption.service.matcher.condition.ConditionImpl;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("unused")
public class IntegrationActionImpl implements IntegrationAction {
    private IntegrationAlertMapping integrationAlertMapping;
    private IntegrationActionType integrationActionType;
    private List<Condition> conditions;
    private ConditionMatchType conditionMatchType;

    /**
     * The DTO, its filter DTO and the condition list must be non-null, since each is dereferenced
     * directly. An unknown type string makes IntegrationActionType throw a ValidationException.
     */
    public static IntegrationAction fromIntegrationActionDto(IntegrationActionDto integrationActionDto) {
        return new IntegrationActionImpl()
                .setIntegrationAlertMapping(IntegrationAlertMapping.fromIntegrationActionDto(integrationActionDto))
                .setIntegrationActionType(IntegrationActionType.fromIntegrationActionDtoType(integrationActionDto.getType()))
                .setConditions(integrationActionDto.getIntegrationActionFilterDto().getConditions().stream()
                        .map(ConditionImpl::fromConditionDto)
                        .collect(Collectors.toList()))
                .setConditionMatchType(ConditionMatchType.fromFilterDtoMatchType(integrationActionDto
                        .getIntegrationActionFilterDto().getConditionMatchType()));
    }

    @Override
    public IntegrationAlertMapping getIntegrationAlertMapping() {
        return integrationAlertMapping;
    }

    @Override
    public IntegrationActionType getActionType() {
        return integrationActionType;
    }

    @Override
    public List<Condition> getConditions() {
        return conditions;
    }

    @Override
    public ConditionMatchType getConditionMatchType() {
        return conditionMatchType;
    }

    public IntegrationActionImpl setIntegrationAlertMapping(IntegrationAlertMapping integrationAlertMapping) {
        this.integrationAlertMapping = integrationAlertMapping;
        return this;
    }

    public IntegrationActionImpl setIntegrationActionType(IntegrationActionType integrationActionType) {
        this.integrationActionType = integrationActionType;
        return this;
    }

    /**
     * Stores the given list as is, so later changes to that list show up here.
     */
    public IntegrationActionImpl setConditions(List<Condition> conditions) {
        this.conditions = conditions;
        return this;
    }

    public IntegrationActionImpl setConditionMatchType(ConditionMatchType conditionMatchType) {
        this.conditionMatchType = conditionMatchType;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same class, so a subclass instance never equals an
        // IntegrationActionImpl.
        if ((o == null) || (getClass() != o.getClass())) return false;
        IntegrationActionImpl that = (IntegrationActionImpl) o;
        // Enum fields compare by identity, while the mapping and the conditions use their own
        // equals. Two condition lists are therefore equal only when they hold pairwise equal
        // elements in the same order.
        return Objects.equals(integrationAlertMapping, that.integrationAlertMapping) &&
                (integrationActionType == that.integrationActionType) &&
                Objects.equals(conditions, that.conditions) &&
                (conditionMatchType == that.conditionMatchType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(integrationAlertMapping, integrationActionType, conditions, conditionMatchType);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("integrationAlertMapping", integrationAlertMapping)
                .append("integrationActionType", integrationActionType)
                .append("conditions", conditions)
                .append("conditionMatchType", conditionMatchType)
                .toString();
    }
}
