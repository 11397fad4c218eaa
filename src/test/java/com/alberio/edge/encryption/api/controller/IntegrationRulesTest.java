/*
 * Unit tests without a Spring context: IntegrationDataHandlerImpl and IntegrationController are
 * built by hand from Mockito mocks. The handler test maps API keys to integrations of a chosen
 * type and enabled flag, then reads the status code of each handled request. The controller test
 * captures the IncomingDataRequest it hands to a mocked handler. JUnit creates a new instance per
 * test, so each test gets fresh mocks, and the constructor stubs the configuration with
 * application id app.
 */
package com.alberio.edge.encryption.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alberio.edge.encryption.api.controller.helper.IncomingDataRequest;
import com.alberio.edge.encryption.api.controller.helper.IntegrationDataHandler;
import com.alberio.edge.encryption.api.controller.helper.IntegrationDataHandlerImpl;
import com.alberio.edge.encryption.api.controller.integration.IntegrationController;
import com.alberio.edge.encryption.service.alert.AlertEncryptionService;
import com.alberio.edge.encryption.service.alert.AlertService;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.integration.IncomingDataConverter;
import com.alberio.edge.encryption.service.integration.IntegrationCache;
import com.alberio.edge.encryption.service.integration.IntegrationImpl;
import com.alberio.edge.encryption.service.key.KeyResolverServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;

class IntegrationRulesTest {

    private final IntegrationCache integrationCache = mock(IntegrationCache.class);
    private final ConfigurationCache configurationCache = mock(ConfigurationCache.class);
    private final CustomerLogService customerLogService = mock(CustomerLogService.class);

    IntegrationRulesTest() {
        // Both the handler and the controller receive configurationCache, and this stubbing
        // applies to both.
        when(configurationCache.getConfiguration()).thenReturn(new AlbeRioConfiguration().setOgApplicationId("app"));
    }

    @Test
    void rejectsUnknownDisabledForeignAndApiIntegrations() {
        IntegrationDataHandlerImpl handler = new IntegrationDataHandlerImpl(integrationCache, mock(IncomingDataConverter.class),
                mock(AlertService.class), mock(AlertEncryptionService.class), customerLogService, configurationCache);
        when(integrationCache.getCachedIntegration("disabled")).thenReturn(new IntegrationImpl().setType("Webhook").setEnabled(false));
        when(integrationCache.getCachedIntegration("webhook")).thenReturn(new IntegrationImpl().setType("Webhook").setEnabled(true));
        when(integrationCache.getCachedIntegration("api")).thenReturn(new IntegrationImpl().setType("API").setEnabled(true));

        // Nothing is stubbed for unknown, so the cache mock returns null and the handler answers
        // 404.
        assertEquals(404, statusOf(handler, "unknown", "webhook"));
        // A known but disabled integration is refused with 400.
        assertEquals(400, statusOf(handler, "disabled", "webhook"));
        // An enabled webhook integration requested as grafana is refused with 403.
        assertEquals(403, statusOf(handler, "webhook", "grafana"));
        // An integration of type API is refused with 400 on this path, even when enabled and
        // requested as api.
        assertEquals(400, statusOf(handler, "api", "api"));
    }

    private int statusOf(IntegrationDataHandlerImpl handler, String apiKey, String integrationType) {
        // ResponseEntity is used raw; only its status code is read.
        ResponseEntity response = handler.handleIntegrationData(new IncomingDataRequest().setApiKey(apiKey)
                .setIntegrationType(integrationType).setRequestBody(Map.of("message", "m")));
        return response.getStatusCodeValue();
    }

    @Test
    void takesTheKeyOfAFormOutOfTheForwardedBody() throws Exception {
        IntegrationDataHandler handler = mock(IntegrationDataHandler.class);
        IntegrationController controller = new IntegrationController(handler, new KeyResolverServiceImpl(), customerLogService, configurationCache);
        // The key travels inside the form body; a mutable HashMap is used because maps from Map.of
        // throw on any change.
        Map<String, Object> form = new HashMap<>(Map.of("apiKey", "webhook-key-1", "message", "Load high"));

        // processIntegrationData returns work to be run; the handler is only reached when call()
        // runs it, so verification follows this line.
        controller.processIntegrationData("webhook", null, form, new MockHttpServletRequest()).call();

        ArgumentCaptor<IncomingDataRequest> captor = ArgumentCaptor.forClass(IncomingDataRequest.class);
        verify(handler).handleIntegrationData(captor.capture());
        // The key is moved from the body into the request's apiKey, leaving only message in the
        // forwarded body.
        assertEquals("webhook-key-1", captor.getValue().getApiKey());
        assertEquals(Map.of("message", "Load high"), captor.getValue().getRequestBody());
        // Handling the form writes exactly one customer log entry.
        verify(customerLogService).addCustomerLog(any());
    }
}
