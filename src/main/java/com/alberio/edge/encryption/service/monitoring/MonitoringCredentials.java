/*
 * Holds one set of temporary monitoring credentials (access key, secret key and access token)
 * together with an endpoint and a stream name. The object is mutable, and each setter returns the
 * instance so that calls can be chained. The static factory builds an instance by copying all five
 * values out of the nested DTO of a parsed response.
 */
package com.alberio.edge.encryption.service.monitoring;

import com.alberio.edge.encryption.service.monitoring.response.MonitoringCredentialsDto;
import com.alberio.edge.encryption.service.monitoring.response.MonitoringCredentialsResponseDto;

public class MonitoringCredentials {

    /**
     * No constructor sets these fields, so each getter returns null until its setter has been
     * called.
     */
    private String temporaryAccessKey;
    private String temporarySecretKey;
    private String temporaryAccessToken;
    private String endpoint;
    private String streamName;

    /**
     * Unwraps the "data" object of the response and copies each value across one to one, with no
     * checks. If the body had no "data" object, getMonitoringCredentialsDto returns null and the
     * first getter call throws NullPointerException.
     */
    public static MonitoringCredentials fromResponseDto
            (MonitoringCredentialsResponseDto monitoringCredentialsResponseDto) {

        MonitoringCredentialsDto monitoringCredentialsDto = monitoringCredentialsResponseDto.getMonitoringCredentialsDto();
        return new MonitoringCredentials()
                .setEndpoint(monitoringCredentialsDto.getEndpoint())
                .setStreamName(monitoringCredentialsDto.getStreamName())
                .setTemporaryAccessKey(monitoringCredentialsDto.getTemporaryAccessKey())
                .setTemporarySecretKey(monitoringCredentialsDto.getTemporarySecretKey())
                .setTemporaryAccessToken(monitoringCredentialsDto.getTemporaryAccessToken());
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getStreamName() {
        return streamName;
    }

    /**
     * Returns this so that fromResponseDto can set every field in a single chained expression.
     */
    public MonitoringCredentials setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    public MonitoringCredentials setStreamName(String streamName) {
        this.streamName = streamName;
        return this;
    }

    public String getTemporaryAccessKey() {
        return temporaryAccessKey;
    }

    public MonitoringCredentials setTemporaryAccessKey(String temporaryAccessKey) {
        this.temporaryAccessKey = temporaryAccessKey;
        return this;
    }

    public String getTemporarySecretKey() {
        return temporarySecretKey;
    }

    public MonitoringCredentials setTemporarySecretKey(String temporarySecretKey) {
        this.temporarySecretKey = temporarySecretKey;
        return this;
    }

    public String getTemporaryAccessToken() {
        return temporaryAccessToken;
    }

    public MonitoringCredentials setTemporaryAccessToken(String temporaryAccessToken) {
        this.temporaryAccessToken = temporaryAccessToken;
        return this;
    }
}
