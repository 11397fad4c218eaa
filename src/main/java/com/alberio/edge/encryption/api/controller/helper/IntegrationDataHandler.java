/*
 * Declares one method that turns an IncomingDataRequest into a Spring ResponseEntity.
 */
package com.alberio.edge.encryption.api.controller.helper;

import org.springframework.http.ResponseEntity;

public interface IntegrationDataHandler {

    ResponseEntity handleIntegrationData(IncomingDataRequest incomingDataRequest);
}
