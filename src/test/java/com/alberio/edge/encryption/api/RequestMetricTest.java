/*
 * Checks request monitoring end to end, plus one unit check of log masking. The metrics test opens
 * a Kinesis client on the configured endpoint and starts a second application whose home enables
 * monitoring. It then makes two requests, polls the single shard, and indexes the decoded JSON
 * records by transaction name before asserting on them. The masking test calls
 * TruncateForLoggingUtils directly.
 */
package com.alberio.edge.encryption.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alberio.edge.encryption.StandInTest;
import com.alberio.edge.encryption.api.monitoring.TruncateForLoggingUtils;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.kinesis.AmazonKinesis;
import com.amazonaws.services.kinesis.AmazonKinesisClientBuilder;
import com.amazonaws.services.kinesis.model.GetRecordsRequest;
import com.amazonaws.services.kinesis.model.GetRecordsResult;
import com.amazonaws.services.kinesis.model.Record;
import com.amazonaws.services.kinesis.model.ResourceInUseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.client.RestTemplate;

/**
 * Needs the Kinesis stand-in on localhost:4567 (stubs/kinesis.sh, started by .ci/run).
 */
class RequestMetricTest extends StandInTest {

    @Test
    void sendsAMetricOfEachRequestToKinesisWhenMonitoringIsOn() throws Exception {
        AmazonKinesis kinesis = AmazonKinesisClientBuilder.standard()
                .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(KINESIS_ENDPOINT, "us-east-1"))
                .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials("stand-in", "stand-in")))
                .build();
        // Stream creation is attempted on every run; ResourceInUseException means the stream
        // already exists and is ignored.
        try {
            kinesis.createStream(STREAM_NAME, 1);
        } catch (ResourceInUseException e) {
            // created by stubs/kinesis.sh
        }
        String shardId = kinesis.describeStream(STREAM_NAME).getStreamDescription().getShards().get(0).getShardId();
        // LATEST is taken before the application starts, so only records written after this point
        // are read, not metrics from earlier runs.
        String iterator = kinesis.getShardIterator(STREAM_NAME, shardId, "LATEST").getShardIterator();

        try (ConfigurableApplicationContext application = startApplication(writeHome(APPLICATION_ID, true))) {
            String port = application.getEnvironment().getProperty("local.server.port");
            new RestTemplate().getForObject("http://localhost:" + port + "/ping", String.class);
            // TestRestTemplate returns error statuses instead of throwing as RestTemplate does, so
            // the /error request completes and is measured.
            new TestRestTemplate().getForEntity("http://localhost:" + port + "/error", String.class);

            Map<String, JsonNode> metrics = new HashMap<>();
            // Polls at most 60 times, 500 ms apart (about 30 seconds), and stops early once two
            // distinct transaction names have arrived.
            for (int i = 0; i < 60 && metrics.size() < 2; i++) {
                GetRecordsResult result = kinesis.getRecords(new GetRecordsRequest().withShardIterator(iterator));
                // Each getRecords result hands back the iterator for the following read.
                iterator = result.getNextShardIterator();
                for (Record record : result.getRecords()) {
                    JsonNode metric = new ObjectMapper().readTree(StandardCharsets.UTF_8.decode(record.getData()).toString());
                    // Records are keyed by details.transactionName. path() yields an empty string
                    // for a record lacking it, and a repeated name overwrites the earlier record.
                    metrics.put(metric.path("details").path("transactionName").asText(), metric);
                }
                Thread.sleep(500);
            }

            JsonNode metric = metrics.get("/ping");
            assertEquals("EdgeEncryptionTransaction", metric.get("eventType").asText());
            assertEquals("us-east-1", metric.get("region").asText());
            assertEquals(200, metric.get("details").get("httpResponseCode").asInt());
            assertEquals(true, metric.get("details").get("albeRioTook").isNumber());
            // The key set must be exactly these two, so a metric for any other transaction fails
            // the test.
            assertEquals(Set.of("/ping", "/error"), metrics.keySet());
        }
    }

    @Test
    void starsTheMapsUnderAnExcludedKey() {
        Map<String, Object> secret = Map.of("user", "u", "password", "p");
        // Both excluded keys hold maps. One of them is nested inside a list element, which shows
        // the masking reaches that depth while the sibling name entry is kept.
        Map<String, Object> logged = new TruncateForLoggingUtils().truncateForLogging(Map.of("Authorization", secret,
                "items", List.of(Map.of("apiKey", secret, "name", "n"))), 1000);

        // Each map under an excluded key becomes the string *** as a whole, whatever its contents.
        assertEquals(Map.of("Authorization", "***", "items", List.of(Map.of("apiKey", "***", "name", "n"))), logged);
    }
}
