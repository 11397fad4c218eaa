/*
 * Outer wrapper of the response body. Jackson reads the body's "data" object into a
 * MonitoringCredentialsDto, which fromResponseDto then unwraps.
 */
package com.alberio.edge.encryption.service.monitoring.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonitoringCredentialsResponseDto {

    /**
     * The annotation binds the JSON key "data" to this differently named field; if the key is
     * missing, the field stays null.
     */
    @JsonProperty("data")
    private MonitoringCredentialsDto monitoringCredentialsDto;

    public MonitoringCredentialsDto getMonitoringCredentialsDto() {
        return monitoringCredentialsDto;
    }

    public MonitoringCredentialsResponseDto setMonitoringCredentialsDto(MonitoringCredentialsDto monitoringCredentialsDto) {
        this.monitoringCredentialsDto = monitoringCredentialsDto;
        return this;
    }
}
