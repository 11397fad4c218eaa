/*
 * Request body for assigning an alert, identified by an identifier and an AlertIdentifierType, to
 * an owner given as a UserResponderDto. The owner must be present and is validated recursively.
 * applyRestrictions runs the base restrictions and then rewrites the owner's username and id in
 * place. The action type is fixed to ASSIGN, and setters chain by returning this.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.service.integration.response.recipient.UserResponderDto;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiAssignRequest extends BaseAlertApiRequest<AlertApiAssignRequest> implements RequestWithAlertIdentifier<AlertApiAssignRequest> {

    private String identifier;
    private AlertIdentifierType identifierType;

    @NotNull(message = "Owner can not be empty.")
    @JsonProperty("owner")
    @Valid
    private UserResponderDto owner;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.ASSIGN;
    }

    public UserResponderDto getOwner() {
        return owner;
    }

    public AlertApiAssignRequest setOwner(UserResponderDto owner) {
        this.owner = owner;
        return this;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiAssignRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiAssignRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    /**
     * This method edits the owner object itself rather than replacing it, so any other holder of
     * the same UserResponderDto sees the changed username and id.
     */
    @Override
    public void applyRestrictions() {
        super.applyRestrictions();

        // Nothing in this method relies on @NotNull having passed. A request without an owner
        // therefore skips the owner restrictions instead of throwing.
        if (owner != null) {
            owner.setUsername(EdgeEncryptionTruncateUtils.trimAndCrop(owner.getUsername(), 100));
            owner.setId(EdgeEncryptionTruncateUtils.trimAndCrop(owner.getId(), 100));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiAssignRequest that = (AlertApiAssignRequest) o;
        return Objects.equals(identifier, that.identifier) &&
                identifierType == that.identifierType &&
                Objects.equals(owner, that.owner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), identifier, identifierType, owner);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("identifierType", identifierType)
                .append("owner", owner)
                .toString();
    }
}
