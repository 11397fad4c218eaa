/*
 * Lists the integration action kinds, ties each one to the type string used in DTOs, and maps such
 * a string back to its constant.
 */
package com.alberio.edge.encryption.service.integration;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

public enum IntegrationActionType {
    IGNORE("ignore"),
    CREATE("create"),
    CLOSE("close"),
    ACKNOWLEDGE("acknowledge"),
    ADD_NOTE("addNote");

    private String dtoType;

    IntegrationActionType(String dtoType){
        this.dtoType = dtoType;
    }

    /**
     * Matching ignores case, so "ADDNOTE" yields ADD_NOTE. A null or unknown string matches
     * nothing and ends in a ValidationException that names every accepted value.
     */
    public static IntegrationActionType fromIntegrationActionDtoType(String dtoType) {
        for (IntegrationActionType integrationActionType : IntegrationActionType.values()) {
            if (integrationActionType.getDtoType().equalsIgnoreCase(dtoType)) {
                return integrationActionType;
            }
        }
        throw invalidValue(IntegrationActionType.values());
    }

    public static ValidationException invalidValue(IntegrationActionType[] enums) {
        // Example message: Property [ code ] should be one of [ignore, create, close, acknowledge,
        // addNote].
        return new ValidationException("Property [ " + "code" + " ] should be one of [" +
                Arrays.stream(enums).map(e -> String.valueOf(e.getDtoType())).collect(Collectors.joining(", ")) + "]");
    }

    public String getDtoType() {
        return dtoType;
    }
}
