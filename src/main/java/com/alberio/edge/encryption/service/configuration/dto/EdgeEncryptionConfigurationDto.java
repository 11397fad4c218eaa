/*
 * Jackson-mapped description of an edge encryption application: its id, proxy URL, name and
 * description. It is a plain data carrier with chained setters and holds no logic.
 */
package com.alberio.edge.encryption.service.configuration.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown properties are ignored when reading. There is no NON_NULL setting here, unlike
 * AlbeRioConfiguration, so null fields are still written when serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EdgeEncryptionConfigurationDto {

    @JsonProperty("applicationId")
    private String applicationId;

    @JsonProperty("proxyApplicationUrl")
    private String proxyApplicationUrl;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    public String getProxyApplicationUrl() {
        return proxyApplicationUrl;
    }

    /**
     * Setters return this so a DTO can be filled in one chained expression.
     */
    public EdgeEncryptionConfigurationDto setProxyApplicationUrl(String proxyApplicationUrl) {
        this.proxyApplicationUrl = proxyApplicationUrl;
        return this;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public EdgeEncryptionConfigurationDto setApplicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public String getName() {
        return name;
    }

    public EdgeEncryptionConfigurationDto setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public EdgeEncryptionConfigurationDto setDescription(String description) {
        this.description = description;
        return this;
    }
}
