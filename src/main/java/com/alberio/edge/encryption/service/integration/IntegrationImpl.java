/*
 * Builds the in-memory Integration from one integration entry of the list response and holds its
 * settings. fromIntegrationDto copies the scalar fields straight across. It flattens the DTO's
 * five grouped action lists into one list through addActionDtosToList, converting each entry with
 * IntegrationActionImpl. Every setter returns the same instance, so the factory configures the
 * object in a single chain, and the setters store references without copying. equals and hashCode
 * cover the same seven fields as toString, and all three leave out teamId.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.integration.response.IntegrationActionDto;
import com.alberio.edge.encryption.service.integration.response.IntegrationActionsDto;
import com.alberio.edge.encryption.service.integration.response.IntegrationDto;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.util.CollectionUtils;

public class IntegrationImpl implements Integration {

    private String apiKey;
    private String integrationId;
    private String integrationName;
    private String teamId;
    private String type;
    private boolean enabled;
    private String integrationDataParseTemplate;
    /**
     * Holds actions from all groups in one list; the group each came from is not recorded here,
     * only its position in the list.
     */
    private List<IntegrationAction> integrationActions;

    public static Integration fromIntegrationDto(IntegrationDto integrationDto) {
        // Starts empty rather than null, so an integration whose DTO has no actions object still
        // gets an empty, non-null action list.
        List<IntegrationAction> integrationActions = new LinkedList<>();

        IntegrationActionsDto integrationActionsDto = integrationDto.getIntegrationActionsDto();
        if (integrationActionsDto != null) {
            // Groups are appended in a fixed order: ignore, create, close, acknowledge, then
            // addNote, and each group keeps its own order. For example, one ignore action and two
            // create actions give a three-element list with the ignore action at index 0.
            addActionDtosToList(integrationActionsDto.getIgnoreActions(), integrationActions);
            addActionDtosToList(integrationActionsDto.getCreateActions(), integrationActions);
            addActionDtosToList(integrationActionsDto.getCloseActions(), integrationActions);
            addActionDtosToList(integrationActionsDto.getAcknowledgeActions(), integrationActions);
            addActionDtosToList(integrationActionsDto.getAddNoteActions(), integrationActions);
        }

        return new IntegrationImpl()
                .setApiKey(integrationDto.getApiKey())
                .setIntegrationId(integrationDto.getId())
                .setIntegrationName(integrationDto.getName())
                .setType(integrationDto.getType())
                .setEnabled(integrationDto.isEnabled())
                .setIntegrationDataParseTemplate(integrationDto.getParseTemplate())
                .setIntegrationActions(integrationActions)
                .setTeamId(integrationDto.getTeamId());
    }

    /**
     * Appends converted actions to the caller's list in place; a null or empty DTO list is
     * skipped, so groups absent from the response add nothing and raise no error.
     */
    private static void addActionDtosToList(List<IntegrationActionDto> actionDtos, List<IntegrationAction> integrationActions) {
        if (!CollectionUtils.isEmpty(actionDtos)) {
            actionDtos.forEach(integrationActionDto -> integrationActions.add(IntegrationActionImpl.fromIntegrationActionDto(integrationActionDto)));
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getIntegrationId() {
        return integrationId;
    }

    @Override
    public String getIntegrationName() {
        return integrationName;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getIntegrationDataParseTemplate() {
        return integrationDataParseTemplate;
    }

    @Override
    public List<IntegrationAction> getActions() {
        // Returns the stored list itself, the same reference as getIntegrationActions, so a change
        // made through either is seen by both.
        return integrationActions;
    }

    public IntegrationImpl setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public IntegrationImpl setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
        return this;
    }

    public IntegrationImpl setIntegrationName(String integrationName) {
        this.integrationName = integrationName;
        return this;
    }

    public IntegrationImpl setType(String type) {
        this.type = type;
        return this;
    }

    public IntegrationImpl setIntegrationDataParseTemplate(String integrationDataParseTemplate) {
        this.integrationDataParseTemplate = integrationDataParseTemplate;
        return this;
    }

    public List<IntegrationAction> getIntegrationActions() {
        return integrationActions;
    }

    /**
     * Stores the given list by reference; later changes to it by the caller show up in this
     * integration.
     */
    public IntegrationImpl setIntegrationActions(List<IntegrationAction> integrationActions) {
        this.integrationActions = integrationActions;
        return this;
    }

    public IntegrationImpl setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public String getTeamId() {
        return teamId;
    }

    public IntegrationImpl setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntegrationImpl that = (IntegrationImpl) o;
        // Action lists are compared element by element, in order, so the same actions in a
        // different order make two integrations unequal. teamId is not compared, so instances that
        // differ only in team compare equal.
        return enabled == that.enabled &&
                Objects.equals(apiKey, that.apiKey) &&
                Objects.equals(integrationId, that.integrationId) &&
                Objects.equals(integrationName, that.integrationName) &&
                Objects.equals(type, that.type) &&
                Objects.equals(integrationDataParseTemplate, that.integrationDataParseTemplate) &&
                Objects.equals(integrationActions, that.integrationActions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(apiKey, integrationId, integrationName, type, enabled,
                integrationDataParseTemplate, integrationActions);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("apiKey", apiKey)
                .append("integrationId", integrationId)
                .append("integrationName", integrationName)
                .append("type", type)
                .append("enabled", enabled)
                .append("integrationDataParseTemplate", integrationDataParseTemplate)
                .append("integrationActions", integrationActions)
                .toString();
    }
}
