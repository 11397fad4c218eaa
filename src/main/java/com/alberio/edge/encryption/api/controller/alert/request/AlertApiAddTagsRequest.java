/*
 * Request body for adding tags to an alert identified by an identifier and an AlertIdentifierType.
 * The tag list must be non-empty to pass validation. applyRestrictions first runs the base
 * restrictions and then replaces the list with the result of
 * EdgeEncryptionTruncateUtils.getRestrictedTags. The action type is fixed to ADD_TAGS, and setters
 * chain by returning this.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiAddTagsRequest extends BaseAlertApiRequest<AlertApiAddTagsRequest> implements RequestWithAlertIdentifier<AlertApiAddTagsRequest> {

    private String identifier;
    private AlertIdentifierType identifierType;

    @NotEmpty(message = "Tags can not be empty.")
    @JsonProperty("tags")
    private List<String> tags;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.ADD_TAGS;
    }

    /**
     * Base restrictions run first. The field is then reassigned to whatever getRestrictedTags
     * returns, so a list reference obtained from getTags before this call may not be the one held
     * afterwards.
     */
    @Override
    public void applyRestrictions() {
        super.applyRestrictions();
        tags = EdgeEncryptionTruncateUtils.getRestrictedTags(tags);
    }

    public List<String> getTags() {
        return tags;
    }

    public AlertApiAddTagsRequest setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public AlertApiAddTagsRequest setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    @Override
    public AlertIdentifierType getIdentifierType() {
        return identifierType;
    }

    @Override
    public AlertApiAddTagsRequest setIdentifierType(AlertIdentifierType identifierType) {
        this.identifierType = identifierType;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiAddTagsRequest that = (AlertApiAddTagsRequest) o;
        return Objects.equals(identifier, that.identifier) &&
                identifierType == that.identifierType &&
                Objects.equals(tags, that.tags);
    }

    /**
     * The hash includes the tag list, so changing that list after the request is placed in a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), identifier, identifierType, tags);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("identifierType", identifierType)
                .append("tags", tags)
                .toString();
    }
}
