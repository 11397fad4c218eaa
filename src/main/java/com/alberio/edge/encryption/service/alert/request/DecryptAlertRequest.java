/*
 * Holds a string-to-string map of encrypted fields; the setter stores the caller's map and the
 * getter returns that same map.
 */
package com.alberio.edge.encryption.service.alert.request;

import java.util.Map;

public class DecryptAlertRequest {
    private Map<String, String> encryptedFields;

    public Map<String, String> getEncryptedFields() {
        return encryptedFields;
    }

    public DecryptAlertRequest setEncryptedFields(Map<String, String> encryptedFields) {
        this.encryptedFields = encryptedFields;
        return this;
    }
}
