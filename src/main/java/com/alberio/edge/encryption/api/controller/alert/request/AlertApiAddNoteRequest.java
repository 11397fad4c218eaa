/*
 * Request body for adding a note to an alert identified by an identifier string and an
 * AlertIdentifierType. Unlike the acknowledge and close requests, it requires the note inherited
 * from BaseAlertApiRequest to be non-blank, which it does by re-declaring the note getter with a
 * constraint. The action type is fixed to ADD_NOTE, and setters chain by returning this.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import javax.validation.constraints.NotBlank;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiAddNoteRequest extends BaseAlertApiRequest<AlertApiAddNoteRequest> implements RequestWithAlertIdentifier<AlertApiAddNoteRequest> {

    private String identifier;
    private AlertIdentifierType identifierType;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.ADD_NOTE;
    }

    @Override
    @NotBlank(message = "Note can not be empty.")
    public String getNote() {
        return super.getNote();
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiAddNoteRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiAddNoteRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    /**
     * Only this class's two fields are compared here. Base-class state, including the note, counts
     * only as far as super.equals compares it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiAddNoteRequest that = (AlertApiAddNoteRequest) o;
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
