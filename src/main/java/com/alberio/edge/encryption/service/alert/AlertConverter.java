/*
 * Contract for turning an incoming integration request into an Alert, implemented by
 * AlertConverterImpl.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.model.Alert;
import com.alberio.edge.encryption.service.alert.request.BuildAlertRequest;

public interface AlertConverter {
    Alert buildAlert(BuildAlertRequest buildAlertRequest);
}
