/*
 * Stand-in for the remote AlbeRio alerting API, for running and testing the edge encryption
 * service on one machine. It is not the real API: it serves the integration list from a JSON data
 * file (read anew on each call), answers the configuration and monitoring-credentials calls from
 * its settings, and records and prints every body posted to it.
 *
 * Run: java stubs/java/com/alberio/stub/AlbeRioApiStub.java [port] [data file]
 * Settings (system properties): stub.applicationIds (comma separated), stub.kinesisEndpoint,
 * stub.streamName.
 */
package com.alberio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class AlbeRioApiStub {

    static final String BASE_PATH = "/v1/edge-encryption/";

    private final HttpServer server;
    private final Path dataFile;
    private final Set<String> applicationIds;
    private final String kinesisEndpoint;
    private final String streamName;
    private final Map<String, List<String>> receivedBodies = new ConcurrentHashMap<>();

    private AlbeRioApiStub(int port, Path dataFile, Set<String> applicationIds, String kinesisEndpoint, String streamName) throws IOException {
        this.dataFile = dataFile;
        this.applicationIds = applicationIds;
        this.kinesisEndpoint = kinesisEndpoint;
        this.streamName = streamName;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static AlbeRioApiStub start(int port, Path dataFile, Set<String> applicationIds, String kinesisEndpoint, String streamName) throws IOException {
        AlbeRioApiStub stub = new AlbeRioApiStub(port, dataFile, applicationIds, kinesisEndpoint, streamName);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/data/integrations.json");
        Set<String> applicationIds = Arrays.stream(System.getProperty("stub.applicationIds", "edge-encryption-app").split(","))
                .map(String::trim).collect(Collectors.toSet());
        start(port, dataFile, applicationIds,
                System.getProperty("stub.kinesisEndpoint", "http://localhost:4567/us-east-1"),
                System.getProperty("stub.streamName", "edge-encryption-metrics"));
        System.out.println("AlbeRio API stand-in listening on http://localhost:" + port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Bodies posted to the given path (such as "alert-api"), oldest first.
     */
    public List<String> getReceivedBodies(String path) {
        return new ArrayList<>(receivedBodies.getOrDefault(path, List.of()));
    }

    public void clearReceivedBodies() {
        receivedBodies.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String path = exchange.getRequestURI().getPath();
            if (authorization == null || !authorization.startsWith("GenieKey ")) {
                respond(exchange, 401, "{\"message\":\"Could not authenticate\"}");
            } else if (!path.startsWith(BASE_PATH)) {
                respond(exchange, 404, "{\"message\":\"Not found\"}");
            } else if ("GET".equals(exchange.getRequestMethod())) {
                handleGet(exchange, path.substring(BASE_PATH.length()));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                handlePost(exchange, path.substring(BASE_PATH.length()));
            } else {
                respond(exchange, 405, "{\"message\":\"Method not allowed\"}");
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            respond(exchange, 500, "{\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        System.out.println("[stub] GET " + path);
        if (path.startsWith("config/")) {
            String applicationId = path.substring("config/".length());
            if (applicationIds.contains(applicationId)) {
                respond(exchange, 200, "{\"applicationId\":\"" + applicationId + "\",\"name\":\"" + applicationId + "\"}");
            } else {
                respond(exchange, 404, "{\"message\":\"Application not found\"}");
            }
        } else if (path.equals("integrations")) {
            respond(exchange, 200, "{\"data\":" + Files.readString(dataFile) + "}");
        } else if (path.equals("monitoring-credentials")) {
            String temporaryAccessKey = UUID.randomUUID().toString();
            respond(exchange, 200, "{\"data\":{\"temporaryAccessKey\":\"" + temporaryAccessKey
                    + "\",\"temporarySecretKey\":\"" + UUID.randomUUID()
                    + "\",\"temporaryAccessToken\":\"" + UUID.randomUUID()
                    + "\",\"endpoint\":\"" + kinesisEndpoint
                    + "\",\"streamName\":\"" + streamName + "\"}}");
        } else {
            respond(exchange, 404, "{\"message\":\"Not found\"}");
        }
    }

    private void handlePost(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("customer-log") && !path.equals("incoming-data/process-data") && !path.equals("alert-api")) {
            respond(exchange, 404, "{\"message\":\"Not found\"}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        receivedBodies.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(body);
        System.out.println("[stub] POST " + path + " " + body);
        String requestId = UUID.randomUUID().toString();
        if (path.equals("customer-log")) {
            respond(exchange, 200, "{\"requestId\":\"" + requestId + "\"}");
        } else {
            respond(exchange, 202, "{\"result\":\"Request will be processed\",\"requestId\":\"" + requestId + "\"}");
        }
    }

    private void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(bytes);
        }
    }
}
