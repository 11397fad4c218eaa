/*
 * Request body for adding one responder to an alert identified by an identifier and an
 * AlertIdentifierType. Beyond the shared base fields it carries a single ResponderDto, which must
 * be present and is itself validated. The action type is fixed to ADD_RESPONDER, and setters
 * return this for chaining. The responder takes part in equals, hashCode and toString, so two
 * requests that differ only in responder are unequal.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiAddResponderRequest extends BaseAlertApiRequest<AlertApiAddResponderRequest> implements RequestWithAlertIdentifier<AlertApiAddResponderRequest> {

    private String identifier;
    private AlertIdentifierType identifierType;

    @NotNull(message = "Responder can not be empty.")
    @JsonProperty("responder")
    @Valid
    private ResponderDto responder;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.ADD_RESPONDER;
    }

    public ResponderDto getResponder() {
        return responder;
    }

    public AlertApiAddResponderRequest setResponder(ResponderDto responder) {
        this.responder = responder;
        return this;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiAddResponderRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiAddResponderRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    /**
     * Responder equality is delegated to ResponderDto.equals through Objects.equals, so a null
     * responder on both sides counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiAddResponderRequest that = (AlertApiAddResponderRequest) o;
        return Objects.equals(identifier, that.identifier) &&
                identifierType == that.identifierType &&
                Objects.equals(responder, that.responder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), identifier, identifierType, responder);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("identifierType", identifierType)
                .append("responder", responder)
                .toString();
    }
}
