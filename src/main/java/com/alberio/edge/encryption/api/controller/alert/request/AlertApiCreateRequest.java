/*
 * Request body for creating a new alert. It names no existing alert, so it does not implement
 * RequestWithAlertIdentifier. It carries the alert's message, alias, description, responders,
 * actions, tags, details, entity, priority and source, each bound from the JSON property of the
 * same name. Only the message has a validation constraint. applyRestrictions runs the base
 * restrictions and then limits most fields through EdgeEncryptionTruncateUtils, replacing each
 * field with the returned value. The action type is fixed to CREATE, and setters chain by
 * returning this.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotBlank;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiCreateRequest extends BaseAlertApiRequest<AlertApiCreateRequest> {

    @NotBlank(message = "Message can not be empty.")
    @JsonProperty("message")
    private String message;

    @JsonProperty("alias")
    private String alias;

    @JsonProperty("description")
    private String description;

    @JsonProperty("responders")
    private List<ResponderDto> responders;

    @JsonProperty("actions")
    private List<String> actions;

    @JsonProperty("tags")
    private List<String> tags;

    @JsonProperty("details")
    private Map<String, String> details;

    @JsonProperty("entity")
    private String entity;

    /**
     * Like alias, priority is kept as a free-form string that applyRestrictions does not touch.
     */
    @JsonProperty("priority")
    private String priority;

    @JsonProperty("source")
    private String source;


    @Override
    public AlertApiActionType getActionType() {
        return AlertApiActionType.CREATE;
    }

    public String getMessage() {
        return message;
    }

    public AlertApiCreateRequest setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public AlertApiCreateRequest setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public AlertApiCreateRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public List<ResponderDto> getResponders() {
        return responders;
    }

    public AlertApiCreateRequest setResponders(List<ResponderDto> responders) {
        this.responders = responders;
        return this;
    }

    public List<String> getActions() {
        return actions;
    }

    public AlertApiCreateRequest setActions(List<String> actions) {
        this.actions = actions;
        return this;
    }

    public List<String> getTags() {
        return tags;
    }

    public AlertApiCreateRequest setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public Map<String, String> getDetails() {
        return details;
    }

    public AlertApiCreateRequest setDetails(Map<String, String> details) {
        this.details = details;
        return this;
    }

    public String getEntity() {
        return entity;
    }

    public AlertApiCreateRequest setEntity(String entity) {
        this.entity = entity;
        return this;
    }

    public String getPriority() {
        return priority;
    }

    public AlertApiCreateRequest setPriority(String priority) {
        this.priority = priority;
        return this;
    }

    public String getSource() {
        return source;
    }

    public AlertApiCreateRequest setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Each restriction reassigns its field from the utility's return value. Lists, maps or strings
     * obtained through the getters before this call may therefore not match the fields afterwards.
     * Alias and priority stay as they were bound.
     */
    @Override
    public void applyRestrictions() {
        super.applyRestrictions();

        source = EdgeEncryptionTruncateUtils.trimAndCrop(source, 100);
        message = EdgeEncryptionTruncateUtils.trimAndCrop(message, 130);
        description = EdgeEncryptionTruncateUtils.trimAndCrop(description, 15_000);
        entity = EdgeEncryptionTruncateUtils.trimAndCrop(entity, 512);

        // Tags go through the same getRestrictedTags helper that AlertApiAddTagsRequest uses, so
        // both requests limit tags alike.
        tags = EdgeEncryptionTruncateUtils.getRestrictedTags(tags);
        // Actions are passed two limits, 10 and 50, while responders on the next line get a single
        // limit of 50. Which getRestrictedList overload is called decides how each limit is
        // applied.
        actions = EdgeEncryptionTruncateUtils.getRestrictedList(actions, 10, 50);
        responders = EdgeEncryptionTruncateUtils.getRestrictedList(responders, 50);
        // Details are a String-to-String map and are limited by their own helper rather than by
        // trimAndCrop.
        details = EdgeEncryptionTruncateUtils.truncateDetails(details);
    }

    /**
     * All ten fields take part, so two create requests that differ only in priority are unequal.
     * Base state is compared first through super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AlertApiCreateRequest that = (AlertApiCreateRequest) o;
        return Objects.equals(message, that.message) &&
                Objects.equals(alias, that.alias) &&
                Objects.equals(description, that.description) &&
                Objects.equals(responders, that.responders) &&
                Objects.equals(actions, that.actions) &&
                Objects.equals(tags, that.tags) &&
                Objects.equals(details, that.details) &&
                Objects.equals(entity, that.entity) &&
                Objects.equals(priority, that.priority) &&
                Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), message, alias, description, responders, actions, tags, details, entity, priority, source);
    }

    @Override
    public String toString() {
        // Unlike the requests that target an existing alert, this toString prints the full
        // description and details maps. Their length is bounded only by the limits applied in
        // applyRestrictions, and only once that method has run.
        return new ToStringBuilder(this)
                .append("message", message)
                .append("alias", alias)
                .append("description", description)
                .append("responders", responders)
                .append("actions", actions)
                .append("tags", tags)
                .append("details", details)
                .append("entity", entity)
                .append("priority", priority)
                .append("source", source)
                .toString();
    }
}
