/*
 * Declares the single entry point that turns an incoming alert API request into an action
 * response.
 */
package com.alberio.edge.encryption.api.controller.helper;

import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;

public interface AlertApiRequestHandler {

    AlertActionResponse handleRequest(AlertApiIncomingDataRequest incomingDataRequest) throws Exception;
}
