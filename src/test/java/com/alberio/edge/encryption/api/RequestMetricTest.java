package com.alberio.edge.encryption.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alberio.edge.encryption.StandInTest;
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

import org.junit.jupiter.api.Test;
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
        try {
            kinesis.createStream(STREAM_NAME, 1);
        } catch (ResourceInUseException e) {
            // created by stubs/kinesis.sh
        }
        String shardId = kinesis.describeStream(STREAM_NAME).getStreamDescription().getShards().get(0).getShardId();
        String iterator = kinesis.getShardIterator(STREAM_NAME, shardId, "LATEST").getShardIterator();

        try (ConfigurableApplicationContext application = startApplication(writeHome(APPLICATION_ID, true))) {
            String port = application.getEnvironment().getProperty("local.server.port");
            new RestTemplate().getForObject("http://localhost:" + port + "/ping", String.class);

            JsonNode metric = null;
            for (int i = 0; i < 60 && metric == null; i++) {
                GetRecordsResult result = kinesis.getRecords(new GetRecordsRequest().withShardIterator(iterator));
                iterator = result.getNextShardIterator();
                for (Record record : result.getRecords()) {
                    JsonNode candidate = new ObjectMapper().readTree(StandardCharsets.UTF_8.decode(record.getData()).toString());
                    if ("/ping".equals(candidate.path("details").path("transactionName").asText())) {
                        metric = candidate;
                    }
                }
                Thread.sleep(500);
            }

            assertEquals("EdgeEncryptionTransaction", metric.get("eventType").asText());
            assertEquals("us-east-1", metric.get("region").asText());
            assertEquals(200, metric.get("details").get("httpResponseCode").asInt());
            assertEquals(true, metric.get("details").get("albeRioTook").isNumber());
        }
    }
}
