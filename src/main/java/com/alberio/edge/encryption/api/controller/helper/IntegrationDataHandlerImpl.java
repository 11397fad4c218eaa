/*
 * Turns an incoming webhook call into an encrypted alert action and hands it to the alert service.
 * The API key is looked up in the integration cache. The integration must exist, be enabled, match
 * the integration type named in the request and not be of type api, and each failed check returns
 * at once with its own status. When all checks pass, the request body, parameters and headers are
 * wrapped as incoming data and converted to an alert and action. The alert is stamped with the
 * application id and encrypted, and the alert service's result is returned with status 200.
 */
package com.alberio.edge.encryption.api.controller.helper;

import com.alberio.edge.encryption.service.alert.AlertEncryptionService;
import com.alberio.edge.encryption.service.alert.AlertService;
import com.alberio.edge.encryption.service.alert.model.Alert;
import com.alberio.edge.encryption.service.alert.model.AlertAction;
import com.alberio.edge.encryption.service.alert.model.action.Action;
import com.alberio.edge.encryption.service.alert.request.AlertActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.integration.IncomingData;
import com.alberio.edge.encryption.service.integration.IncomingDataConverter;
import com.alberio.edge.encryption.service.integration.Integration;
import com.alberio.edge.encryption.service.integration.IntegrationCache;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IntegrationDataHandlerImpl implements IntegrationDataHandler {
    private static final Logger logger = LogManager.getLogger(IntegrationDataHandlerImpl.class);

    private IntegrationCache integrationCache;
    private IncomingDataConverter incomingDataConverter;
    private AlertService alertService;
    private AlertEncryptionService alertEncryptionService;
    private CustomerLogService customerLogService;
    private ConfigurationCache configurationCache;

    /**
     * Fails fast with IllegalArgumentException on any null collaborator, so the handler method can
     * use the fields without null checks.
     */
    @Autowired
    public IntegrationDataHandlerImpl(IntegrationCache integrationCache,
                                      IncomingDataConverter incomingDataConverter,
                                      AlertService alertService,
                                      AlertEncryptionService alertEncryptionService,
                                      CustomerLogService customerLogService,
                                      ConfigurationCache configurationCache) {
        if (integrationCache == null)
            throw new IllegalArgumentException("IntegrationCache cannot be null.");
        if (incomingDataConverter == null)
            throw new IllegalArgumentException("IncomingDataConverter cannot be null.");
        if (alertService == null)
            throw new IllegalArgumentException("AlertService cannot be null.");
        if (alertEncryptionService == null)
            throw new IllegalArgumentException("AlertEncryptionService cannot be null.");
        if (customerLogService == null)
            throw new IllegalArgumentException("CustomerLogService cannot be null.");
        if (configurationCache == null)
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");

        this.integrationCache = integrationCache;
        this.incomingDataConverter = incomingDataConverter;
        this.alertService = alertService;
        this.alertEncryptionService = alertEncryptionService;
        this.customerLogService = customerLogService;
        this.configurationCache = configurationCache;
    }

    @Override
    public ResponseEntity handleIntegrationData(IncomingDataRequest incomingDataRequest) {
        // The three request maps are not read by any of the checks below; they are only used once
        // every check has passed.
        String apiKey = incomingDataRequest.getApiKey();
        final Map<String, Object> requestBody = incomingDataRequest.getRequestBody();
        final Map<String, Object> requestParams = incomingDataRequest.getRequestParams();
        final Map<String, Object> requestHeaders = incomingDataRequest.getRequestHeaders();

        // Lookup is by the raw key; a null result means the key is not known to the integration
        // cache.
        final Integration integration = integrationCache.getCachedIntegration(apiKey);
        // Masked key for log text: the first nine characters plus five asterisks, so abcdef1234567
        // becomes abcdef123*****, and a key of nine characters or fewer is kept whole before the
        // asterisks.
        String truncatedApiKey = StringUtils.substring(apiKey, 0 , 9) + "*****";
        // Read once and used both as the prefix of every log message and later as the alert's
        // encryption id.
        final String ogApplicationId = configurationCache.getConfiguration().getOgApplicationId();

        // Unknown keys are reported to the local logger and to the customer log, and the request
        // is dropped without touching the converter, encryption or alert service.
        if (integration == null) {
            String integrationNotFoundMessage = "[Edge Encryption - " + ogApplicationId + "] Could not find integration with key [" + truncatedApiKey + "]. Discarding create alert request.";
            logger.warn(integrationNotFoundMessage);
            customerLogService.addCustomerLog(new CustomerLogRequest()
                    .setMessage(integrationNotFoundMessage)
                    .setLevel(CustomerLogRequest.Level.WARN));
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body("Integration with key [" + apiKey + "] is not found.");
        } else if (!integration.isEnabled()) {
            customerLogService.addCustomerLog(new CustomerLogRequest()
                    .setLevel(CustomerLogRequest.Level.WARN)
                    .setMessage("[Edge Encryption - " + ogApplicationId + " - " + integration.getType() + " - " + integration.getIntegrationName() + "] Integration with key [" + truncatedApiKey + "] is disabled."));
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("Integration with key [" + apiKey + "] is disabled.");
        }
        // Case-insensitive match between the cached integration's type and the type taken from the
        // request, so a key for one integration type is refused on another type's endpoint; this
        // mismatch goes to the local logger only.
        if (!integration.getType().equalsIgnoreCase(incomingDataRequest.getIntegrationType())) {
            logger.warn("Used different integration(" + integration.getType() + ")'s api key: " + truncatedApiKey);
            return ResponseEntity.status(HttpStatus.FORBIDDEN)
                    .body("This integration key(" + apiKey + ") does not belong to " + incomingDataRequest.getIntegrationType()+ " integration.");
        } else {
            // Integrations of type api, in any letter case, are refused here even when the request
            // also names api as its type.
            if (integration.getType().equalsIgnoreCase("api")) {
                logger.warn("Used API integration as a webhook integration.");
                return ResponseEntity.badRequest().body("Integration with api key [" + apiKey + "] is an API integration.");
            }

            // Body, parameters and headers are bundled in the shape the converter takes; the
            // converter also gets the integration to map them to an alert and an action.
            IncomingData incomingData = new IncomingData();
            incomingData.addRequestBody(requestBody);
            incomingData.addRequestParameters(requestParams);
            incomingData.addHeader(requestHeaders);

            AlertAction alertAction = incomingDataConverter.toAlertAction(integration, incomingData);

            Alert alert = alertAction.getAlert();

            // Stamped on the plain alert before encryptAlert is called, so it is part of what the
            // encryption service receives.
            alert.setEncryptionId(ogApplicationId);
            Action action = alertAction.getAction();
            Alert encryptedAlert = alertEncryptionService.encryptAlert(alert);

            // Only the encrypted alert is sent on; the action is reduced to its type, and the
            // integration type and raw key travel with it.
            AlertActionRequest alertActionRequest = new AlertActionRequest()
                    .setAlert(encryptedAlert)
                    .setAction(action.getType())
                    .setIntegrationType(integration.getType())
                    .setApiKey(apiKey);

            // The service's result becomes the body of a 200 response; exceptions from conversion,
            // encryption or this call are not caught here.
            AlertActionResponse alertActionResponse = alertService.executeAlertAction(alertActionRequest);
            return ResponseEntity.ok(alertActionResponse.getResult());
        }
    }
}
