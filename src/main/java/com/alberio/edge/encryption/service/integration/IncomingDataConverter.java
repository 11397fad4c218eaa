/*
 * Turns an integration plus its incoming request data into an alert action.
 */
package com.alberio.edge.encryption.service.integration;

import com.alberio.edge.encryption.service.alert.model.AlertAction;

public interface IncomingDataConverter {
    AlertAction toAlertAction(Integration integration, IncomingData incomingData);
}
