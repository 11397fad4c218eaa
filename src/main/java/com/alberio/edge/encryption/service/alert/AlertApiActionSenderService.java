/*
 * Contract for sending one alert API action request to a remote endpoint and returning the parsed
 * response.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.request.AlertApiActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;

public interface AlertApiActionSenderService {

    AlertActionResponse sendAction(AlertApiActionRequest actionRequest);

}
