/*
 * Contract for the four alert operations that a matched integration action can lead to, each
 * taking an AlertActionRequest and returning an AlertActionResponse.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.request.AlertActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;

public interface AlertApiService {

    AlertActionResponse createAlert(AlertActionRequest actionRequest);

    AlertActionResponse closeAlert(AlertActionRequest actionRequest);

    AlertActionResponse addNote(AlertActionRequest actionRequest);

    AlertActionResponse acknowledge(AlertActionRequest actionRequest);

}
