/*
 * Checks HttpAction against local servers, with no Spring context. call builds a request to path
 * /v1/x on the given port. It uses a retry policy returning TimeDuration.ZERO for every attempt
 * and a response builder that returns the body text unchanged.
 */
package com.alberio.edge.encryption.http.client;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.alberio.edge.encryption.http.client.exception.HttpRequestTimeoutException;
import com.alberio.edge.encryption.http.client.util.TimeDuration;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class HttpActionTest {

    private static String call(int port, String method) {
        HttpRequest request = new HttpRequest();
        request.setRetryPolicy((r, e, attempts, took) -> TimeDuration.ZERO);
        return new HttpAction.Builder<String>().withUrl("http://localhost:" + port).withRequestPath("/v1/x")
                .withRequest(request).withRequestMethod(method).withResponseBuilder(content -> content)
                .build().executeRequest();
    }

    @Test
    void takesASuccessfulResponseWithoutABody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpServer to send no body, so the 204 carries nothing and
            // executeRequest is expected to return null.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            assertNull(call(server.getAddress().getPort(), "delete"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void givesUpOnAServerThatNeverAnswers() throws Exception {
        // The socket is bound but never answers, so the request must end in
        // HttpRequestTimeoutException. assertTimeoutPreemptively fails the test if that takes more
        // than 40 seconds.
        try (ServerSocket server = new ServerSocket(0)) {
            assertTimeoutPreemptively(Duration.ofSeconds(40),
                    () -> assertThrows(HttpRequestTimeoutException.class, () -> call(server.getLocalPort(), "get")));
        }
    }
}
