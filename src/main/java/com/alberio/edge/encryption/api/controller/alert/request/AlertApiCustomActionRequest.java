/*
 * Request body for running a named custom action on an alert identified by an identifier and an
 * AlertIdentifierType. getActionType always reports CUSTOM, and the action string chosen by the
 * caller is carried separately in the action field. applyRestrictions runs the base restrictions
 * and then passes that string through trimAndCrop with a limit of 50. Setters chain by returning
 * this.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiCustomActionRequest extends BaseAlertApiRequest<AlertApiCustomActionRequest> implements RequestWithAlertIdentifier<AlertApiCustomActionRequest> {

    private String identifier;
    private AlertIdentifierType identifierType;

    /**
     * Unlike the constrained fields in the other request classes, action has no validation
     * annotation, so a request without it passes bean validation.
     */
    @JsonProperty("action")
    private String action;


    /**
     * This always returns CUSTOM, whatever the action field holds. Code that needs the specific
     * action must call getAction on this request instead.
     */
    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.CUSTOM;
    }

    public String getAction() {
        return action;
    }

    public AlertApiCustomActionRequest setAction(String action) {
        this.action = action;
        return this;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiCustomActionRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiCustomActionRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    @Override
    public void applyRestrictions() {
        super.applyRestrictions();

        action = EdgeEncryptionTruncateUtils.trimAndCrop(action, 50);
    }

    /**
     * The action string takes part in equality, so two custom requests on the same alert with
     * different actions are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiCustomActionRequest that = (AlertApiCustomActionRequest) o;
        return Objects.equals(identifier, that.identifier) &&
                identifierType == that.identifierType &&
                Objects.equals(action, that.action);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), identifier, identifierType, action);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("identifierType", identifierType)
                .append("action", action)
                .toString();
    }
}
