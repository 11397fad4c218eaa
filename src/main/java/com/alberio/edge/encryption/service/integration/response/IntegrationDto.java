/*
 * Jackson-mapped record of one integration, with Lombok generating setters that return this so
 * calls can be chained; null fields are left out when written and unknown JSON properties are
 * skipped when read.
 */
package com.alberio.edge.encryption.service.integration.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties( ignoreUnknown = true )
public class IntegrationDto {

    @JsonProperty(value = "id")
    private String id;

    @JsonProperty(value = "apiKey")
    private String apiKey;

    @JsonProperty(value = "name")
    private String name;

    /**
     * As a primitive, enabled is never null, so it is always written and reads as false when the
     * JSON omits it.
     */
    @JsonProperty(value = "enabled")
    private boolean enabled;

    @JsonProperty(value = "type")
    private String type;

    @JsonProperty(value = "teamId")
    private String teamId;

    @JsonProperty(value = "actions")
    private IntegrationActionsDto integrationActionsDto;

    @JsonProperty(value = "parseTemplate")
    private String parseTemplate;
}
