/*
 * Holds an integration action's alert field settings as one map keyed by the public string
 * constants, so readers look entries up with the same constants. The factory copies each alert
 * field and each ignore-from-payload flag of an IntegrationActionDto under its key. The map can
 * also be set directly through the chaining setter. Equality, hashing and the string form depend
 * only on the map.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.response.IntegrationActionDto;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("unused")
public class IntegrationAlertMapping {
    /**
     * Keys under which fromIntegrationActionDto stores the alert fields taken from the DTO.
     */
    public static final String MESSAGE_KEY = "message";
    public static final String ALIAS_KEY = "alias";
    public static final String PRIORITY_KEY = "priority";
    public static final String ENTITY_KEY = "entity";
    public static final String SOURCE_KEY = "source";
    public static final String TAGS_KEY = "tags";
    public static final String ACTIONS_KEY = "actions";
    public static final String DESCRIPTION_KEY = "description";
    public static final String EXTRA_PROPERTIES_KEY = "extraProperties";
    public static final String USER_KEY = "user";
    public static final String NOTE_KEY = "note";
    public static final String RESPONDERS = "responders";
    /**
     * Keys under which the values of the DTO's four isIgnore getters are stored.
     */
    public static final String IGNORE_ALERT_ACTIONS_FROM_PAYLOAD = "ignoreAlertActionsFromPayload";
    public static final String IGNORE_TAGS_FROM_PAYLOAD = "ignoreTagsFromPayload";
    public static final String IGNORE_EXTRA_PROPERTIES_FROM_PAYLOAD = "ignoreExtraPropertiesFromPayload";
    public static final String IGNORE_RESPONDERS_FROM_PAYLOAD = "ignoreRespondersFromPayload";

    /**
     * fromIntegrationActionDto puts none of these three keys into the map.
     */
    public static final String ORIGINAL_EXTRA_PROPERTIES = "originalExtraProperties";
    public static final String ORIGINAL_TAGS = "originalTags";
    public static final String ORIGINAL_ACTIONS = "originalActions";

    private Map<String, Object> alertMapping;

    public static IntegrationAlertMapping fromIntegrationActionDto(IntegrationActionDto integrationActionDto) {
        // A HashMap accepts null values, so a DTO field that is null is still stored under its key
        // rather than skipped.
        Map<String, Object> alertMapping = new HashMap<>();
        alertMapping.put(MESSAGE_KEY, integrationActionDto.getMessage());
        alertMapping.put(ALIAS_KEY, integrationActionDto.getAlias());
        alertMapping.put(PRIORITY_KEY, integrationActionDto.getPriority());
        alertMapping.put(ENTITY_KEY, integrationActionDto.getEntity());
        alertMapping.put(SOURCE_KEY, integrationActionDto.getSource());
        alertMapping.put(TAGS_KEY, integrationActionDto.getTags());
        alertMapping.put(ACTIONS_KEY, integrationActionDto.getAlertActions());
        alertMapping.put(DESCRIPTION_KEY, integrationActionDto.getDescription());
        alertMapping.put(EXTRA_PROPERTIES_KEY, integrationActionDto.getExtraProperties());
        alertMapping.put(USER_KEY, integrationActionDto.getUser());
        alertMapping.put(NOTE_KEY, integrationActionDto.getNote());
        alertMapping.put(RESPONDERS, integrationActionDto.getResponders());
        alertMapping.put(IGNORE_ALERT_ACTIONS_FROM_PAYLOAD, integrationActionDto.isIgnoreAlertActionsFromPayload());
        alertMapping.put(IGNORE_TAGS_FROM_PAYLOAD, integrationActionDto.isIgnoreTagsFromPayload());
        alertMapping.put(IGNORE_EXTRA_PROPERTIES_FROM_PAYLOAD, integrationActionDto.isIgnoreExtraPropertiesFromPayload());
        alertMapping.put(IGNORE_RESPONDERS_FROM_PAYLOAD, integrationActionDto.isIgnoreRespondersFromPayload());


        return new IntegrationAlertMapping().setAlertMapping(alertMapping);
    }

    /**
     * Returns the live map, so edits made through it change this mapping and its hash code.
     */
    public Map<String, Object> getAlertMapping() {
        return alertMapping;
    }

    /**
     * Keeps the given map itself rather than a copy, and returns this for chaining.
     */
    public IntegrationAlertMapping setAlertMapping(Map<String, Object> alertMapping) {
        this.alertMapping = alertMapping;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        IntegrationAlertMapping that = (IntegrationAlertMapping) o;
        // Two mappings are equal when their maps hold the same keys with equal values, null values
        // included, or when both maps are null.
        return Objects.equals(alertMapping, that.alertMapping);
    }

    @Override
    public int hashCode() {
        return Objects.hash(alertMapping);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("alertMapping", alertMapping)
                .toString();
    }
}
