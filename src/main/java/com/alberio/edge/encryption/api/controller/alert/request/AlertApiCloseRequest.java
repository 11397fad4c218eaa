/*
 * Request body for closing an alert named by an identifier string and an AlertIdentifierType. It
 * adds only those two fields to the BaseAlertApiRequest state and reports CLOSE as its action
 * type. Setters return this so calls can be chained. equals and hashCode combine these fields with
 * the base class's versions, and toString shows just the two fields.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiCloseRequest extends BaseAlertApiRequest<AlertApiCloseRequest> implements RequestWithAlertIdentifier<AlertApiCloseRequest> {

    /**
     * Neither field carries a constraint annotation, so bean validation accepts a request with no
     * identifier or no identifier type.
     */
    private String identifier;
    private AlertIdentifierType identifierType;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.CLOSE;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiCloseRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiCloseRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiCloseRequest that = (AlertApiCloseRequest) o;
        return Objects.equals(identifier, that.identifier) &&
                identifierType == that.identifierType;
    }

    /**
     * The hash combines super.hashCode with both fields. Objects that equals accepts, which also
     * requires super.equals, therefore hash alike.
     */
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
