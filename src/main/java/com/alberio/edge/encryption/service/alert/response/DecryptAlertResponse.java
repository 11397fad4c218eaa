/*
 * Collects decrypted values keyed by field name in a map that starts empty; adding an existing key
 * replaces its earlier value.
 */
package com.alberio.edge.encryption.service.alert.response;

import java.util.HashMap;
import java.util.Map;

public class DecryptAlertResponse {

    private Map<String, String> decryptedFields = new HashMap<>();

    public Map<String, String> getDecryptedFields() {
        return decryptedFields;
    }

    public void addDecryptedField(String key, String value) {
        this.decryptedFields.put(key, value);
    }

}
