/*
 * Exercises /alert/decrypt on the shared application. standInPrivateKey loads an RSA key from a
 * PKCS#8 PEM file, and token signs an RS256 JWT carrying a customerId claim and an expiry. decrypt
 * posts the fields wrapped under alert, with an optional bearer token. Values are encrypted with
 * the application's own EncryptionService, so a successful answer proves the round trip through
 * the endpoint.
 */
package com.alberio.edge.encryption.api.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alberio.edge.encryption.StandInTest;
import com.alberio.edge.encryption.service.cryptography.encrypt.EncryptionService;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

class AlertDecryptTest extends StandInTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private EncryptionService encryptionService;

    private static Key standInPrivateKey() throws Exception {
        // Strips the BEGIN and END lines and all whitespace, leaving the bare Base64 body that the
        // PKCS8 spec expects.
        String pem = Files.readString(Paths.get("stubs/jwt-private.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    private static String token(Key key, String customerId, long secondsValid) {
        // A negative secondsValid puts the expiry in the past, giving an already expired token.
        return Jwts.builder().claim("customerId", customerId)
                .setExpiration(Date.from(Instant.now().plusSeconds(secondsValid)))
                .signWith(key, SignatureAlgorithm.RS256).compact();
    }

    private ResponseEntity<String> decrypt(String token, Map<String, String> fields) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.setBearerAuth(token);
        }
        return restTemplate.postForEntity("/alert/decrypt", new HttpEntity<>(Map.of("alert", fields), headers), String.class);
    }

    @Test
    void decryptsFieldsForAUserOfTheCustomer() throws Exception {
        String encrypted = encryptionService.encryptText("disk of db-01 is full");
        // Replaces the four characters from length-10 to length-7 with AAAA and keeps the last
        // six, so the length is unchanged. For example, in a 60-character string, positions 50 to
        // 53 change.
        String altered = encrypted.substring(0, encrypted.length() - 10) + "AAAA" + encrypted.substring(encrypted.length() - 6);

        ResponseEntity<String> response = decrypt(token(standInPrivateKey(), "customer-1", 60),
                Map.of("description", encrypted, "note", altered));

        assertEquals(200, response.getStatusCodeValue());
        // The intact field decrypts, the altered one comes back unchanged, and the request as a
        // whole still succeeds with 200.
        assertEquals(Map.of("alert", Map.of("description", "disk of db-01 is full", "note", altered)),
                new ObjectMapper().readValue(response.getBody(), Map.class));
    }

    @Test
    void refusesUsersWithoutAValidTokenOfTheCustomer() throws Exception {
        Map<String, String> fields = Map.of("description", encryptionService.encryptText("secret"));
        Key otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();

        // Four refusals in turn: no token, a token signed with a freshly generated key, a token
        // for customer-2, and a customer-1 token that expired 60 seconds ago.
        assertEquals(401, decrypt(null, fields).getStatusCodeValue());
        assertEquals(401, decrypt(token(otherKey, "customer-1", 60), fields).getStatusCodeValue());
        assertEquals(401, decrypt(token(standInPrivateKey(), "customer-2", 60), fields).getStatusCodeValue());
        assertEquals(401, decrypt(token(standInPrivateKey(), "customer-1", -60), fields).getStatusCodeValue());
    }
}
