/*
 * Contract for producing an encrypted copy of an alert.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.model.Alert;

public interface AlertEncryptionService {
    Alert encryptAlert(Alert alert);
}
