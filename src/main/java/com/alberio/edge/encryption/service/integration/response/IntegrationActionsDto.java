/*
 * Jackson binding for an integration's actions grouped by kind, each under its own JSON key:
 * ignore, create, close, acknowledge and addNote. IntegrationImpl.fromIntegrationDto reads the
 * five groups in that order and concatenates them into one list, skipping any that are null or
 * empty.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntegrationActionsDto {

    /**
     * Each group is null when its key is absent; the flattening in IntegrationImpl treats null and
     * an empty list alike and adds nothing for either.
     */
    @JsonProperty(value = "ignore")
    private List<IntegrationActionDto> ignoreActions;

    @JsonProperty(value = "create")
    private List<IntegrationActionDto> createActions;

    @JsonProperty(value = "close")
    private List<IntegrationActionDto> closeActions;

    @JsonProperty(value = "acknowledge")
    private List<IntegrationActionDto> acknowledgeActions;

    /**
     * Bound to the camel-case key addNote, unlike the single-word keys of the other groups.
     */
    @JsonProperty(value = "addNote")
    private List<IntegrationActionDto> addNoteActions;

    public IntegrationActionsDto() {
    }

    public List<IntegrationActionDto> getIgnoreActions() {
        return ignoreActions;
    }

    /**
     * Setters store the list by reference and return this for chaining.
     */
    public IntegrationActionsDto setIgnoreActions(List<IntegrationActionDto> ignoreActions) {
        this.ignoreActions = ignoreActions;
        return this;
    }

    public List<IntegrationActionDto> getCreateActions() {
        return createActions;
    }

    public IntegrationActionsDto setCreateActions(List<IntegrationActionDto> createActions) {
        this.createActions = createActions;
        return this;
    }

    public List<IntegrationActionDto> getCloseActions() {
        return closeActions;
    }

    public IntegrationActionsDto setCloseActions(List<IntegrationActionDto> closeActions) {
        this.closeActions = closeActions;
        return this;
    }

    public List<IntegrationActionDto> getAcknowledgeActions() {
        return acknowledgeActions;
    }

    public IntegrationActionsDto setAcknowledgeActions(List<IntegrationActionDto> acknowledgeActions) {
        this.acknowledgeActions = acknowledgeActions;
        return this;
    }

    public List<IntegrationActionDto> getAddNoteActions() {
        return addNoteActions;
    }

    public IntegrationActionsDto setAddNoteActions(List<IntegrationActionDto> addNoteActions) {
        this.addNoteActions = addNoteActions;
        return this;
    }
}
