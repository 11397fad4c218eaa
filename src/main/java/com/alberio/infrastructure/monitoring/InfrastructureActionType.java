/*
 * Enumerates categories of infrastructure actions. Jackson writes and reads each constant as a
 * lower-camel display string instead of its constant name.
 */
package com.alberio.infrastructure.monitoring;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

public enum InfrastructureActionType {

    AWS("aws"), AWS_OTHER("awsOther"), OG_SERVICE("ogService"), ATLASSIAN_SERVICE("atlassianService"), THIRD_PARTY_SERVICE("thirdPartyService");

    private final String display;

    InfrastructureActionType(String display) {
        this.display = display;
    }

    @JsonValue
    String getDisplay() {
        return display;
    }

    @Override
    public String toString() {
        return getDisplay();
    }

    /**
     * Matches the display string exactly, with case counting. An unknown or null string gives null
     * rather than an exception.
     */
    @JsonCreator
    static InfrastructureActionType fromDisplay(String display) {
        return Arrays.stream(values())
                .filter(actionType -> actionType.getDisplay().equals(display))
                .findAny()
                .orElse(null);
    }

}
