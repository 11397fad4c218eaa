/*
 * Plain bean for the AlbeRio settings JSON. Jackson fills it through the no-argument constructor
 * and the annotated fields. Other services read it as shared startup state: the master key path
 * feeds the crypto service, and the application id is checked when the configuration loads.
 */
package com.alberio.edge.encryption.service.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out when the object is serialized, and unknown JSON properties are skipped
 * on read, so extra keys in the file do not break parsing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbeRioConfiguration {

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public AlbeRioConfiguration() {
    }

    @JsonProperty("apiKey")
    private String apiKey;

    /**
     * Path of a file whose trimmed text becomes the raw AES master key bytes in CryptoServiceImpl.
     */
    @JsonProperty("encryptionMasterKeyPath")
    private String encryptionMasterKeyPath;

    @JsonProperty("albeRioApiUrl")
    private String albeRioApiUrl;

    /**
     * Must be non-empty: ConfigurationCacheImpl rejects a configuration whose value is null or "".
     */
    @JsonProperty("ogApplicationId")
    private String ogApplicationId;

    @JsonProperty("jwtPublicKeyPath")
    private String jwtPublicKeyPath;

    /**
     * A primitive boolean, so it is false whenever the JSON omits the key.
     */
    @JsonProperty("monitoringEnabled")
    private boolean monitoringEnabled;

    public String getEncryptionMasterKeyPath() {
        return encryptionMasterKeyPath;
    }

    /**
     * Each setter returns this so calls can be chained when a configuration is built in code.
     */
    public AlbeRioConfiguration setEncryptionMasterKeyPath(String encryptionMasterKeyPath) {
        this.encryptionMasterKeyPath = encryptionMasterKeyPath;
        return this;
    }

    public String getApiKey() {
        return apiKey;
    }

    public AlbeRioConfiguration setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public String getAlbeRioApiUrl() {
        return albeRioApiUrl;
    }

    public AlbeRioConfiguration setAlbeRioApiUrl(String albeRioApiUrl) {
        this.albeRioApiUrl = albeRioApiUrl;
        return this;
    }

    public String getOgApplicationId() {
        return ogApplicationId;
    }

    public AlbeRioConfiguration setOgApplicationId(String ogApplicationId) {
        this.ogApplicationId = ogApplicationId;
        return this;
    }

    public String getJwtPublicKeyPath() {
        return jwtPublicKeyPath;
    }

    public AlbeRioConfiguration setJwtPublicKeyPath(String jwtPublicKeyPath) {
        this.jwtPublicKeyPath = jwtPublicKeyPath;
        return this;
    }

    public boolean isMonitoringEnabled() {
        return monitoringEnabled;
    }

    public AlbeRioConfiguration setMonitoringEnabled(boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
        return this;
    }
}
