/*
 * Carries decrypted alert fields back to a JSON caller, serialized under the key "alert", with
 * null fields left out and unknown properties ignored when reading. The factory builds the DTO
 * from a service-layer DecryptAlertResponse.
 */
package com.alberio.edge.encryption.api.controller.alert.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alberio.edge.encryption.service.alert.response.DecryptAlertResponse;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DecryptAlertResponseDto {

    @JsonProperty("alert")
    private Map<String, String> decryptedFields;

    public static DecryptAlertResponseDto fromDecryptAlertResponse(DecryptAlertResponse decryptAlertResponse) {
        // Copies the source map into a new HashMap, so later changes to the response's map do not
        // reach the DTO. A null map makes the copy constructor throw NullPointerException.
        return new DecryptAlertResponseDto().setDecryptedFields(new HashMap<>(decryptAlertResponse.getDecryptedFields()));
    }

    public Map<String, String> getDecryptedFields() {
        return decryptedFields;
    }

    public DecryptAlertResponseDto setDecryptedFields(Map<String, String> decryptedFields) {
        this.decryptedFields = decryptedFields;
        return this;
    }
}
