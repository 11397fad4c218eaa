/*
 * Drives the /v2/alerts endpoints of the shared application and inspects what the stub received at
 * its alert-api path. call builds each request with an optional apiKey header, and lastForwarded
 * parses the newest body recorded there. The tests cover alert creation with encrypted description
 * and details, snooze end-time validation, parsing of tags to remove, key checks, and forwarding
 * of the identifier type. The stub's record is cleared before each test, so expectations about
 * received bodies do not depend on test order.
 */
package com.alberio.edge.encryption.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.alberio.edge.encryption.StandInTest;
import com.alberio.edge.encryption.service.cryptography.decrypt.DecryptionService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

class AlertApiTest extends StandInTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private DecryptionService decryptionService;

    @BeforeEach
    void clearStandIn() {
        STUB.clearReceivedBodies();
    }

    private ResponseEntity<String> call(HttpMethod method, String path, String apiKey, Object body) {
        HttpHeaders headers = new HttpHeaders();
        // A null key leaves the header out entirely, which checksTheKey uses to reach the
        // missing-key answer.
        if (apiKey != null) {
            headers.set("apiKey", apiKey);
        }
        return restTemplate.exchange("/v2/alerts" + path, method, new HttpEntity<>(body, headers), String.class);
    }

    private JsonNode lastForwarded() throws Exception {
        List<String> forwarded = STUB.getReceivedBodies("alert-api");
        // Takes the newest body; if nothing was received, get(-1) throws
        // IndexOutOfBoundsException.
        return new ObjectMapper().readTree(forwarded.get(forwarded.size() - 1));
    }

    @Test
    void createsAnEncryptedAlertFromTheActionMapping() throws Exception {
        Map<String, Object> request = Map.of("message", "CPU high", "alias", "cpu-1", "description", "cpu at 99%",
                "details", Map.of("env", "prod"), "responders", List.of(Map.of("type", "user", "username", "a@b.c")));
        ResponseEntity<String> response = call(HttpMethod.POST, "", "api-key-1", request);
        assertEquals(202, response.getStatusCodeValue());
        assertEquals("{\"result\":\"Request will be processed\"}", response.getBody());
        // The same request is sent again so the responders of the first and last forwarded bodies
        // can be compared below.
        call(HttpMethod.POST, "", "api-key-1", request);

        JsonNode forwarded = lastForwarded();
        assertEquals("create", forwarded.get("actionType").asText());
        // The message gains the [API] prefix, and tags and actions appear although the request
        // carried none.
        assertEquals("[API] CPU high", forwarded.get("message").asText());
        assertEquals("cpu-1", forwarded.get("alias").asText());
        assertEquals("[\"api\"]", forwarded.get("tags").toString());
        assertEquals("[\"restart\"]", forwarded.get("actions").toString());
        // The description must not travel as plain text, yet must decrypt to the original with the
        // application's own DecryptionService.
        assertNotEquals("cpu at 99%", forwarded.get("description").asText());
        assertEquals("cpu at 99%", decryptionService.decryptText(forwarded.get("description").asText()));
        // The details map arrives encrypted as one JSON string under encryptedExtraProperties,
        // with an origin entry added next to the caller's env.
        assertEquals(Map.of("env", "prod", "origin", "edge-encryption"), new ObjectMapper().readValue(
                decryptionService.decryptText(forwarded.get("details").get("encryptedExtraProperties").asText()), Map.class));
        // The ops team responder is placed before the caller's user responder.
        assertEquals("[{\"type\":\"team\",\"name\":\"ops\"},{\"type\":\"user\",\"username\":\"a@b.c\"}]",
                forwarded.get("responders").toString());
        // Comparing with the first forwarded body shows the second request got the same
        // responders, not a list that grew with each call.
        assertEquals(forwarded.get("responders"), new ObjectMapper().readTree(STUB.getReceivedBodies("alert-api").get(0)).get("responders"));
    }

    @Test
    void checksTheSnoozeEndTime() {
        ResponseEntity<String> response = call(HttpMethod.POST, "/abc/snooze", "api-key-1",
                Map.of("endTime", OffsetDateTime.now().plusSeconds(1).toString()));
        assertEquals(422, response.getStatusCodeValue());
        assertEquals("{\"message\":\"endTime should at least be 2 seconds later.\"}", response.getBody());
        assertEquals(202, call(HttpMethod.POST, "/abc/snooze", "api-key-1",
                Map.of("endTime", OffsetDateTime.now().plusHours(1).toString())).getStatusCodeValue());
    }

    @Test
    void parsesTheTagsToRemove() throws Exception {
        // The comma-separated tags query becomes a JSON array; an empty value is rejected with
        // 422.
        assertEquals(202, call(HttpMethod.DELETE, "/abc/tags?tags=a,b", "api-key-1", null).getStatusCodeValue());
        assertEquals("[\"a\",\"b\"]", lastForwarded().get("tags").toString());
        assertEquals(422, call(HttpMethod.DELETE, "/abc/tags?tags=", "api-key-1", null).getStatusCodeValue());
    }

    @Test
    void checksTheKey() {
        ResponseEntity<String> missing = call(HttpMethod.POST, "/abc/close", null, Map.of());
        assertEquals(422, missing.getStatusCodeValue());
        assertEquals("{\"message\":\"apiKey cannot found.\"}", missing.getBody());
        assertEquals(404, call(HttpMethod.POST, "/abc/close", "unknown-key", Map.of()).getStatusCodeValue());
        // Neither rejected call forwards anything, which the cleared stub record confirms.
        assertEquals(List.of(), STUB.getReceivedBodies("alert-api"));
    }

    @Test
    void forwardsAnActionWithItsIdentifierType() throws Exception {
        // The path segments supply the identifier and the action type, and the identifierType
        // query parameter is forwarded as its own field.
        assertEquals(202, call(HttpMethod.POST, "/cpu-1/assign?identifierType=alias", "api-key-1",
                Map.of("owner", Map.of("username", "a@b.c"))).getStatusCodeValue());
        JsonNode forwarded = lastForwarded();
        assertEquals("assign", forwarded.get("actionType").asText());
        assertEquals("cpu-1", forwarded.get("identifier").asText());
        assertEquals("alias", forwarded.get("identifierType").asText());
        assertEquals("a@b.c", forwarded.get("owner").get("username").asText());
    }
}
