/*
 * Request body for acknowledging an alert, which it names by an identifier string plus an
 * AlertIdentifierType. It adds those two fields to the shared BaseAlertApiRequest state and always
 * reports ACKNOWLEDGE as its action type. Setters return this so callers can chain them. equals
 * and hashCode combine these fields with the base class's versions, while toString shows only the
 * two fields.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Id.NONE means Jackson writes and reads no type id for this class, so the JSON body binds
 * straight onto these fields.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiAcknowledgeRequest extends BaseAlertApiRequest<AlertApiAcknowledgeRequest> implements RequestWithAlertIdentifier<AlertApiAcknowledgeRequest> {

    private String identifier;
    private AlertIdentifierType identifierType;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.ACKNOWLEDGE;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiAcknowledgeRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiAcknowledgeRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    /**
     * Comparing exact classes keeps, for example, a close request with the same identifier from
     * equalling this one. Base fields are checked first through super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiAcknowledgeRequest that = (AlertApiAcknowledgeRequest) o;
        return Objects.equals(identifier, that.identifier) &&
                identifierType == that.identifierType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), identifier, identifierType);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("identifierType", identifierType)
                .toString();
    }
}
