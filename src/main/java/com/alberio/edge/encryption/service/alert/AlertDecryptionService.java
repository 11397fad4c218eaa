/*
 * Contract for decrypting an alert's encrypted fields, keyed by field name, into a response.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.request.DecryptAlertRequest;
import com.alberio.edge.encryption.service.alert.response.DecryptAlertResponse;

public interface AlertDecryptionService {
    DecryptAlertResponse decryptAlert(DecryptAlertRequest decryptAlertRequest);
}
