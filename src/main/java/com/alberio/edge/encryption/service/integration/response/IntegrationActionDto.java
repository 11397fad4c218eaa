/*
 * Jackson binding for one integration action in the list response, read by IntegrationImpl when it
 * flattens the action groups. Each field maps to the JSON key in its annotation, and unknown keys
 * are ignored, so extra fields from the server do not break parsing. Missing keys leave Java
 * defaults: null for strings, lists and the map, 0 for order and false for the booleans.
 * responders is the exception and starts as an empty list. When written, null fields are omitted,
 * but primitive fields are always included because 0 and false are not null.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegrationActionDto {

    /**
     * type and name are plain strings with no checking; an action whose JSON lacks either keeps
     * null for it.
     */
    @JsonProperty(value = "type")
    private String type;

    @JsonProperty(value = "name")
    private String name;

    /**
     * A primitive int, so an absent order reads as 0 and cannot be told apart from an explicit 0.
     */
    @JsonProperty(value = "order")
    private int order;

    /**
     * Bound to the JSON key filter; null when the action carries no filter.
     */
    @JsonProperty(value = "filter")
    private IntegrationActionFilterDto integrationActionFilterDto;

    @JsonProperty(value = "user")
    private String user;

    @JsonProperty(value = "note")
    private String note;

    @JsonProperty(value = "alias")
    private String alias;

    @JsonProperty(value = "source")
    private String source;

    @JsonProperty(value = "message")
    private String message;

    @JsonProperty(value = "description")
    private String description;

    @JsonProperty(value = "entity")
    private String entity;

    /**
     * priority and customPriority are kept as plain strings exactly as received; this class does
     * no checking of their values.
     */
    @JsonProperty(value = "priority")
    private String priority;

    @JsonProperty(value = "customPriority")
    private String customPriority;

    /**
     * Initialised to an empty list, so an action whose JSON has no responders key yields an empty
     * list instead of null; setResponders replaces this list.
     */
    @JsonProperty(value = "responders")
    private List<ResponderDto> responders = new ArrayList<>();

    /**
     * Unlike responders, this list has no initial value and stays null when the key is absent, as
     * do tags and extraProperties below.
     */
    @JsonProperty(value = "alertActions")
    private List<String> alertActions;

    @JsonProperty(value = "appendAttachments")
    private boolean appendAttachments;

    /**
     * Null when the key is absent, which differs from an empty JSON array, which gives an empty
     * list.
     */
    @JsonProperty(value = "tags")
    private List<String> tags;

    /**
     * Like the other ignore flags and appendAttachments, a primitive boolean that reads false when
     * the key is missing and is always written out.
     */
    @JsonProperty(value = "ignoreTagsFromPayload")
    private boolean ignoreTagsFromPayload;

    @JsonProperty(value = "extraProperties")
    private Map<String, String> extraProperties;

    @JsonProperty(value = "ignoreExtraPropertiesFromPayload")
    private boolean ignoreExtraPropertiesFromPayload;

    @JsonProperty(value = "ignoreAlertActionsFromPayload")
    private boolean ignoreAlertActionsFromPayload;

    @JsonProperty(value = "ignoreRespondersFromPayload")
    private boolean ignoreRespondersFromPayload;

    public IntegrationActionDto() {
    }

    public String getType() {
        return type;
    }

    public IntegrationActionDto setType(String type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public IntegrationActionDto setName(String name) {
        this.name = name;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public IntegrationActionDto setOrder(int order) {
        this.order = order;
        return this;
    }

    public String getUser() {
        return user;
    }

    public IntegrationActionDto setUser(String user) {
        this.user = user;
        return this;
    }

    public String getNote() {
        return note;
    }

    public IntegrationActionDto setNote(String note) {
        this.note = note;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public IntegrationActionDto setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getSource() {
        return source;
    }

    public IntegrationActionDto setSource(String source) {
        this.source = source;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public IntegrationActionDto setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public IntegrationActionDto setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getEntity() {
        return entity;
    }

    public IntegrationActionDto setEntity(String entity) {
        this.entity = entity;
        return this;
    }

    public String getPriority() {
        return priority;
    }

    public IntegrationActionDto setPriority(String priority) {
        this.priority = priority;
        return this;
    }

    public String getCustomPriority() {
        return customPriority;
    }

    public IntegrationActionDto setCustomPriority(String customPriority) {
        this.customPriority = customPriority;
        return this;
    }

    public boolean isAppendAttachments() {
        return appendAttachments;
    }

    public IntegrationActionDto setAppendAttachments(boolean appendAttachments) {
        this.appendAttachments = appendAttachments;
        return this;
    }

    public List<String> getTags() {
        return tags;
    }

    public IntegrationActionDto setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public boolean isIgnoreTagsFromPayload() {
        return ignoreTagsFromPayload;
    }

    public IntegrationActionDto setIgnoreTagsFromPayload(boolean ignoreTagsFromPayload) {
        this.ignoreTagsFromPayload = ignoreTagsFromPayload;
        return this;
    }

    public Map<String, String> getExtraProperties() {
        return extraProperties;
    }

    public IntegrationActionDto setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties = extraProperties;
        return this;
    }

    public boolean isIgnoreExtraPropertiesFromPayload() {
        return ignoreExtraPropertiesFromPayload;
    }

    public IntegrationActionDto setIgnoreExtraPropertiesFromPayload(boolean ignoreExtraPropertiesFromPayload) {
        this.ignoreExtraPropertiesFromPayload = ignoreExtraPropertiesFromPayload;
        return this;
    }

    public IntegrationActionFilterDto getIntegrationActionFilterDto() {
        return integrationActionFilterDto;
    }

    public IntegrationActionDto setIntegrationActionFilterDto(IntegrationActionFilterDto integrationActionFilterDto) {
        this.integrationActionFilterDto = integrationActionFilterDto;
        return this;
    }

    public List<String> getAlertActions() {
        return alertActions;
    }

    public IntegrationActionDto setAlertActions(List<String> alertActions) {
        this.alertActions = alertActions;
        return this;
    }

    /**
     * Returns the list itself, so callers that add to it change this DTO.
     */
    public List<ResponderDto> getResponders() {
        return responders;
    }

    public IntegrationActionDto setResponders(List<ResponderDto> responders) {
        this.responders = responders;
        return this;
    }

    public boolean isIgnoreAlertActionsFromPayload() {
        return ignoreAlertActionsFromPayload;
    }

    public IntegrationActionDto setIgnoreAlertActionsFromPayload(boolean ignoreAlertActionsFromPayload) {
        this.ignoreAlertActionsFromPayload = ignoreAlertActionsFromPayload;
        return this;
    }

    public boolean isIgnoreRespondersFromPayload() {
        return ignoreRespondersFromPayload;
    }

    public IntegrationActionDto setIgnoreRespondersFromPayload(boolean ignoreRespondersFromPayload) {
        this.ignoreRespondersFromPayload = ignoreRespondersFromPayload;
        return this;
    }
}
