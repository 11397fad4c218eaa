package com.alberio.edge.encryption.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alberio.edge.encryption.StandInTest;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

class StartTest extends StandInTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void answersPing() {
        assertEquals("{\"response\":\"pong\"}", restTemplate.getForObject("/ping", String.class));
    }

    @Test
    void refusesToStartForAnApplicationTheApiDoesNotKnow() {
        Exception exception = assertThrows(Exception.class, () -> startApplication(writeHome("unknown-app", false)));
        assertTrue(ExceptionUtils.getRootCause(exception).getMessage().contains("Could not find application with id: unknown-app"));
    }
}
