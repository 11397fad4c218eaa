/*
 * Contract for choosing which configured integration action an incoming request triggers,
 * returning that action together with the parsed template data.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.response.MatchedActionResponse;
import com.alberio.edge.encryption.service.integration.IncomingData;
import com.alberio.edge.encryption.service.integration.Integration;

public interface AlertActionMatcher {

    MatchedActionResponse getMatchedAction(Integration integration, IncomingData incomingData);

}
