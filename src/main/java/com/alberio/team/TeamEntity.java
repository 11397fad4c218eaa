/*
 * Extends customer records with an optional team id; a record counts as assigned only when that id
 * has non-whitespace text.
 */
package com.alberio.team;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alberio.entity.CustomerEntity;

import org.apache.commons.lang3.StringUtils;

public interface TeamEntity extends CustomerEntity {
    String getTeamId();

    void setTeamId(String teamId);

    /**
     * Jackson leaves this derived flag out of serialized JSON.
     */
    @JsonIgnore
    default boolean isAssignedToTeam() {
        return StringUtils.isNotBlank(getTeamId());
    }
}
