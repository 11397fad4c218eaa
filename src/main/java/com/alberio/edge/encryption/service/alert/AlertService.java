/*
 * Contract for carrying out one alert action, chosen by the request's action type, and returning
 * its result.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.request.AlertActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;

public interface AlertService {
    AlertActionResponse executeAlertAction(AlertActionRequest alertActionRequest);
}
