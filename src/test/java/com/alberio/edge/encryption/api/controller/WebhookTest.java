/*
 * Checks webhook handling, both end to end and in part. The first two tests post payloads with
 * webhook-key-1 to the shared application's webhook endpoint. They then read what the stub
 * recorded at incoming-data/process-data, decrypting fields with the application's
 * DecryptionService. The last test builds AlertActionMatcherImpl by hand, with a real template
 * engine, a real condition matcher and a mocked customer log, to see how a broken parse template
 * is treated.
 */
package com.alberio.edge.encryption.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.alberio.edge.encryption.StandInTest;
import com.alberio.edge.encryption.service.alert.AlertActionMatcherImpl;
import com.alberio.edge.encryption.service.alert.exception.DiscardParameterException;
import com.alberio.edge.encryption.service.cryptography.decrypt.DecryptionService;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.integration.IncomingData;
import com.alberio.edge.encryption.service.integration.IntegrationActionImpl;
import com.alberio.edge.encryption.service.integration.IntegrationImpl;
import com.alberio.edge.encryption.service.matcher.ConditionMatcherImpl;
import com.alberio.edge.encryption.template.engine.TemplateEngineImpl;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

class WebhookTest extends StandInTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private DecryptionService decryptionService;

    @Test
    void forwardsAnEncryptedAlertForAMatchingWebhook() throws Exception {
        // Cleared first because the stub's record is shared with other tests, and exactly two
        // bodies are expected below.
        STUB.clearReceivedBodies();
        Map<String, Object> payload = Map.of("message", "Disk full", "host", "db-01", "status", "failure",
                "description", "/var is 99% full");
        // The same payload is sent twice so the responders of both forwarded alerts can be
        // compared.
        for (int i = 0; i < 2; i++) {
            ResponseEntity<String> response = restTemplate.postForEntity("/integrations/webhooks/webhook?apiKey=webhook-key-1", payload, String.class);
            assertEquals("Request will be processed", response.getBody());
        }

        List<String> forwarded = STUB.getReceivedBodies("incoming-data/process-data");
        assertEquals(2, forwarded.size());
        JsonNode request = new ObjectMapper().readTree(forwarded.get(0));
        JsonNode alert = request.get("alert");
        assertEquals("CREATE", request.get("action").asText());
        // The message is built from the payload with the host upper-cased, whereas the encrypted
        // entity keeps db-01 as sent.
        assertEquals("Disk full on DB-01", alert.get("message").asText());
        assertNotEquals("/var is 99% full", alert.get("description").asText());
        assertEquals("/var is 99% full", decryptionService.decryptText(alert.get("description").asText()));
        assertEquals("db-01", decryptionService.decryptText(alert.get("entity").asText()));
        // The extra properties hold host and status in this order, while message and description
        // are left out of them.
        assertEquals("{\"host\":\"db-01\",\"status\":\"failure\"}",
                decryptionService.decryptText(alert.get("extraProperties").get("encryptedExtraProperties").asText()));
        // A single ops team responder is expected, and the second forwarded alert must carry the
        // same list, not one that grew.
        assertEquals("[{\"type\":\"team\",\"name\":\"ops\"}]", alert.get("responders").toString());
        assertEquals(alert.get("responders"), new ObjectMapper().readTree(forwarded.get(1)).get("alert").get("responders"));
    }

    @Test
    void answersWithTheReasonWhenNoActionMatches() {
        STUB.clearReceivedBodies();
        // A payload with status ok matches no action. The answer is still 202 but carries the
        // reason, and nothing is forwarded.
        ResponseEntity<String> response = restTemplate.postForEntity("/integrations/webhooks/webhook?apiKey=webhook-key-1",
                Map.of("message", "All good", "status", "ok"), String.class);
        assertEquals(202, response.getStatusCodeValue());
        assertEquals("{\"message\":\"Could not find a matching integration action for incoming payload.\"}", response.getBody());
        assertEquals(List.of(), STUB.getReceivedBodies("incoming-data/process-data"));
    }

    @Test
    void discardsThePayloadWhenTheParseTemplateFails() {
        CustomerLogService customerLogService = mock(CustomerLogService.class);
        AlertActionMatcherImpl matcher = new AlertActionMatcherImpl(new TemplateEngineImpl(), new ConditionMatcherImpl(), customerLogService);
        // The parse template repeats the key data, and one action is present so that matching gets
        // as far as the template.
        IntegrationImpl integration = new IntegrationImpl().setIntegrationDataParseTemplate("{\"data\": {}, \"data\": {}}")
                .setIntegrationActions(List.of(new IntegrationActionImpl()));

        assertThrows(DiscardParameterException.class, () -> matcher.getMatchedAction(integration, new IncomingData()));
        // The discard is both thrown and logged, with the parser's duplicate-key message appended
        // after Reason:.
        verify(customerLogService).addCustomerLog(argThat(log -> log.getMessage().equals("Discarded incomingData, Reason:duplicate key: data")));
    }
}
