/*
 * Serves webhook calls on /integrations/webhooks/{integrationType} for GET, POST and PUT. One
 * handler takes a general request with an optional body, and the other takes form-encoded
 * requests. Both return a Callable, so Spring MVC runs the work asynchronously instead of on the
 * request thread. Inside, each handler collects the headers minus Authorization and writes an info
 * entry to the customer log. It then gets the API key from the key resolver and passes everything
 * to the integration data handler as an IncomingDataRequest, whose ResponseEntity becomes the
 * reply.
 */
package com.alberio.edge.encryption.api.controller.integration;

import com.alberio.edge.encryption.api.controller.helper.IncomingDataRequest;
import com.alberio.edge.encryption.api.controller.helper.IntegrationDataHandler;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.key.KeyResolverService;
import com.alberio.edge.encryption.util.CustomerLogUtils;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/integrations")
public class IntegrationController {

    private static final Logger logger = LogManager.getLogger(IntegrationController.class);

    /**
     * Header names left out of the forwarded headers, compared ignoring case, so the Authorization
     * value is not passed on with the incoming data.
     */
    private static final String[] HEADERS_TO_BE_REMOVED = new String[] {"Authorization"};

    private IntegrationDataHandler integrationDataHandler;
    private KeyResolverService keyResolverService;
    private CustomerLogService customerLogService;
    private ConfigurationCache configurationCache;

    /**
     * Rejects any null dependency with IllegalArgumentException at construction time.
     */
    @Autowired
    public IntegrationController(IntegrationDataHandler integrationDataHandler, KeyResolverService keyResolverService, CustomerLogService customerLogService, ConfigurationCache configurationCache) {
        if (integrationDataHandler == null)
            throw new IllegalArgumentException("IntegrationDataHandler cannot be null.");
        if (keyResolverService == null)
            throw new IllegalArgumentException("KeyResolverService cannot be null.");
        if (customerLogService == null)
            throw new IllegalArgumentException("customerLogService cannot be null.");
        if (configurationCache == null)
            throw new IllegalArgumentException("configurationCache cannot be null.");

        this.integrationDataHandler = integrationDataHandler;
        this.keyResolverService = keyResolverService;
        this.customerLogService = customerLogService;
        this.configurationCache = configurationCache;
    }

    /**
     * General mapping: body and parameters are both optional, so a GET with no body still binds,
     * with requestBody left null.
     */
    @RequestMapping(path = "/webhooks/{integrationType}",
            method = { RequestMethod.GET, RequestMethod.POST, RequestMethod.PUT })
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<ResponseEntity> processIntegrationData(@PathVariable("integrationType") String integrationType,
                                                           @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                           @RequestParam(required = false) Map<String, Object> requestParams,
                                                           @RequestBody(required = false) Map<String, Object> requestBody,
                                                           HttpServletRequest servletRequest) {
        // Header copying, logging and key resolution all happen inside the Callable, so they run
        // when Spring's async executor invokes it, not when this method returns.
        return () -> {
            logger.debug("Processing integration data.");
            Map<String, Object> headers = buildHeaders(servletRequest);
            // One customer-log entry per request, written before the key is checked, so it appears
            // even for requests the handler later rejects.
            CustomerLogUtils.writeCustomerLog(customerLogService, CustomerLogRequest.Level.INFO, "[Edge Encryption - " + configurationCache.getConfiguration().getOgApplicationId() + "] Processing integration data.", null);
            // The resolver receives the header, parameters and body and picks the key; a key that
            // matches no cached integration is answered by the handler with 404.
            String key = keyResolverService.getKey(apiKeyHeader, requestParams, requestBody);
            String requestURI = servletRequest.getRequestURI();
            IncomingDataRequest incomingDataRequest = new IncomingDataRequest()
                    .setApiKey(key)
                    .setRequestParams(requestParams)
                    .setRequestBody(requestBody)
                    .setRequestHeaders(headers)
                    .setIntegrationType(integrationType)
                    .setRequestUri(requestURI);
            return integrationDataHandler.handleIntegrationData(incomingDataRequest);
        };
    }

    /**
     * Chosen over the general mapping for application/x-www-form-urlencoded requests because its
     * consumes condition is more specific; form fields arrive through requestParams, so no body
     * parameter is bound.
     */
    @RequestMapping(path = "/webhooks/{integrationType}",
            method = {RequestMethod.GET, RequestMethod.POST, RequestMethod.PUT},
            consumes = {MediaType.APPLICATION_FORM_URLENCODED_VALUE})
    @ResponseStatus(HttpStatus.ACCEPTED)
    public Callable<ResponseEntity> processIntegrationData(@PathVariable("integrationType") String integrationType,
                                                           @RequestHeader(value = "apiKey", required = false) String apiKeyHeader,
                                                           @RequestParam(required = false) Map<String, Object> requestParams,
                                                           HttpServletRequest servletRequest) {
        return () -> {
            logger.debug("Processing integration data.");
            Map<String, Object> headers = buildHeaders(servletRequest);
            CustomerLogUtils.writeCustomerLog(customerLogService, CustomerLogRequest.Level.INFO, "[Edge Encryption - " + configurationCache.getConfiguration().getOgApplicationId() + "] Processing integration data.", null);
            // The form fields also become the body, copied so that removing apiKey leaves
            // requestParams intact; params {apiKey=k1, message=Disk full} give a body of
            // {message=Disk full}, while the params keep both entries.
            Map<String, Object> requestBody = new HashMap<>(requestParams);
            requestBody.remove("apiKey");
            // No body is passed to the resolver here because the form fields are already among the
            // parameters.
            String key = keyResolverService.getKey(apiKeyHeader, requestParams, null);
            String requestURI = servletRequest.getRequestURI();
            IncomingDataRequest incomingDataRequest = new IncomingDataRequest()
                    .setApiKey(key)
                    .setRequestParams(requestParams)
                    .setRequestBody(requestBody)
                    .setRequestHeaders(headers)
                    .setIntegrationType(integrationType)
                    .setRequestUri(requestURI);
            return integrationDataHandler.handleIntegrationData(incomingDataRequest);
        };
    }

    /**
     * Copies every request header except those in HEADERS_TO_BE_REMOVED into a new map, keyed by
     * the name as the container reports it; getHeader yields only the first value of a repeated
     * header.
     */
    private Map<String, Object> buildHeaders(HttpServletRequest request) {
        Enumeration<String> headerNames = request.getHeaderNames();
        Map<String, Object> headers = new HashMap<>();
        while (headerNames.hasMoreElements()) {
            String headerName = headerNames.nextElement();
            // The match ignores case, so authorization or AUTHORIZATION is dropped as well.
            if (Arrays.stream(HEADERS_TO_BE_REMOVED).anyMatch(header -> header.equalsIgnoreCase(headerName))) {
                continue;
            }
            headers.put(headerName, request.getHeader(headerName));
        }
        return headers;
    }
}
