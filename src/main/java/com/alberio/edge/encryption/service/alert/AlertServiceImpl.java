/*
 * Dispatches an alert action request by its action type. Create, add note, acknowledge and close
 * are forwarded to the matching AlertApiService method. Ignore makes no remote call: it only
 * writes an INFO customer log entry naming the application, integration type and integration, then
 * returns a fixed result. Any other action type raises UnsupportedOperationException.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.model.ActionType;
import com.alberio.edge.encryption.service.alert.request.AlertActionRequest;
import com.alberio.edge.encryption.service.alert.response.AlertActionResponse;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.integration.IntegrationCache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlertServiceImpl implements AlertService {

    private AlertApiService alertApiService;
    private CustomerLogService customerLogService;
    private ConfigurationCache configurationCache;
    private IntegrationCache integrationCache;

    @Autowired
    public AlertServiceImpl(AlertApiService alertApiService, CustomerLogService customerLogService,
                            ConfigurationCache configurationCache, IntegrationCache integrationCache) {
        // Each dependency is checked up front so a missing bean fails at construction, not midway
        // through handling an action.
        if (alertApiService == null) {
            throw new IllegalArgumentException("AlertApiService cannot be null.");
        }
        if (customerLogService == null) {
            throw new IllegalArgumentException("CustomerLogService cannot be null.");
        }
        if (configurationCache == null){
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        if (integrationCache == null){
            throw new IllegalArgumentException("IntegrationCache cannot be null.");
        }
        this.alertApiService = alertApiService;
        this.customerLogService = customerLogService;
        this.configurationCache = configurationCache;
        this.integrationCache = integrationCache;
    }

    @Override
    public AlertActionResponse executeAlertAction(AlertActionRequest alertActionRequest) {
        ActionType actionType = alertActionRequest.getAction();
        // Switching on a null action type throws NullPointerException before any case is reached.
        switch (actionType) {
            case CREATE:
                return alertApiService.createAlert(alertActionRequest);
            case ADD_NOTE:
                return alertApiService.addNote(alertActionRequest);
            case ACKNOWLEDGE:
                return alertApiService.acknowledge(alertActionRequest);
            case CLOSE:
                return alertApiService.closeAlert(alertActionRequest);
            case IGNORE:
                // The integration name is looked up in the integration cache by the request's API
                // key, so an ignore action still costs a cache lookup and a configuration read.
                customerLogService.addCustomerLog(new CustomerLogRequest()
                        .setLevel(CustomerLogRequest.Level.INFO)
                        .setMessage("[Edge Encryption - " +configurationCache.getConfiguration().getOgApplicationId()+ " - " + alertActionRequest.getIntegrationType()+ " - " + integrationCache.getCachedIntegration(alertActionRequest.getApiKey()).getIntegrationName() + "] Ignore action is executed."));
                return new AlertActionResponse()
                        .setResult("Ignore action is executed.");
            // Reached only by action-type constants not listed above; the message names the
            // unsupported type.
            default:
                throw new UnsupportedOperationException("Could not execute alert action: " + actionType);
        }
    }
}
